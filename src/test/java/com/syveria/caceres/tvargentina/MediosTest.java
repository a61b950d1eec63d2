/*
 * Robolectric tests for the media lists (FM radio and press), their row menus, the list filter,
 * RadioService and RadioPlayerClass with the shared playback flags, and the playback notification.
 * Rows and services communicate through MainActivity's static flags and toggle tables indexed by
 * row position and media type. limpiarEstado resets all of them before each test, along with
 * MediosListFragment's static adapter array, and registers the two playable stream URLs with
 * ShadowMediaPlayer. iniciarCon stores the test rows, starts MainActivity and hosts a list
 * fragment; fila then lays the RecyclerView out by hand to reach a row. The player prepares on its
 * own thread, so esperarHasta alternates idling the main looper with short sleeps until a
 * condition holds.
 */
package com.syveria.caceres.tvargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syveria.caceres.tvargentina.Adaptadores.MediosAdapter;
import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MediosDbHelper;
import com.syveria.caceres.tvargentina.Utilidades.RadioPlayerClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 7, 9 and 16: the media lists, the stand-alone player and the notification. */
@RunWith(RobolectricTestRunner.class)
public class MediosTest {

    /**
     * All loopback addresses. Only URL_UNO and URL_OTRA get media info in limpiarEstado;
     * "sin-radio", used by the failure cases, is not registered.
     */
    private static final String URL_UNO = "http://127.0.0.1/radio-uno";
    private static final String URL_OTRA = "http://127.0.0.1/otra-radio";
    private static final String WEB_UNO = "http://127.0.0.1/web-uno";
    private static final String WEB_DIARIO = "http://127.0.0.1/diario";

    /**
     * Set by iniciarCon. lista is reassigned when a test hosts a second fragment, and fila and
     * nombres always read the current one.
     */
    private ActivityController<MainActivity> controlador;
    private RecyclerView lista;

