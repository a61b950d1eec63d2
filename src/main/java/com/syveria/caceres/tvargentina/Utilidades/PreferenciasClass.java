/*
 * Reads and writes the app's settings in the default SharedPreferences. Most accessors are static
 * and take a Context per call; getTema and setTema instead use the Context given to the
 * constructor, so an instance is needed for them. OtrasFuentes and VerFuentes are kept only in the
 * instance's fields and are never saved.
 */
package com.syveria.caceres.tvargentina.Utilidades;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syveria.caceres.tvargentina.R;

public class PreferenciasClass {

    // Private instance variables
    private String Tema;
    private String OtrasFuentes;
    private String VerFuentes;
    private String UltimoMedio;
    private Context context;


    public PreferenciasClass(Context context) {
        this.context = context;
    }

    /**
     * Reads the same "tema_actual" key as getTema and setTema; an unset theme returns an empty
     * string, while TemasClassUtility reads it with "azul" as default.
     */
    public static String getTheme(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("tema_actual", "");
    }

    /**
     * If "permitir_otras_fuentes" is on, the user's own "fuente_personal" feed is used. Otherwise
     * the feed chosen in "Fuentes_RSS" is used, falling back to the url_rss_default resource. An
     * address left empty also gives url_rss_default.
     */
    public static String getUrl(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String stringPorDefecto = context.getString(R.string.url_rss_default);

        String url;
        if (pref.getBoolean("permitir_otras_fuentes",false))
        {
            // This fallback applies only when fuente_personal was never saved, and unlike the
            // other branch it is not url_rss_default.
            url = pref.getString("fuente_personal", "https://actualidad.rt.com/feeds/all.rss");
        }else {
            url = pref.getString("Fuentes_RSS", stringPorDefecto);
        }
        return url.isEmpty() ? stringPorDefecto : url;
    }

    public static String getName(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Until a name is saved, the prompt text is returned instead.
        return pref.getString("verfuentesRSS","Seleccionar una fuente");
    }

    public static Boolean getSoloAudioTV(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("solo_audio",false);
    }

    public static Boolean getBrowser(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("usar_browser_mio",false);
    }

    public static Boolean getShowSettingBattery(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        //Valor por defecto es: No mostrar
        return pref.getBoolean("NoSettingBattery",false);
    }

    /**
     * Stores the flag read by getShowSettingBattery; SettingBatteryDialog writes it from its
     * checkbox.
     */
    public static void setShowSettingBattery(Boolean t, Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() returns before the write reaches disk, but a following read in the same process
        // already sees the new value.
        pref.edit().putBoolean("NoSettingBattery", t).apply();
    }

    public static Boolean getNotificacionMsg(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("notifications_new_message",false);
    }

    /**
     * Same key and default as the static getTheme.
     */
    public String getTema() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("tema_actual", "");
    }

    public void setTema(String t) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = pref.edit();
        // TemasClassUtility maps the saved name, such as "rojo", to a style and ignores names it
        // does not know.
        editor.putString("tema_actual", t);
        editor.apply();
    }

    public String getOtrasFuentes() {
        return OtrasFuentes;
    }

    /**
     * In-memory only: the value is lost with this instance.
     */
    public void setOtrasFuentes(String otrasFuentes) {
        OtrasFuentes = otrasFuentes;
    }

    public String getVerFuentes() {
        return VerFuentes;
    }

    public void setVerFuentes(String verFuentes) {
        VerFuentes = verFuentes;
    }


    /**
     * Returns "ninguno" until setUltimoMedio has stored a value.
     */
    public static String getUltimoMedio(Context context) {
        //Obtenemos las preferencias compartidas
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        //Recuperar String de Preferencias
        return pref.getString("ultimo_medio", "ninguno");
    }

    public static void setUltimoMedio(String ultimoMedio,Context context) {
        //Obtenemos las preferencias compartidas
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ultimo_medio", ultimoMedio);
        editor.apply();
    }
}
