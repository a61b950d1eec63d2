package com.syveria.caceres.tvargentina.Utilidades;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
}