    @Before
    public void limpiarEstado() throws Exception {
        // Chained assignments: every flag in each line ends false.
        MainActivity.isPlayRadio = MainActivity.isPauseRadio = MainActivity.isLoading = false;
        MainActivity.isPlayTv = MainActivity.isStop = MainActivity.salirApp = false;
        // An id none of the test rows uses, so no row starts out matching the previous or active
        // media.
        MainActivity.cvIdMedioAnterior = "9999";
        MainActivity.medioAnterior = "";
        MainActivity.medioActivo.IDMEDIO = "9999";
        MainActivity.medioActivo.URLSTREAM = null;
        // The four tables are indexed [row position][media type], as in
        // toggle_play[1][Constants.RADIOSFM]. Every cell of every row is cleared.
        for (boolean[][] t : Arrays.asList(MainActivity.toggle_play, MainActivity.toggle_pausa,
                MainActivity.toggle_stop, MainActivity.toggle_progress)) {
            for (boolean[] fila : t) {
                Arrays.fill(fila, false);
            }
        }
        // adaptadores is a private static array, reached by reflection. Each slot is set to null
        // so no adapter from an earlier test is still held.
        Field f = MediosListFragment.class.getDeclaredField("adaptadores");
        f.setAccessible(true);
        Arrays.fill((Object[]) f.get(null), null);
        for (String url : new String[]{URL_UNO, URL_OTRA}) {
            // MediaInfo(3,600,000, 0) gives each stream a one-hour duration and no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        }
    }

    /** Job 7: an FM row plays with progress and notification, tap pauses, play icon resumes, stop icon ends. */
    @Test
    public void radioFmSeReproducePausaReanudaYPara() {
        iniciarCon(new RadiosFmFragment());
        // Of the five stored rows the FM list shows only the two public FM ones. fmp is private,
        // am1 is AM and d1 is a newspaper.
        assertEquals(Arrays.asList("Radio Uno FM", "Otra Radio FM"), nombres());

        // The first tap only starts loading: the progress is shown, the subtitle warns about the
        // server, and a notification already carries the frequency.
        fila(0).performClick();
        assertTrue(MainActivity.isLoading);
        assertFalse(MainActivity.isPlayRadio);
        View fila = fila(0);
        assertEquals(View.VISIBLE, fila.findViewById(R.id.progreso_medio).getVisibility());
        assertTrue(texto(fila, R.id.medio_subtitulo_1_medio).startsWith("Dependiendo del servidor"));
        assertNotificacion("Radio Uno FM", "99.1");

        // Once prepared the row swaps the progress for a tinted play icon and the radio FAB
        // appears.
        esperarHasta(() -> MainActivity.isPlayRadio);
        assertFalse(MainActivity.isLoading);
        fila = fila(0);
        assertEquals(View.INVISIBLE, fila.findViewById(R.id.progreso_medio).getVisibility());
        assertColor(fila, R.id.icon_play_medio, R.color.colorControlActivated);
        assertTrue(MainActivity.fabRadios.isOrWillBeShown());

        // A tap on the playing row pauses it; the play tint returns to normal, and the
        // notification text becomes " pausado..".
        fila.performClick();
        assertTrue(MainActivity.isPauseRadio);
        fila = fila(0);
        assertColor(fila, R.id.icon_pausa_medio, R.color.colorControlActivated);
        assertColor(fila, R.id.icon_play_medio, R.color.icon_tint_normal);
        assertNotificacion("Radio Uno FM", " pausado..");

        fila.findViewById(R.id.icon_play_medio).performClick();
        assertTrue(MainActivity.isPlayRadio);
        assertFalse(MainActivity.isPauseRadio);
        assertColor(fila(0), R.id.icon_play_medio, R.color.colorControlActivated);
        assertNotificacion("Radio Uno FM", "99.1");

        // The list read again (MainActivity.onRestart, a new page): a tap on the playing row pauses.
        controlador.pause().stop().restart().resume();
        Fragment otra = new RadiosFmFragment();
        controlador.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, otra).commitNow();
        lista = otra.getView().findViewById(R.id.reciclador);
        fila(0).performClick();
        assertTrue(MainActivity.isPauseRadio);
        assertFalse(MainActivity.isLoading);

        // The stop icon ends playback, sets isStop, hides both play and pause icons and removes
        // the notification.
        fila(0).findViewById(R.id.icon_stop_medio).performClick();
        assertFalse(MainActivity.isPlayRadio);
        assertTrue(MainActivity.isStop);
        fila = fila(0);
        assertEquals(View.INVISIBLE, fila.findViewById(R.id.icon_play_medio).getVisibility());
        assertEquals(View.INVISIBLE, fila.findViewById(R.id.icon_pausa_medio).getVisibility());
        assertTrue(notificaciones().isEmpty());
    }

    /** Job 7: the row menu plays, pauses, resumes and stops; web, favourites; a playing row is not removed. */
    @Test
    public void menuDeFilaDeRadio() {
        MainActivity main = iniciarCon(new RadiosFmFragment());

        // Row 1 is played through its menu; Eliminar is then refused while it plays, so both rows
        // remain.
        menu(1, R.id.Play_radio);
        esperarHasta(() -> MainActivity.isPlayRadio);
        assertNotificacion("Otra Radio FM", "95.5");
        menu(1, R.id.Eliminar);
        assertEquals(2, lista.getAdapter().getItemCount());
        menu(1, R.id.Pausa_radio);
        assertTrue(MainActivity.isPauseRadio);
        menu(1, R.id.Play_radio);
        assertTrue(MainActivity.isPlayRadio);
        assertFalse(MainActivity.isPauseRadio);
        menu(1, R.id.Stop_radio);
        assertFalse(MainActivity.isPlayRadio);
        assertTrue(notificaciones().isEmpty());

        // Row 0 is not playing, so its web link, favourite and removal all act; removal announces
        // itself with a toast.
        menu(0, R.id.Abrir_enlace_web);
        Intent web = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(WEB_UNO, web.getDataString());
        menu(0, R.id.Favoritos);
        assertEquals("Radio Uno FM", PreferenceManager.getDefaultSharedPreferences(main).getString("favoritos", null));
        menu(0, R.id.Eliminar);
        assertEquals("Eliminado Radio Uno FM", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Otra Radio FM"), nombres());
    }

    /** Job 7: a newspaper opens its page on a tap and on a long tap; details expand and collapse; once another is opened it can be removed. */
    @Test
    public void diarioAbreSuWebYMuestraDetalles() {
        MainActivity main = iniciarCon(new PrensaFragment());
        // The press list holds the seed row plus the stored newspaper, which is at position 1.
        assertEquals(Arrays.asList("Parece que no tenemos conexión!", "Diario de Prueba"), nombres());

        // A plain tap opens the newspaper's page with ACTION_VIEW, outside the app, and starts no
        // playback.
        fila(1).performClick();
        Intent web = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(WEB_DIARIO, web.getDataString());
        assertFalse(MainActivity.isLoading || MainActivity.isPlayRadio);

        // With usar_browser_mio on, a long tap opens WebBrowserActivity with the address in
        // "UrlWeb".
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("usar_browser_mio", true).commit();
        fila(1).performLongClick();
        web = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WEB_DIARIO, web.getStringExtra("UrlWeb"));

        // The expand icon toggles the details between VISIBLE and GONE; they show the info text
        // passed as the last MedioItem argument.
        fila(1).findViewById(R.id.imageViewExpand_medio).performClick();
        View detalles = fila(1).findViewById(R.id.linearLayoutDetails_medio);
        assertEquals(View.VISIBLE, detalles.getVisibility());
        assertEquals("Matutino de prueba", texto(fila(1), R.id.textViewInfo_medio));
        fila(1).findViewById(R.id.imageViewExpand_medio).performClick();
        assertEquals(View.GONE, fila(1).findViewById(R.id.linearLayoutDetails_medio).getVisibility());

        // After row 0 has been opened, the menu's Eliminar removes the newspaper at row 1.
        fila(0).performClick();
        menu(1, R.id.Eliminar);
        assertEquals(Arrays.asList("Parece que no tenemos conexión!"), nombres());
    }

