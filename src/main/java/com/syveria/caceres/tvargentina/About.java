/*
 * Builds the about screen in code, with no layout file: one padded TextView holds the app name,
 * the version, the license text and the third-party notices, and a ScrollView wraps it so that
 * long text can scroll.
 */
package com.syveria.caceres.tvargentina;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;

/**
 * Acerca de: nombre, versión, licencia y terceros, en un TextView dentro de un ScrollView.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new TemasClassUtility(this).setTema();
        super.onCreate(savedInstanceState);

        TextView texto = new TextView(this);
        texto.setPadding(32, 32, 32, 32);
        texto.setText(getText(R.string.app_name));
        // VERSION_NOMBRE stays "" until SplashActivity reads a version, so without one this line
        // shows "Versión " with nothing after it.
        texto.append("\nVersión " + SplashActivity.VERSION_NOMBRE + "\n\n");
        texto.append(getText(R.string.licencia));
        texto.append("\n\n");
        texto.append(getText(R.string.terceros));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(texto);
        setContentView(scrollView);
    }
}
