package com.syveria.caceres.tvargentina.Utilidades;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lectura de archivos de la carpeta assets.
 */
public class FileFromAsset {

    private static final String TAG = "FileFromAsset";

    /**
     * Devuelve null si el nombre o el contexto son null, o si el archivo no existe o no es una
     * imagen.
     */
    public static Bitmap loadBitmapFromAsset(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream stream = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            DebugLog.e(TAG, "No se pudo leer la imagen " + name + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Sin imagen en assets, el ImageView queda vacío.
     */
    public static void loadImageViewFromAsset(Context context, ImageView imageView, String name) {
        imageView.setImageBitmap(loadBitmapFromAsset(context, name));
    }

    /**
     * Devuelve null si el archivo no existe o no es un objeto JSON, igual que
     * ProviderTvInter.parseUrl.
     */
    public static JSONObject loadJSON(String name, Context context) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream stream = context.getAssets().open(name)) {
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int leidos;
            while ((leidos = stream.read(buffer)) != -1) {
                salida.write(buffer, 0, leidos);
            }
            return new JSONObject(salida.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            DebugLog.e(TAG, "No se pudo leer el json " + name + ": " + e.getMessage());
            return null;
        }
    }
}