    /** Job 16: the notification on going to the background while a radio plays; exit and stop cancel it. */
    @Test
    public void notificacionEnSegundoPlanoYAlSalir() {
        MainActivity main = iniciarCon(new RadiosFmFragment());
        fila(0).performClick();
        esperarHasta(() -> MainActivity.isPlayRadio);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so any notification found after pause was posted by going to the background.
        nm.cancelAll();

        controlador.pause();
        assertNotificacion("Radio Uno FM", "99.1");
        controlador.resume();

        // This call cancels the notification and asks, in a dialog naming the media, whether to
        // stop; the radio keeps playing meanwhile.
        main.mostrarViewPager(9);
        assertTrue(notificaciones().isEmpty());
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("Detener la reproducción de Radio Uno FM", shadowOf(dialogo).getMessage().toString());
        assertTrue(MainActivity.isPlayRadio);

        // The FAB stops playback and hides itself. A pause after that posts no notification, since
        // nothing plays.
        MainActivity.fabRadios.performClick();
        assertFalse(MainActivity.isPlayRadio);
        assertTrue(MainActivity.fabRadios.isOrWillBeHidden());
        controlador.pause();
        assertTrue(notificaciones().isEmpty());
    }

    /** Rule: category, case-insensitive name and the previously used media's row at its filtered position. */
    @Test
    public void filtroPorCategoriaNombreYFilaEnUso() {
        // medio arguments: id, name, frequency, stream, web, then the prensa, radio, tv, am and
        // privado flags.
        ArrayList<MedioItem> todos = new ArrayList<>(Arrays.asList(
                medio("d", "Diario Privado", "", "", "", true, false, false, false, true),
                medio("a", "Radio Mitre AM", "790", URL_UNO, "", false, true, false, true, false),
                medio("ap", "Radio Secreta AM", "800", URL_UNO, "", false, true, false, true, true),
                medio("an", "Solo AM", "810", "", "", false, false, false, true, false),
                medio("f", "Radio Nacional FM", "98.7", URL_UNO, "", false, true, false, false, false),
                medio("fp", "Radio Escondida FM", "90.1", URL_UNO, "", false, true, false, false, true),
                medio("f2", "Rock FM", "101.1", URL_OTRA, "", false, true, false, false, false),
                medio("t", "Canal Siete", "7", "", "", false, false, true, false, false),
                medio("tp", "Canal Cerrado", "8", "", "", false, false, true, false, true)));
        // Private rows never pass. Diarios need prensa, AM needs radio and am, FM needs radio
        // without am, and TV needs tv. "Solo AM" has no radio flag, so the AM list keeps only
        // "Radio Mitre AM".
        assertEquals(Arrays.asList("Diario Privado"), filtrar(todos, Constants.DIARIOS, ""));
        assertEquals(Arrays.asList("Radio Mitre AM"), filtrar(todos, Constants.RADIOSAM, ""));
        assertEquals(Arrays.asList("Radio Nacional FM", "Rock FM"), filtrar(todos, Constants.RADIOSFM, ""));
        assertEquals(Arrays.asList("Canal Siete"), filtrar(todos, Constants.TV, ""));
        // Name matching ignores case: "nacIONAL" finds "Radio Nacional FM".
        assertEquals(Arrays.asList("Radio Nacional FM"), filtrar(todos, Constants.RADIOSFM, "nacIONAL"));

        // A stale flag in the AM column checks that filtering clears other media types' cells too.
        MainActivity.toggle_play[2][Constants.RADIOSAM] = true;
        // Rock FM sits at index 6 of the full list but at position 1 of the filtered FM list.
        // After filtering, only toggle_play[1][RADIOSFM] is set; position 0, the old index 6 and
        // the AM cell are all false.
        MainActivity.cvIdMedioAnterior = MainActivity.medioActivo.IDMEDIO = todos.get(6).getId();
        MainActivity.medioAnterior = "Rock FM";
        assertEquals(Arrays.asList("Radio Nacional FM", "Rock FM"), filtrar(todos, Constants.RADIOSFM, "fm"));
        assertTrue(MainActivity.toggle_play[1][Constants.RADIOSFM]);
        assertFalse(MainActivity.toggle_stop[1][Constants.RADIOSFM]);
        assertFalse(MainActivity.toggle_play[0][Constants.RADIOSFM]);
        assertFalse(MainActivity.toggle_play[6][Constants.RADIOSFM]);
        assertFalse(MainActivity.toggle_play[2][Constants.RADIOSAM]);
    }

