/*
 * Applies the app theme before super.onCreate, then inflates the preference hierarchy from the XML
 * resource with the deprecated PreferenceActivity call, which is why the deprecation warning is
 * suppressed.
 */
package com.syveria.caceres.tvargentina;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;

/**
 * Pantalla de configuración sobre las SharedPreferences por defecto (res/xml/preferencias.xml).
 */
public class PreferencesActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new TemasClassUtility(this).setTema();
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferencias);
    }
}
