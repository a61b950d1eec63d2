/*
 * Robolectric tests that start MainActivity through Anfitrion and drive its drawer, toolbar menu,
 * settings screen, battery dialog, about, share and exit paths. They also cover the usage record
 * written to Firebase and the in-app browser. State shared between tests lives in static fields of
 * MainActivity and SplashActivity, so setUp and tearDown clear the radio flag and the active media
 * name around each test. Helpers resolve theme colours, fetch menu items with an assertion that
 * they exist, and read the usage record synchronously by idling the main looper after attaching a
 * single-value listener.
 */
package com.syveria.caceres.tvargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.Servicios.RadioService;
import com.syveria.caceres.tvargentina.Utilidades.NewMessageNotification;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.Utilidades.SettingBatteryDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MainActivity and the screens it opens: start, settings, battery dialog, about/share/exit, usage
 * records, in-app browser and drawer navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set in setUp: the application from Anfitrion and its default SharedPreferences, which the
     * settings screen and PreferenciasClass both read.
     */
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Anfitrion.app();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // isPlayRadio is static, so clearing it here lets each test begin with no radio playing.
        MainActivity.isPlayRadio = false;
    }

    @After
    public void tearDown() {
        // Never leave a "radio playing" state behind: exit paths would then show other dialogs.
        MainActivity.isPlayRadio = false;
        MainActivity.medioActivo.NOMBRE = null;
    }

    /**
     * Prepares the host with false, starts MainActivity and returns it; tests that need the
     * lifecycle controller call Anfitrion themselves.
     */
    private MainActivity iniciar() {
        Anfitrion.preparar(false);
        return Anfitrion.iniciar().get();
    }

    /**
     * Resolves colorPrimary through references (the true argument), so v.data holds the colour
     * itself. The assertion fails if the theme lacks the attribute.
     */
    private static int colorPrimario(Context ctx) {
        TypedValue v = new TypedValue();
        assertTrue(ctx.getTheme().resolveAttribute(R.attr.colorPrimary, v, true));
        return v.data;
    }

    /**
     * Wraps the application in the given style, giving the colour a screen using that theme would
     * have, to compare against an activity's actual theme.
     */
    private int colorPrimarioDe(int estilo) {
        Context ctx = new ContextThemeWrapper(app, estilo);
        return colorPrimario(ctx);
    }

    /**
     * Fetches a drawer item from the NavigationView menu and fails the test at once if the id is
     * absent, instead of a later NullPointerException.
     */
    private static MenuItem cajon(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        MenuItem item = nav.getMenu().findItem(id);
        assertNotNull("drawer item missing", item);
        return item;
    }

    /**
     * Same as cajon, but for the toolbar's options menu.
     */
    private static MenuItem opcion(MainActivity main, int id) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertNotNull("menu item missing", item);
        return item;
    }

    /** The usage record of this device, as the Firebase stand-in holds it (null when absent). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> registro() {
        // A one-element array lets the anonymous listener hand its value back; it stays null if
        // onDataChange never runs.
        final Object[] valor = new Object[1];
        FirebaseDatabase.getInstance().getReference(rutaRegistro())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        valor[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The listener is delivered on the main looper, so idling it runs onDataChange before the
        // value is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (Map<String, Object>) valor[0];
    }

    private static String rutaRegistro() {
        // With VERSION_NOMBRE "1.0" this gives "active_user_1.0_11/" followed by the device id
        // Anfitrion provides.
        return "active_user_" + SplashActivity.VERSION_NOMBRE + "_11/" + Anfitrion.ID_DISPOSITIVO;
    }

    private static boolean esFecha(Object o) {
        // True only for a String of two digits, dash, two digits, dash, four digits, a space, then
        // three colon-separated two-digit groups.
        return o instanceof String && ((String) o).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d");
    }

    // Job 1: the start.
    @Test
    public void inicioAbreMainConTemaNoticiasServicioMediosYLector() {
        // Preset to values the start must overwrite, so each assertion after iniciar proves the
        // start itself set them.
        SplashActivity.onlineOk = true;
        SplashActivity.IdAndroidUnica = null;
        SplashActivity.VERSION_NOMBRE = "";
        MainActivity.mServ = null;
        MainActivity.sqliteToList = null;
        prefs.edit().putString("tema_actual", "rojo").commit();

        MainActivity main = iniciar();

        assertFalse(SplashActivity.onlineOk);
        assertEquals(Anfitrion.ID_DISPOSITIVO, SplashActivity.IdAndroidUnica);
        assertEquals("1.0", SplashActivity.VERSION_NOMBRE);
        // "rojo" stored as tema_actual must give AppTheme_Red's primary colour. The next line
        // checks red and blue differ, so this comparison can actually fail.
        assertEquals(colorPrimarioDe(R.style.AppTheme_Red), colorPrimario(main));
        assertTrue(colorPrimarioDe(R.style.AppTheme_Red) != colorPrimarioDe(R.style.AppTheme_Blue));

        // The pager and the tab strip both open on position 2, the Noticias page.
        assertEquals(2, MainActivity.mviewPager.getCurrentItem());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("Noticias", tabs.getTabAt(2).getText().toString());

        // The start launches RadioService and also fills mServ, which the test had cleared.
        Intent servicio = shadowOf(app).getNextStartedService();
        assertEquals(RadioService.class.getName(), servicio.getComponent().getClassName());
        assertNotNull(MainActivity.mServ);

        // The loaded list must contain the seed row with this name.
        boolean semilla = false;
        for (MedioItem m : MainActivity.sqliteToList) {
            semilla |= "Parece que no tenemos conexión!".equals(m.getNombre());
        }
        assertTrue("seed row of MediosDbHelper not loaded", semilla);

        // Reading a news text aloud first asks for the TTS data check through
        // startActivityForResult.
        MainActivity.ButtonHelper.LeerNoticia("Hola");
        Intent verificar = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, verificar.getAction());
    }

    // Drawer navigation: the three page items, and back with the drawer open.
    @Test
    public void cajonCambiaDePaginaYAtrasLoCierra() {
        MainActivity main = iniciar();
        // Each pair is a drawer item id and the page index it must select, in both the pager and
        // the tabs.
        int[][] casos = {{R.id.nav_tv_online_1, 0}, {R.id.nav_tv_online_2, 1}, {R.id.nav_rss, 2}};
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int[] caso : casos) {
            main.onNavigationItemSelected(cajon(main, caso[0]));
            // Idled so the page change posted by the selection runs before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(caso[1], MainActivity.mviewPager.getCurrentItem());
            assertEquals(caso[1], tabs.getSelectedTabPosition());
        }
        // Back with the drawer open closes it and stays on the page.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once. Back then closes it and the
        // pager stays on page 2, left there by the last case, nav_rss.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertEquals(2, MainActivity.mviewPager.getCurrentItem());
    }

    // Job 12: settings screen, theme on the next screen, news source rule, audio-only and browser.
    @Test
    @SuppressWarnings("deprecation")
    public void preferenciasTemaYFuenteDeNoticias() {
        MainActivity main = iniciar();
        main.onOptionsItemSelected(opcion(main, R.id.item_preferencias));
        Intent abierta = shadowOf(app).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), abierta.getComponent().getClassName());
        // Builds the settings activity from the exact intent the menu recorded.
        PreferencesActivity pantalla = Robolectric.buildActivity(PreferencesActivity.class, abierta).setup().get();

        PreferenceScreen screen = pantalla.getPreferenceScreen();
        List<String> claves = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            claves.add(screen.getPreference(i).getKey());
        }
        // The settings screen must list exactly these keys in this order.
        assertEquals(List.of("tema_actual", "Fuentes_RSS", "permitir_otras_fuentes", "fuente_personal",
                "solo_audio", "usar_browser_mio"), claves);

        // Theme: chosen here, applied by the next screen that opens.
        ((ListPreference) pantalla.findPreference("tema_actual")).setValue("verde");
        // The theme chosen above is applied by the next screen that opens, so About must come up
        // green.
        main.onNavigationItemSelected(cajon(main, R.id.item_acercade));
        About acerca = Robolectric.buildActivity(About.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(colorPrimarioDe(R.style.AppTheme_Green), colorPrimario(acerca));

        // News source: default, then a list entry, then the own URL (only while allowed).
        assertEquals(app.getString(R.string.url_rss_default), PreferenciasClass.getUrl(app));
        // Index 1 of the values array, read from resources rather than written out.
        String pagina12 = app.getResources().getStringArray(R.array.fuentes_rss_valores)[1];
        ((ListPreference) pantalla.findPreference("Fuentes_RSS")).setValue(pagina12);
        ((EditTextPreference) pantalla.findPreference("fuente_personal")).setText("http://127.0.0.1/propia.xml");
        assertEquals(pagina12, PreferenciasClass.getUrl(app));
        CheckBoxPreference otras = (CheckBoxPreference) pantalla.findPreference("permitir_otras_fuentes");
        otras.setChecked(true);
        // With the box on, the own URL replaces the list entry; turning it off restores the entry.
        assertEquals("http://127.0.0.1/propia.xml", PreferenciasClass.getUrl(app));
        otras.setChecked(false);
        assertEquals(pagina12, PreferenciasClass.getUrl(app));

        ((CheckBoxPreference) pantalla.findPreference("solo_audio")).setChecked(true);
        ((CheckBoxPreference) pantalla.findPreference("usar_browser_mio")).setChecked(true);
        assertTrue(PreferenciasClass.getSoloAudioTV(app));
        assertTrue(PreferenciasClass.getBrowser(app));
    }

    /**
     * Shows a fresh SettingBatteryDialog and idles so the fragment transaction runs. It returns
     * the latest dialog after checking it is on screen.
     */
    private Dialog mostrarBateria(MainActivity main) {
        new SettingBatteryDialog().show(main.getSupportFragmentManager(), "bateria");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    // Job 13: the battery dialog's checkbox, settings, cancel and accept.
    @Test
    public void dialogoBateria() {
        MainActivity main = iniciar();

        Dialog d = mostrarBateria(main);
        CheckBox casilla = d.findViewById(R.id.mostrar_setting_check);
        assertFalse(casilla.isChecked());
        // Clicking the box stores the flag immediately, before any button is pressed.
        casilla.performClick();
        assertTrue(PreferenciasClass.getShowSettingBattery(app));
        // The settings button closes the dialog and opens the battery optimisation settings list.
        d.findViewById(R.id.setting_boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());

        d = mostrarBateria(main);
        // A new dialog reads the stored flag, so its box starts checked.
        assertTrue(((CheckBox) d.findViewById(R.id.mostrar_setting_check)).isChecked());
        // Cancel shows a warning toast and leaves the stored flag as it was.
        d.findViewById(R.id.cancelar_boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals("No se podrá reproducir audio si la App está en background!", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenciasClass.getShowSettingBattery(app));

        d = mostrarBateria(main);
        // Accept asks to ignore optimisations for this package through a "package:" URI, clears
        // the flag and confirms with a toast.
        d.findViewById(R.id.aceptar_boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        Intent pedido = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pedido.getAction());
        assertEquals("package:" + app.getPackageName(), pedido.getDataString());
        assertFalse(PreferenciasClass.getShowSettingBattery(app));
        assertEquals("Proceso correcto para reproducción de audio", ShadowToast.getTextOfLatestToast());
    }

    // Job 14: about and share from the drawer.
    @Test
    public void acercaDeYCompartir() throws Exception {
        MainActivity main = iniciar();

        main.onNavigationItemSelected(cajon(main, R.id.item_acercade));
        Intent abierta = shadowOf(app).getNextStartedActivity();
        assertEquals(About.class.getName(), abierta.getComponent().getClassName());
        About acerca = Robolectric.buildActivity(About.class, abierta).setup().get();
        ViewGroup contenido = acerca.findViewById(android.R.id.content);
        // The About text is the first child of the first child of the content view. It must start
        // with the app name and include the version, licence and third-party texts.
        String texto = ((TextView) ((ViewGroup) contenido.getChildAt(0)).getChildAt(0)).getText().toString();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(texto, texto.startsWith(app.getString(R.string.app_name)));
        assertTrue(texto, texto.contains("Versión " + version));
        assertTrue(texto, texto.contains(app.getString(R.string.licencia)));
        assertTrue(texto, texto.contains(app.getString(R.string.terceros)));

        // Share opens a chooser whose wrapped ACTION_SEND carries an HTML text.
        main.onNavigationItemSelected(cajon(main, R.id.nav_compartir));
        Intent selector = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent enviar = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertEquals("text/html", enviar.getType());
        String compartido = enviar.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(compartido, compartido.startsWith("Mira esta app de Tv!"));
        assertTrue(compartido, compartido.contains("Tv Argentina"));
    }

    // Job 14: exit from the menu (answer "No") and from the drawer while a radio plays.
    @Test
    public void salirPreguntaYConRadioRegistraYCancelaNotificacion() {
        MainActivity main = iniciar();

        main.onOptionsItemSelected(opcion(main, R.id.item_salir));
        AlertDialog salir = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(salir.isShowing());
        assertEquals(app.getString(R.string.mnuMensajeSalir), shadowOf(salir).getMessage().toString());
        // Answering No closes the dialog and leaves salirApp false and the activity running.
        salir.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(salir.isShowing());
        assertFalse(MainActivity.salirApp);
        assertFalse(main.isFinishing());

        // The record is cleared first, so whatever registro() reads later was written by the exit
        // path.
        FirebaseDatabase.getInstance().getReference(rutaRegistro()).setValue(null);
        PreferenciasClass.setUltimoMedio("Radio Prueba", app);
        MainActivity.medioActivo.NOMBRE = "Radio Prueba";
        MainActivity.isPlayRadio = true;
        // One notification is posted so the test can check that exit cancels it.
        NewMessageNotification.notify(app, "Radio Prueba", "FM 99.9", null, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // Exiting from the drawer while a radio plays cancels notifications and writes last_out
        // and ultimo_medio. It then shows a stop dialog naming the media.
        main.onNavigationItemSelected(cajon(main, R.id.nav_salir));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
        Map<String, Object> reg = registro();
        assertNotNull(reg);
        assertTrue(esFecha(reg.get("last_out")));
        assertEquals("Radio Prueba", reg.get("ultimo_medio"));
        AlertDialog cerrar = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(cerrar.isShowing());
        assertEquals("Detener la reproducción de Radio Prueba", shadowOf(cerrar).getMessage().toString());
    }

    // Job 15: usage records under active_user_<version>_11/<device id>.
    @Test
    public void registrosDeUso() {
        // Keeps the controller so the test can pause the activity itself.
        Anfitrion.preparar(false);
        ActivityController<MainActivity> controller = Anfitrion.iniciar();
        FirebaseDatabase.getInstance().getReference(rutaRegistro()).setValue(null);
        // Idled so the deletion is applied before registro() reads the record.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(registro());

        PreferenciasClass.setUltimoMedio("Canal 7", app);
        // Pausing writes last_out and ultimo_medio, taken from the stored last media, but no
        // listen field.
        controller.pause();
        Map<String, Object> reg = registro();
        assertTrue(esFecha(reg.get("last_out")));
        assertEquals("Canal 7", reg.get("ultimo_medio"));
        assertNull(reg.get("listen"));

        // listenMedio adds last_in and listen while ultimo_medio survives. The write merges into
        // the record, so the data stored on pause remains.
        MainActivity.ButtonHelper.listenMedio("Radio Mitre", SplashActivity.IdAndroidUnica);
        reg = registro();
        assertTrue(esFecha(reg.get("last_in")));
        assertEquals("Radio Mitre", reg.get("listen"));
        assertEquals("Canal 7", reg.get("ultimo_medio"));
    }

    // Job 17: the in-app browser loads "UrlWeb".
    @Test
    public void navegadorPropioCargaUrlWeb() {
        // The browser reads its address from the "UrlWeb" extra, loads it in the content view's
        // first child and enables JavaScript.
        Intent intent = new Intent(app, WebBrowserActivity.class).putExtra("UrlWeb", "http://127.0.0.1/nota.html");
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        ViewGroup contenido = web.findViewById(android.R.id.content);
        WebView vista = (WebView) contenido.getChildAt(0);
        assertEquals("http://127.0.0.1/nota.html", shadowOf(vista).getLastLoadedUrl());
        assertTrue(vista.getSettings().getJavaScriptEnabled());
    }
}