    /** Rule: RadioService's flags as MainActivity binds it, switching stations and stopping while paused. */
    @Test
    public void servicioDeRadioCambiaLasBanderas() {
        iniciarCon(new RadiosFmFragment());
        // With AM and TV off, the service writes its progress flag into the FM column, in row 0 as
        // passed to startPlayingSound.
        MainActivity.medioActivo.AM = MainActivity.medioActivo.TV = false;
        MainActivity.toggle_progress[0][Constants.RADIOSFM] = true;

        // Right after start the flags read loading and still stopped. Once prepared they read
        // playing, and row 0's progress flag is cleared.
        MainActivity.mServ.startPlayingSound(URL_UNO, 0);
        assertBanderas(true, false, false, true);
        esperarHasta(() -> MainActivity.isPlayRadio);
        assertBanderas(false, true, false, false);
        assertFalse(MainActivity.toggle_progress[0][Constants.RADIOSFM]);

        // Pause keeps isPlayRadio true and adds isPauseRadio; restart clears the pause and the
        // player runs again.
        MainActivity.mServ.pausePlayingSound();
        assertBanderas(false, true, true, false);
        assertFalse(MainActivity.mServ.isPlaying());
        MainActivity.mServ.restarPlayingSound();
        assertBanderas(false, true, false, false);
        assertTrue(MainActivity.mServ.isPlaying());

        // Starting another station while one plays goes back to loading before playing the new
        // stream.
        MainActivity.mServ.startPlayingSound(URL_OTRA, 1);
        assertBanderas(true, false, false, true);
        esperarHasta(() -> MainActivity.isPlayRadio);
        assertTrue(MainActivity.mServ.isPlaying());

        // Stopping from a paused state clears both playing and paused and sets isStop.
        MainActivity.mServ.pausePlayingSound();
        MainActivity.mServ.stopPlayingSound();
        assertBanderas(false, false, false, true);
        MainActivity.mServ.startPlayingSound(URL_UNO, 0);
        esperarHasta(() -> MainActivity.isPlayRadio);
        assertTrue(MainActivity.mServ.isPlaying());
        MainActivity.mServ.stopPlayingSound();
        assertBanderas(false, false, false, true);

        // Stopped while loading, the stream does not start once prepared.
        MainActivity.mServ.startPlayingSound(URL_OTRA, 1);
        MainActivity.mServ.stopPlayingSound();
        Anfitrion.esperar();
        assertBanderas(false, false, false, true);
        // A stream that cannot be prepared leaves the flags stopped and the row's progress hidden.
        assertPreparacionFallida(() -> MainActivity.mServ.startPlayingSound("http://127.0.0.1/sin-radio", 0), 0, Constants.RADIOSFM);
    }

