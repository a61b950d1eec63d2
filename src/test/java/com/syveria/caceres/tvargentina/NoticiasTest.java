/*
 * Robolectric tests that run the news list and its dialogs end to end. A local HTTP server serves
 * the RSS text held in the field feed, and shared preferences point the fragment at that server.
 * Each test then reads results back from the list's row views and from the content provider. Order
 * matters: the server starts and the preferences are written before Anfitrion.iniciar creates the
 * activity, and a test assigns feed before it triggers a refresh. The helpers build the feed XML
 * and RFC-822 dates, lay out the list so rows can be reached, answer the speech engine's data
 * check and read provider columns by position.
 */
package com.syveria.caceres.tvargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;
import com.syveria.caceres.tvargentina.RssDataBase.provider.RssContrat;
import com.syveria.caceres.tvargentina.RssDataBase.provider.RssDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Jobs 5 (news page) and 6 (a news item's dialog), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

    /**
     * Title of the row the table holds before any refresh; tests expect it as the first row until
     * a fetch replaces the table.
     */
    private static final String SEMILLA = "Refrescar la pantalla para obtener nuevas noticias!";
    private static final long MINUTO = 60_000L;
    private static final long HORA = 60 * MINUTO;
    /**
     * Durations in milliseconds; DIA is 24 × 3,600,000 = 86,400,000.
     */
    private static final long DIA = 24 * HORA;

    private HttpServer servidor;
    private String base;
    /**
     * Volatile because the server's handler thread reads it while the test thread assigns it; it
     * stays empty until a test sets a feed.
     */
    private volatile String feed = "";

    @Before
    public void servir() throws Exception {
        // Port 0 lets the system pick a free port, and the address is read back below to build
        // base; backlog 0 takes the system default.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", intercambio -> {
            // Only /feed.xml gets a body, so any other path, such as the enclosure image
            // addresses, gets a 404.
            boolean esFeed = intercambio.getRequestURI().getPath().equals("/feed.xml");
            byte[] cuerpo = (esFeed ? feed : "").getBytes(StandardCharsets.UTF_8);
            intercambio.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
            // For HttpExchange, a length of -1 means no body is sent, which matches the 404 case
            // writing nothing.
            intercambio.sendResponseHeaders(esFeed ? 200 : 404, esFeed ? cuerpo.length : -1);
            if (esFeed) {
                intercambio.getResponseBody().write(cuerpo);
            }
            // Closing the exchange ends the response, so the client does not wait for more bytes.
            intercambio.close();
        });
        servidor.start();
        base = "http://127.0.0.1:" + servidor.getAddress().getPort();
        // RssFragment reads the feed address when its view is made, so it is set before the start.
        PreferenceManager.getDefaultSharedPreferences(Anfitrion.app()).edit()
                .putBoolean("permitir_otras_fuentes", true)
                .putString("fuente_personal", base + "/feed.xml")
                .putBoolean("usar_browser_mio", false)
                .commit();
    }

    @After
    public void parar() {
        // Stopping with a zero delay does not wait for open exchanges, and each test then gets a
        // fresh server and port from servir.
        servidor.stop(0);
    }

    @Test
    public void noticias_semillaRefrescoAbrirYLeer() {
        long ahora = System.currentTimeMillis();
        int dias = 2;
        // The first item is two days and one hour old, so its row is expected to begin "Hace 2
        // dias, "; the second is dated now and carries an enclosure.
        feed = feed(item("Primera", base + "/primera", "Texto de la primera", rfc(ahora - dias * DIA - HORA),
                        "<author>Ana</author>")
                + item("Segunda", base + "/segunda", "Texto de la segunda", rfc(ahora),
                        "<enclosure url=\"" + base + "/segunda.jpg\" type=\"image/jpeg\" length=\"1\"/>"));
        Anfitrion.preparar(true);
        MainActivity main = Anfitrion.iniciar().get();

        RecyclerView lista = lista(main);
        // Before any fetch, only the seed row is shown.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals(SEMILLA, texto(fila(lista, 0), R.id.title_rss_big));

        // fabRss is a static field on MainActivity; after the click and Anfitrion.esperar, the
        // list holds the two feed items and no longer holds the seed row.
        MainActivity.fabRss.performClick();
        Anfitrion.esperar();
        lista = lista(main);
        assertEquals(2, lista.getAdapter().getItemCount());
        View primera = fila(lista, 0);
        assertEquals("Primera", texto(primera, R.id.title_rss_big));
        assertEquals("Ana", texto(primera, R.id.author_rss_big));
        assertEquals("Texto de la primera", texto(primera, R.id.descripcion_rss_big));
        assertTrue(texto(primera, R.id.pub_data_rss_big).startsWith("Hace " + dias + " dias, "));
        // No enclosure means the image view is hidden; the second item's enclosure makes it
        // visible even though its address answers 404.
        assertEquals(View.GONE, primera.findViewById(R.id.image_rss_big).getVisibility());
        View segunda = fila(lista, 1);
        assertEquals("Segunda", texto(segunda, R.id.title_rss_big));
        assertEquals(View.VISIBLE, segunda.findViewById(R.id.image_rss_big).getVisibility());

        // The title opens the link in the system browser; with usar_browser_mio the button opens
        // WebBrowserActivity.
        shadowOf(Anfitrion.app()).clearNextStartedActivities();
        // usar_browser_mio is false here, so the title starts an ACTION_VIEW intent for the item
        // link.
        primera.findViewById(R.id.title_rss_big).performClick();
        Intent abierto = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abierto.getAction());
        assertEquals(base + "/primera", abierto.getDataString());
        // The preference changes after the rows were built, and the button still opens
        // WebBrowserActivity, so the choice is read when the button is clicked.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("usar_browser_mio", true).commit();
        segunda.findViewById(R.id.botonNoticia_rss_big).performClick();
        abierto = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), abierto.getComponent().getClassName());
        assertEquals(base + "/segunda", abierto.getStringExtra("UrlWeb"));

        // Read aloud, then stop.
        segunda.findViewById(R.id.icon_leer_rss_big).performClick();
        // The spoken text is the title, then ". ", then the description.
        assertEquals("Segunda. Texto de la segunda", hablar(main));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The row is looked up again after a fresh layout, and the stop icon stops the same
        // TextToSpeech instance that spoke.
        fila(lista(main), 1).findViewById(R.id.icon_parar_rss_big).performClick();
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void dialogoDeNoticia_tituloDescripcionLeerYWeb() {
        Anfitrion.preparar(false);
        MainActivity main = Anfitrion.iniciar().get();
        // The seed row's message joins two string resources with a blank spaced line between them.
        String descripcion = main.getString(R.string.licencia) + "\n \n" + main.getString(R.string.terceros);

        // A short tap on the seed row opens its dialog.
        fila(lista(main), 0).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(SEMILLA, shadowOf(dialogo).getTitle().toString());
        assertEquals(descripcion, shadowOf(dialogo).getMessage().toString());
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Anfitrion.esperar();
        // The positive button reads the dialog aloud as the title, ". ", then the message.
        assertEquals(SEMILLA + ". " + descripcion, hablar(main));

        // A new dialog is opened so that its neutral button can be checked on its own.
        fila(lista(main), 0).performClick();
        shadowOf(Anfitrion.app()).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Anfitrion.esperar();
        Intent abierto = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abierto.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.tvargentina", abierto.getDataString());
    }

    @Test
    public void refresco_deslizarYElMenuBorranLaTabla() throws Exception {
        feed = feed(item("Una", base + "/una", "Sola", "Mon, 04 Mar 2024 08:00:00 +0000", ""));
        Anfitrion.preparar(true);
        ActivityController<MainActivity> controlador = Anfitrion.iniciar();
        MainActivity main = controlador.get();

        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection fires a refresh without a touch gesture.
        Field campo = SwipeRefreshLayout.class.getDeclaredField("mListener");
        campo.setAccessible(true);
        SwipeRefreshLayout deslizar = fragmento(main).getView().findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) campo.get(deslizar)).onRefresh();
        Anfitrion.esperar();
        assertEquals(List.of("Una"), titulos());

        shadowOf(main).clickMenuItem(R.id.recargar);
        Anfitrion.esperar();
        // Reloading from the menu leaves one row, not two, so each refresh empties the table
        // before it stores the items.
        assertEquals(List.of("Una"), titulos());
        assertEquals(1, lista(main).getAdapter().getItemCount());

        // An own source left empty: back on screen, the feed address is the default one.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("fuente_personal", "").commit();
        // After the own source is emptied, the pause and resume make the fragment set its static
        // URL_RSS back to the default resource.
        controlador.pause().resume();
        Field direccion = RssFragment.class.getDeclaredField("URL_RSS");
        direccion.setAccessible(true);
        assertEquals(main.getString(R.string.url_rss_default), direccion.get(null));
    }

    @Test
    public void parser_camposImagenesFechaIsoYValoresArrastrados() throws Exception {
        // Offset +03:00, so 10:20:30.500 local is 07:20:30.500 UTC; the check below compares at
        // whole seconds.
        String iso = "2024-03-05T10:20:30.500+03:00";
        feed = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n<channel>\n"
                + "<title>Canal de prueba</title>\n<link>http://canal.invalid/</link>\n"
                + item("Uno", base + "/uno", "&lt;p&gt;Texto &lt;b&gt;uno&lt;/b&gt;&lt;/p&gt;",
                        "Tue, 05 Mar 2024 08:00:00 GMT",
                        "<enclosure url=\"" + base + "/uno.jpg\" type=\"image/jpeg\" length=\"1\"/>")
                + item("Dos", base + "/dos", "Breve", iso, "<dc:creator>Autora</dc:creator>"
                        + "<content:encoded><![CDATA[<p>Completo</p><img src=\"" + base + "/dos.jpg\">]]>"
                        + "</content:encoded>")
                + "<item><title>Tres</title></item>\n"
                + "</channel>\n</rss>\n";
        Anfitrion.preparar(true);
        MainActivity main = Anfitrion.iniciar().get();
        MainActivity.fabRss.performClick();
        Anfitrion.esperar();

        List<String[]> filas = filas(null);
        // Three items and no seed row: the fetch replaced the table.
        assertEquals(3, filas.size());
        // title, link, descripcion, pubDate, imagen, author, source
        String[] uno = filas.get(0);
        assertEquals("Uno", uno[0]);
        assertEquals(base + "/uno", uno[1]);
        assertEquals("Texto uno", uno[2].trim());
        assertEquals("Tue, 05 Mar 2024 08:00:00 GMT", uno[3]);
        assertEquals(base + "/uno.jpg", uno[4]);
        // With no author element, the channel title stands as author and the channel link as
        // source.
        assertEquals("Canal de prueba", uno[5]);
        assertEquals("http://canal.invalid/", uno[6]);
        String[] dos = filas.get(1);
        assertTrue(dos[2], dos[2].startsWith("Completo"));
        // The image comes from the img src inside content:encoded, since this item has no
        // enclosure.
        assertEquals(base + "/dos.jpg", dos[4]);
        assertEquals("Autora", dos[5]);
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        // Both sides are parsed back to Date, so the stored format may differ as long as it names
        // the same instant, 07:20:30 UTC.
        assertEquals(rfc.parse("Tue, 05 Mar 2024 07:20:30 +0000"), rfc.parse(dos[3]));
        // An item without link, description, date, image or author keeps none of the previous
        // item's: the feed's title and link stand as its author and source.
        assertEquals(List.of("Tres", "", "", "", "not_imagen", "Canal de prueba", "http://canal.invalid/"),
                List.of(filas.get(2)));
    }

    @Test
    public void fechasRelativas_minutosHorasDiasFuturaEIlegible() {
        long ahora = System.currentTimeMillis();
        // Rows are written straight through the helper before the activity starts, so they follow
        // the seed row in the list.
        RssDBHelper bd = new RssDBHelper(Anfitrion.app());
        String[] fechas = {rfc(ahora - 5 * MINUTO), rfc(ahora - 3 * HORA), rfc(ahora - 3 * DIA - 2 * HORA),
                rfc(ahora + 2 * HORA), "ayer por la tarde"};
        for (String fecha : fechas) {
            bd.saveToDatabase("t", base, "d", fecha, "not_imagen", "a", "s");
        }
        // Forty-five more rows, t6 to t50, with empty dates: 1 seed + 5 dated + 45 = 51 rows in
        // all.
        for (int i = 6; i <= 50; i++) {
            bd.saveToDatabase("t" + i, base, "d", "", "not_imagen", "a", "s");
        }
        Anfitrion.preparar(false);
        RecyclerView lista = lista(Anfitrion.iniciar().get());

        // More than 50 rows are shown, up to the last.
        assertEquals(51, lista.getAdapter().getItemCount());
        // Scrolling brings row 50 into the laid-out range; otherwise findViewByPosition would have
        // no view for it.
        lista.scrollToPosition(50);
        assertEquals("t50", texto(fila(lista, 50), R.id.title_rss_big));
        lista.scrollToPosition(0);
        assertEquals("", texto(fila(lista, 0), R.id.pub_data_rss_big)); // the seed row's text
        assertTrue(texto(fila(lista, 1), R.id.pub_data_rss_big).startsWith("Hace 5 minutos, "));
        assertTrue(texto(fila(lista, 2), R.id.pub_data_rss_big).startsWith("Hace 3 horas, "));
        assertTrue(texto(fila(lista, 3), R.id.pub_data_rss_big).startsWith("Hace 3 dias, "));
        // Row 4 is two hours in the future and row 5 cannot be parsed as a date; both show an
        // empty date text.
        assertEquals("", texto(fila(lista, 4), R.id.pub_data_rss_big));
        assertEquals("", texto(fila(lista, 5), R.id.pub_data_rss_big));
    }

    @Test
    public void proveedor_listaItemSeleccionYUriDesconocida() {
        RssDBHelper bd = new RssDBHelper(Anfitrion.app());
        bd.saveToDatabase("A", "la", "da", "fa", "not_imagen", "aa", "sa");
        bd.saveToDatabase("B", "lb", "db", "fb", "not_imagen", "ab", "sb");
        ContentResolver cr = Anfitrion.app().getContentResolver();
        List<String[]> todas = filas(null);
        // The seed row plus A and B, in the order they were inserted.
        assertEquals(3, todas.size());
        assertEquals(SEMILLA, todas.get(0)[0]);
        assertEquals("B", todas.get(2)[0]);

        String idB;
        // The row id is read back by title so that the single-item URI can be built from it.
        try (Cursor c = cr.query(RssContrat.Rss.URI_CONTENIDO, new String[]{"idRss"}, "title=?",
                new String[]{"B"}, null)) {
            c.moveToFirst();
            idB = c.getString(0);
        }
        Uri uriB = RssContrat.Rss.construirUriRss(idB);
        assertEquals(List.of("B"), titulos(uriB, null));
        assertEquals(List.of("B"), titulos(uriB, "B"));
        // On an item URI a selection narrows further: B's id with title A matches nothing.
        assertEquals(List.of(), titulos(uriB, "A"));
        assertEquals(RssContrat.Rss.MIME_COLECCION, cr.getType(RssContrat.Rss.URI_CONTENIDO));
        assertEquals(RssContrat.Rss.MIME_RECURSO, cr.getType(uriB));

        Uri otra = Uri.parse("content://" + RssContrat.AUTORIDAD + "/rss/" + idB + "/mas");
        // An extra path segment after the id matches no known URI, and the query throws.
        assertThrows(IllegalArgumentException.class, () -> cr.query(otra, null, null, null, null));

        // borraDataBase after deleteAll, which closes the database, puts the seed row back.
        bd.borraDataBase();
        bd.deleteAll();
        bd.borraDataBase();
        assertEquals(List.of(SEMILLA), titulos());
    }

    // ---- helpers ----

    private static String feed(String items) {
        // The channel's title and link become author and source for items that lack them.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n"
                + "<title>Canal</title>\n<link>http://canal.invalid/</link>\n" + items + "</channel>\n</rss>\n";
    }

    // Items follow one another with nothing in between.
    private static String item(String titulo, String link, String descripcion, String fecha, String extra) {
        // extra is appended as raw XML right after pubDate, so it can add enclosures, authors or
        // encoded content.
        return "<item><title>" + titulo + "</title><link>" + link + "</link><description>" + descripcion
                + "</description><pubDate>" + fecha + "</pubDate>" + extra + "</item>";
    }

    private static String rfc(long instante) {
        // Locale.US keeps day and month names in English, and UTC makes every offset +0000.
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(instante));
    }

    private static RssFragment fragmento(MainActivity main) {
        // Returns the first RssFragment among the activity's fragments and fails the test if there
        // is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RssFragment) {
                return (RssFragment) f;
            }
        }
        throw new AssertionError("sin RssFragment");
    }

    private static RecyclerView lista(MainActivity main) {
        return fragmento(main).getView().findViewById(R.id.reciclador);
    }

    /** The row at a position, laid out as the list shows it. */
    private static View fila(RecyclerView lista, int posicion) {
        // Exact 1080 × 20000 specs force a real layout pass, so that the rows in view have views
        // to return.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 20000);
        // Returns null when the position is outside the laid-out range.
        return lista.getLayoutManager().findViewByPosition(posicion);
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    /** Answers the voice-data check that the reader started and returns what it spoke. */
    private static String hablar(MainActivity main) {
        // The reader starts ACTION_CHECK_TTS_DATA for a result; answering it with PASS and then
        // firing onInit with SUCCESS lets it speak.
        Intent chequeo = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, chequeo.getAction());
        shadowOf(main).receiveResult(chequeo, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    private static List<String[]> filas(Uri uri) {
        List<String[]> filas = new ArrayList<>();
        // A null uri queries the whole collection; the fixed projection gives each array the
        // column order title, link, descripcion, pubDate, imagen, author, source.
        try (Cursor c = Anfitrion.app().getContentResolver().query(uri == null ? RssContrat.Rss.URI_CONTENIDO : uri,
                new String[]{"title", "link", "descripcion", "pubDate", "imagen", "author", "source"},
                null, null, null)) {
            while (c.moveToNext()) {
                String[] fila = new String[7];
                for (int i = 0; i < 7; i++) {
                    fila[i] = c.getString(i);
                }
                filas.add(fila);
            }
        }
        return filas;
    }

    private static List<String> titulos() {
        List<String> t = new ArrayList<>();
        // Titles in provider order, taken from column 0.
        filas(null).forEach(f -> t.add(f[0]));
        return t;
    }

    private static List<String> titulos(Uri uri, String titulo) {
        List<String> t = new ArrayList<>();
        // A null titulo sends no selection, so every row the URI matches is returned.
        try (Cursor c = Anfitrion.app().getContentResolver().query(uri, new String[]{"title"},
                titulo == null ? null : "title=?", titulo == null ? null : new String[]{titulo}, null)) {
            while (c.moveToNext()) {
                t.add(c.getString(0));
            }
        }
        return t;
    }
}
