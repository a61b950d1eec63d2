package com.syveria.caceres.tvargentina.Utilidades;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.syveria.caceres.tvargentina.MainActivity;

/**
 * Envoltorio de android.util.Log. Un mensaje null se escribe como "null", porque Log no acepta
 * mensajes null.
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Lee FLAG_DEBUGGABLE de la app instalada a través de MainActivity.getContext(). Devuelve false
     * mientras MainActivity no haya asignado su contexto.
     */
    public static boolean isDebuggable() {
        Context context = MainActivity.getContext();
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