    /** Job 9: the stand-alone player starts, pauses, resumes and stops, keeping MainActivity's flags. */
    @Test
    public void reproductorIndependiente() {
        // The AM column and row 3 are used here, so the flags this player writes land in
        // toggle_progress[3][RADIOSAM].
        MainActivity.medioActivo.AM = true;
        MainActivity.medioActivo.TV = false;
        MainActivity.toggle_progress[3][Constants.RADIOSAM] = true;

        RadioPlayerClass.startPlayingSound(Anfitrion.app(), URL_UNO, 3);
        assertBanderas(true, false, false, true);
        esperarHasta(() -> MainActivity.isPlayRadio);
        assertBanderas(false, true, false, false);
        assertFalse(MainActivity.toggle_progress[3][Constants.RADIOSAM]);

        RadioPlayerClass.pausePlayingSound();
        assertBanderas(false, true, true, false);
        RadioPlayerClass.restarPlayingSound();
        assertBanderas(false, true, false, false);
        RadioPlayerClass.stopPlayingSound();
        assertBanderas(false, false, false, true);
        // The normal start, pause, resume and stop sequence shows no toast.
        assertNull(ShadowToast.getLatestToast());

        // Stopped while loading, the stream does not start once prepared.
        RadioPlayerClass.startPlayingSound(Anfitrion.app(), URL_OTRA, 3);
        RadioPlayerClass.stopPlayingSound();
        Anfitrion.esperar();
        assertBanderas(false, false, false, true);
        assertPreparacionFallida(() -> RadioPlayerClass.startPlayingSound(Anfitrion.app(), "http://127.0.0.1/sin-radio", 3), 3, Constants.RADIOSAM);
    }

    // --- helpers ---

