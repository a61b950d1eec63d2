/*
 * Applies to a context the color theme saved under "tema_actual". Like any setTheme call, it has
 * to run before the context inflates its views to take effect.
 */
package com.syveria.caceres.tvargentina.Utilidades;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syveria.caceres.tvargentina.R;

public class TemasClassUtility {
    private Context context;
    private final String TAG="TemasClassUtility";

    public TemasClassUtility(Context context) {
        this.context = context;
    }

    public void setTema() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // When nothing is saved, the blue theme is used.
        String color=pref.getString("tema_actual", "azul");

        // A name not listed, such as "", matches no case and leaves the context's theme as it was;
        // the log below still reports it.
        switch (color){
            case "rojo": context.setTheme(R.style.AppTheme_Red); break;
            case "rosa": context.setTheme(R.style.AppTheme_Pink); break;
            case "verde": context.setTheme(R.style.AppTheme_Green); break;
            case "azul": context.setTheme(R.style.AppTheme_Blue); break;
            case "gris": context.setTheme(R.style.AppTheme_Gris); break;
            case "py": context.setTheme(R.style.AppTheme_Py); break;
            case "black": context.setTheme(R.style.AppTheme_Black); break;
            case "blanco": context.setTheme(R.style.AppTheme_Blanco); break;
            case "celeste": context.setTheme(R.style.AppTheme_Celeste); break;
        }

        DebugLog.d(TAG,"setado el tema "+color);

    }



}
