package com.syveria.caceres.tvargentina.Utilidades;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * True si hay una red activa y conectada. Con registrar en true, la falta de red queda en el
     * log.
     */
    public static boolean isNetworkAvailable(boolean registrar, Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = cm == null ? null : cm.getActiveNetworkInfo();
        boolean conectado = red != null && red.isConnected();
        if (registrar && !conectado) {
            DebugLog.d(TAG, "Sin conexión a Internet");
        }
        return conectado;
    }

    /**
     * Hands the link to whatever app opens it (ACTION_VIEW). An empty or unusual link may have
     * none: then a toast says so.
     */
    public static void abrirEnlace(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No hay una aplicación para abrir " + url, Toast.LENGTH_SHORT).show();
        }
    }
}