    /** Starts a stream that no player can open; as on a device, prepare then throws. */
    private static void assertPreparacionFallida(Runnable inicio, int fila, int medio) {
        ShadowMediaPlayer.setCreateListener((jugador, sombra) ->
                sombra.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MainActivity.toggle_progress[fila][medio] = true;
        inicio.run();
        esperarHasta(() -> !MainActivity.isLoading);
        assertBanderas(false, false, false, true);
        assertFalse(MainActivity.toggle_progress[fila][medio]);
    }

    /** Stores the test's media, starts the app and hosts the list fragment over MainActivity. */
    private MainActivity iniciarCon(Fragment fragmento) {
        // Five rows are stored before the start: two public FM, one private FM, one AM and one
        // newspaper, all sharing URL_UNO or URL_OTRA as stream.
        Anfitrion.preparar(true);
        MediosDbHelper db = new MediosDbHelper(Anfitrion.app());
        db.saveMedio(medio("fm1", "Radio Uno FM", "99.1", URL_UNO, WEB_UNO, false, true, false, false, false));
        db.saveMedio(medio("fm2", "Otra Radio FM", "95.5", URL_OTRA, WEB_UNO, false, true, false, false, false));
        db.saveMedio(medio("fmp", "Radio Privada FM", "97.0", URL_UNO, WEB_UNO, false, true, false, false, true));
        db.saveMedio(medio("am1", "Radio AM", "590", URL_UNO, WEB_UNO, false, true, false, true, false));
        db.saveMedio(medio("d1", "Diario de Prueba", "", "", WEB_DIARIO, true, false, false, false, false));
        db.close();
        controlador = Anfitrion.iniciar();
        MainActivity main = controlador.get();
        // commitNow adds the fragment over the content view synchronously. Anfitrion.esperar then
        // runs pending work before its RecyclerView is read.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragmento).commitNow();
        Anfitrion.esperar();
        lista = fragmento.getView().findViewById(R.id.reciclador);
        return main;
    }

    private static MedioItem medio(String id, String nombre, String frecuencia, String stream, String web,
                                   boolean prensa, boolean radio, boolean tv, boolean am, boolean privado) {
        // Builds a MedioItem with country "Argentina", category "General" and the info text
        // "Matutino de prueba", the other strings null.
        return new MedioItem(id, nombre, null, null, "Argentina", null, web, null, stream, frecuencia,
                "General", null, null, null, null, null, prensa, radio, tv, false, am, privado, true, false,
                "Matutino de prueba");
    }

    private static List<String> filtrar(ArrayList<MedioItem> todos, int medioUsado, String texto) {
        // Filters the full list for one media type. The filter completes asynchronously, so the
        // listener raises a flag that esperarHasta waits on before adaptador.medios is read.
        MediosAdapter adaptador = new MediosAdapter(Anfitrion.app(), todos, medioUsado);
        boolean[] hecho = {false};
        adaptador.getFilter().filter(texto, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                hecho[0] = true;
            }
        });
        esperarHasta(() -> hecho[0]);
        List<String> nombres = new ArrayList<>();
        for (MedioItem m : adaptador.medios) {
            nombres.add(m.getNombre());
        }
        return nombres;
    }

    /** Lays the list out now (without running the main looper) and returns the row at pos. */
    private View fila(int pos) {
        // Measured and laid out at 1080x2400 px so the RecyclerView binds its rows now. A position
        // with no bound view would make findViewHolderForAdapterPosition return null.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 2400);
        return lista.findViewHolderForAdapterPosition(pos).itemView;
    }

    private List<String> nombres() {
        List<String> nombres = new ArrayList<>();
        // Takes the title of each adapter position, laying the list out again for every row.
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            nombres.add(texto(fila(i), R.id.titulo_principal_medio));
        }
        return nombres;
    }

    /** Opens the row's menu (androidx PopupMenu, shown in a PopupWindow) and chooses the item. */
    private void menu(int pos, int idItem) {
        // The popup appears after idling; the test finds its ListView and clicks the entry whose
        // MenuItem id matches, or fails naming the missing id.
        fila(pos).findViewById(R.id.boton_opciones_medio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow ventana = shadowOf(Anfitrion.app()).getLatestPopupWindow();
        ListView opciones = buscarLista(ventana.getContentView());
        for (int i = 0; i < opciones.getAdapter().getCount(); i++) {
            if (((MenuItem) opciones.getAdapter().getItem(i)).getItemId() == idItem) {
                // performItemClick with a null view, position i and id i reaches the popup's item
                // listener as a user tap would.
                opciones.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("sin opción " + idItem);
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree holds none.
     */
    private static ListView buscarLista(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = buscarLista(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    private static void assertColor(View fila, int id, int color) {
        // Compares the icon's colour filter with a SRC_ATOP filter of the expected colour;
        // PorterDuffColorFilter equality compares colour and mode.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(Anfitrion.app(), color), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) fila.findViewById(id)).getColorFilter());
    }

    private static List<Notification> notificaciones() {
        NotificationManager nm = (NotificationManager) Anfitrion.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Expects exactly one notification and checks its title and text extras.
     */
    private static void assertNotificacion(String titulo, String texto) {
        List<Notification> n = notificaciones();
        assertEquals(1, n.size());
        assertEquals(titulo, n.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(texto, n.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The message of each assertion names the flag that differed.
     */
    private static void assertBanderas(boolean cargando, boolean reproduce, boolean pausa, boolean detenida) {
        assertEquals("isLoading", cargando, MainActivity.isLoading);
        assertEquals("isPlayRadio", reproduce, MainActivity.isPlayRadio);
        assertEquals("isPauseRadio", pausa, MainActivity.isPauseRadio);
        assertEquals("isStop", detenida, MainActivity.isStop);
    }

    /** Runs the main looper until the condition holds (the player prepares on its own thread). */
    private static void esperarHasta(BooleanSupplier condicion) {
        // At most 250 rounds of idling plus a 20 ms sleep, about five seconds, before the final
        // assertion fails. An interrupt ends the current sleep early but keeps the thread's
        // interrupt flag set.
        for (int i = 0; i < 250 && !condicion.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("la condición no llegó a cumplirse", condicion.getAsBoolean());
    }
}
