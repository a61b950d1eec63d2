/*
 * Starts the app through Anfitrion under Robolectric with native graphics on a 360x640dp xhdpi
 * screen and draws its window into a PNG. It then prints the toolbar title, the tabs, the fragment
 * on the current page and the visible texts of each list row. main runs the single test with
 * JUnitCore and turns its result into the process exit status.
 */
package com.syveria.caceres.tvargentina;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the app as its host would launch it. Saves a screenshot of the main window
 * to target/inicio.png and prints what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Inicio {

    public static void main(String[] args) {
        // Set before runClasses, because the Robolectric runner reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Inicio.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit status 0 when the test passed and 1 otherwise, after every failure's trace has been
        // printed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void iniciar() throws Exception {
        Anfitrion.preparar(false);
        MainActivity main = Anfitrion.iniciar().get();

        View ventana = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size. A window that had not been laid out would give a
        // zero width or height, and createBitmap would throw.
        Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(imagen));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Ventana: " + main.getClass().getSimpleName() + " (captura en target/inicio.png)");
        System.out.println("Barra: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder pestanas = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab is wrapped in brackets. With three tabs and the third one selected,
            // the line ends in " [Noticias]".
            pestanas.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        System.out.println("Pestañas:" + pestanas);
        int pagina = MainActivity.mviewPager.getCurrentItem();
        // Starts from the first fragment, then keeps whichever fragment's view begins at page
        // times pager width. For example, page 2 of a 720 px pager needs a left edge of 1440.
        Fragment actual = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getLeft() == pagina * MainActivity.mviewPager.getWidth()) {
                actual = f;
            }
        }
        System.out.println("Página " + pagina + ": " + actual.getClass().getSimpleName());
        RecyclerView filas = actual.getView().findViewById(R.id.reciclador);
        // Only rows the RecyclerView has attached are counted, so rows below the screen are not
        // printed.
        for (int i = 0; i < filas.getChildCount(); i++) {
            System.out.println("  fila " + i + ": " + textos(filas.getChildAt(i)));
        }
    }

    /**
     * Returns a visible, non-empty TextView's text followed by " | ", and the concatenated texts
     * of a ViewGroup's children in child order. Any other view gives "".
     */
    private static String textos(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return v.getVisibility() == View.VISIBLE && t.length() > 0 ? t + " | " : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(textos(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
