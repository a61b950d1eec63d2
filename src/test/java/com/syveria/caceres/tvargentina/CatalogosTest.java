/*
 * Tests the TV and AM catalogs against the running app and against small JSON catalogs served over
 * a local HTTP server. Each test reaches the catalog providers, list adapters, row pop-up menus,
 * the player and the favourites preference through the same screens and calls the app uses. The
 * providers keep a static catalog list and SplashActivity keeps a static online flag, so both are
 * reset before and after every test to keep one test's state out of the next. The helpers build
 * catalog JSON in which every text field names its own key and entry.
 */
package com.syveria.caceres.tvargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.syveria.caceres.tvargentina.DataBase.MedioItemCast;
import com.syveria.caceres.tvargentina.RadioAm.ListAdapterRadioAm;
import com.syveria.caceres.tvargentina.RadioAm.ProviderRadioAm;
import com.syveria.caceres.tvargentina.TvInternacional.ProviderTvInter;
import com.syveria.caceres.tvargentina.TvLocal.ListAdapterTvLocal;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 2, 3, 4 and 8: the TV catalogs, the player, the row menus and the AM station catalog. */
@RunWith(RobolectricTestRunner.class)
public class CatalogosTest {

    /**
     * Created by the first servir call and reused for every later route in the same test.
     */
    private HttpServer servidor;
    /**
     * Copy of the static SplashActivity.onlineOk taken before the test, because tests such as the
     * catalog one set it to true.
     */
    private boolean enLineaAntes;

    @Before
    public void vaciarCaches() throws Exception {
        // Saved before anything changes it so terminar can put the same value back.
        enLineaAntes = SplashActivity.onlineOk;
        // Clears the static catalog cache so a list fetched by an earlier test is not returned for
        // a new URL.
        vaciar(ProviderTvInter.class);
        vaciar(ProviderRadioAm.class);
    }

    @After
    public void terminar() throws Exception {
        // Null when the test served nothing; stop(0) closes the port without waiting for open
        // exchanges.
        if (servidor != null) {
            servidor.stop(0);
        }
        // Caches are cleared again so a list built from this test's local URLs does not outlive
        // the server that served it.
        SplashActivity.onlineOk = enLineaAntes;
        vaciar(ProviderTvInter.class);
        vaciar(ProviderRadioAm.class);
    }

    @Test
    public void catalogoSinConexionMuestraCanalesYFiltraPorNombre() {
        Anfitrion.preparar(false);
        MainActivity main = Anfitrion.iniciar().get();
        List<String> canales = Arrays.asList("TV Pública", "Canal 26", "Canal 10 Córdoba");
        // Page 1 is checked first; page 0 then gives the same three channels, so both tabs list
        // the same catalog.
        assertEquals(canales, titulos(paginaTv(main, 1)));
        RecyclerView filas = paginaTv(main, 0);
        assertEquals(canales, titulos(filas));
        assertEquals("Canal 10", texto(filas.getChildAt(2), R.id.medio_subtitulo_1_cast));
        assertEquals("Córdoba, Argentina", texto(filas.getChildAt(2), R.id.medio_informacion_cast));

        ((ListAdapterTvLocal) filas.getAdapter()).getFilter().filter(" CANAL ");
        Anfitrion.esperar();
        assertEquals(Arrays.asList("Canal 26", "Canal 10 Córdoba"), titulos(filas));
        ((ListAdapterTvLocal) filas.getAdapter()).getFilter().filter("");
        Anfitrion.esperar();
        assertEquals(canales, titulos(filas));
    }

    @Test
    public void tocarCanalAbreReproductorYGuardaUltimoMedio() {
        // One-element array so the anonymous callback below can increment a count the test reads
        // afterwards.
        int[] creadas = {0};
        Anfitrion.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                // Counts only player activities; the other activities the app creates do not
                // change the count.
                creadas[0] += a instanceof YouTubePlayerActivity ? 1 : 0;
            }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        Anfitrion.preparar(false);
        RecyclerView filas = paginaTv(Anfitrion.iniciar().get(), 0);
        // Drops the activities queued while MainActivity started, so the next intent read is the
        // one the tap sends.
        shadowOf(Anfitrion.app()).clearNextStartedActivities();
        filas.getChildAt(0).findViewById(R.id.text_container_cast).performClick();

        Intent toque = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), toque.getComponent().getClassName());
        // The started intent is only recorded, so the player is built here from it; that is the
        // one creation the counter expects.
        YouTubePlayerActivity reproductor = Robolectric.buildActivity(YouTubePlayerActivity.class, toque).setup().get();
        View raiz = reproductor.getWindow().getDecorView();
        assertEquals("Canal 7 - TV Pública", texto(raiz, R.id.textView1));
        assertEquals("TV Pública", texto(raiz, R.id.textView3));
        Spanned enlace = (Spanned) ((TextView) raiz.findViewById(R.id.textView2)).getText();
        // The web link is checked through the URLSpan in the text, not through the visible text.
        assertEquals("https://www.tvpublica.com.ar/", enlace.getSpans(0, enlace.length(), URLSpan.class)[0].getURL());
        assertEquals("YouTube: ID_YOUTUBE_TVPUBLICA", texto(raiz, R.id.youtubeplayerview));
        assertEquals("Canal 7 - TV Pública", PreferenciasClass.getUltimoMedio(reproductor));
        // Exactly one player was created: the tap itself starts none beyond the intent the test
        // built.
        assertEquals(1, creadas[0]);

        // Started without extras, it plays the default video.
        raiz = Robolectric.buildActivity(YouTubePlayerActivity.class).setup().get().getWindow().getDecorView();
        // Without extras the player falls back to its own default video id instead of failing.
        assertEquals("YouTube: Thu9v427o28", texto(raiz, R.id.youtubeplayerview));
    }

    @Test
    public void menuDeFilaReproduceAbreWebYGuardaFavorito() {
        Anfitrion.preparar(false);
        RecyclerView filas = paginaTv(Anfitrion.iniciar().get(), 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Anfitrion.app());
        // Written with commit so the value is stored before the menu action reads it.
        prefs.edit().putBoolean("usar_browser_mio", false).commit();
        ShadowApplication app = shadowOf(Anfitrion.app());
        app.clearNextStartedActivities();

        Menu menu = menuDeFila(filas, 0);
        menu.performIdentifierAction(R.id.Play_tv, 0);
        // Play_tv sends the row's YouTube id under the "youtubeid" extra.
        assertEquals("ID_YOUTUBE_TVPUBLICA", app.getNextStartedActivity().getStringExtra("youtubeid"));
        menu.performIdentifierAction(R.id.Abrir_enlace_web, 0);
        Intent web = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.tvpublica.com.ar/", web.getDataString());
        // Favoritos stores the channel's name under "favoritos" and shows a toast naming it.
        menu.performIdentifierAction(R.id.Favoritos, 0);
        assertEquals("TV Pública", prefs.getString("favoritos", null));
        assertEquals("Agregado a favoritos TV Pública", ShadowToast.getTextOfLatestToast());

        menuDeFila(filas, 2).performIdentifierAction(R.id.Abrir_enlace_web, 0);
        // Row 2 yields a search URL built from its name: the space becomes %20 and "ó" becomes its
        // two UTF-8 bytes, %C3%B3.
        assertEquals("https://www.google.com/search?client=firefox-b-d&q=Canal%2010%20C%C3%B3rdoba",
                app.getNextStartedActivity().getDataString());

        prefs.edit().putBoolean("usar_browser_mio", true).commit();
        // With usar_browser_mio true the link opens in the app's WebBrowserActivity, with the URL
        // in the "UrlWeb" extra.
        try {
            menuDeFila(filas, 1).performIdentifierAction(R.id.Abrir_enlace_web, 0);
            Intent propio = app.getNextStartedActivity();
            assertEquals(WebBrowserActivity.class.getName(), propio.getComponent().getClassName());
            assertEquals("https://www.canal26.com/", propio.getStringExtra("UrlWeb"));
        } finally {
            // Restored even when an assertion fails, so later code does not open links in the
            // in-app browser.
            prefs.edit().putBoolean("usar_browser_mio", false).commit();
        }
    }

    @Test
    public void emisorasAmDelCatalogoEnFilasConElMismoMenu() throws Exception {
        // Both entries are AM with an HLS source, so both should be kept.
        String url = servir("/am.json", catalogo("radios", entrada("mitre", true, "hls"), entrada("rivadavia", true, "hls")));
        Anfitrion.preparar(false);
        MainActivity main = Anfitrion.iniciar().get();
        List<MedioItemCast> tocadas = new ArrayList<>();
        // The listener records each station it receives, for both row taps and the menu's Play
        // action.
        ListAdapterRadioAm adaptador = new ListAdapterRadioAm((v, emisora, pos) -> tocadas.add(emisora));
        RecyclerView filas = new RecyclerView(main);
        filas.setLayoutManager(new LinearLayoutManager(main));
        filas.setAdapter(adaptador);
        // The list is attached to the activity's window so it is measured and its rows become
        // child views that titulos can read.
        main.addContentView(filas, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // buildMedia reads the catalog over HTTP from the local server before the adapter gets the
        // list.
        adaptador.setData(new ArrayList<>(ProviderRadioAm.buildMedia(url)));
        Anfitrion.esperar();

        assertEquals(Arrays.asList("nombre-mitre", "nombre-rivadavia"), titulos(filas));
        assertEquals("frecuencia-rivadavia", texto(filas.getChildAt(1), R.id.medio_subtitulo_1_cast));
        assertEquals("ciudad-rivadavia, pais-rivadavia", texto(filas.getChildAt(1), R.id.medio_informacion_cast));
        filas.getChildAt(1).findViewById(R.id.text_container_cast).performClick();
        assertEquals("http://hls/rivadavia.hls", tocadas.get(0).getUrl());

        Menu menu = menuDeFila(filas, 0);
        menu.performIdentifierAction(R.id.Favoritos, 0);
        assertEquals("nombre-mitre", PreferenceManager.getDefaultSharedPreferences(main).getString("favoritos", null));
        // Play in the row menu calls the same listener as a tap, here with row 0, mitre.
        menu.performIdentifierAction(R.id.Play_tv, 0);
        assertEquals("nombre-mitre", tocadas.get(1).getNombre());
    }

    @Test
    public void catalogosDeCadaUrlSinFuentesNoHlsNiEmisorasNoAmYBanderaRadio() throws Exception {
        // TV: "a" has HLS, "b" has only dash and mp4, "c" lists dash before hls.
        String tv = servir("/tv.json", catalogo("videos", entrada("a", false, "hls"), entrada("b", false, "dash", "mp4"),
                entrada("c", true, "dash", "hls")));
        // AM: "b" has only mp4 and "c" is not AM, so only "a" and "d" should remain.
        String am = servir("/am.json", catalogo("radios", entrada("a", true, "hls"), entrada("b", true, "mp4"),
                entrada("c", false, "hls"), entrada("d", true, "hls", "dash")));
        // Set to true so the providers and the logo loading follow their online path; terminar
        // restores the old value.
        SplashActivity.onlineOk = true;
        List<MedioItemCast> canales = ProviderTvInter.buildMedia(tv);
        // "b" is dropped for having no HLS source, and "c" is kept although its "am" is true, so
        // the TV catalog does not filter on that flag.
        assertEquals(Arrays.asList("nombre-a", "nombre-c"), nombres(canales));
        // The HLS source of "c" is picked even though dash comes first in its list.
        assertEquals("http://hls/c.hls", canales.get(1).getUrl());
        // Each entry has "radio": false and "online": true.
        assertEquals(false, canales.get(0).getRadio());
        // Each page's URL gives its own catalog.
        String otro = servir("/tv2.json", catalogo("videos", entrada("z", false, "hls")));
        // A second URL gives its own list, so a result cached for the first URL is not reused for
        // the second.
        assertEquals(Arrays.asList("nombre-z"), nombres(ProviderTvInter.buildMedia(otro)));
        // A catalog that cannot be read throws JSONException and leaves nothing cached.
        String malo = servir("/malo.json", "{");
        // A catalog of "{" alone cannot be parsed; the later AM call still succeeds, so the
        // failure cached nothing.
        assertThrows(JSONException.class, () -> ProviderTvInter.buildMedia(malo));
        assertThrows(JSONException.class, () -> ProviderRadioAm.buildMedia(malo));
        List<MedioItemCast> emisoras = ProviderRadioAm.buildMedia(am);
        assertEquals(Arrays.asList("nombre-a", "nombre-d"), nombres(emisoras));
        assertEquals("http://hls/d.hls", emisoras.get(1).getUrl());
        assertEquals(false, emisoras.get(0).getRadio());

        // Online, the logos of the rows go through one Picasso, however often the rows are bound.
        ListAdapterTvLocal adaptador = new ListAdapterTvLocal((v, canal, pos) -> { });
        RecyclerView filas = new RecyclerView(Anfitrion.app());
        filas.setLayoutManager(new LinearLayoutManager(Anfitrion.app()));
        filas.setAdapter(adaptador);
        adaptador.setData(new ArrayList<>(canales));
        // Count taken before binding, so that only dispatcher threads started by the rows are
        // measured.
        long hilos = hilosPicasso();
        for (int i = 0; i < 3; i++) {
            adaptador.notifyDataSetChanged();
            // A fixed 1080 by 2400 size lays the list out without a window, and each of the three
            // rounds binds the rows again.
            filas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            filas.layout(0, 0, 1080, 2400);
        }
        // Two children means both channels were bound as rows.
        assertEquals(2, filas.getChildCount());
        // Three bind rounds add at most one Picasso dispatcher thread, so the adapter reuses one
        // Picasso instance.
        assertTrue(hilosPicasso() <= hilos + 1);
    }

    @Test
    public void medioItemCastIdaYVueltaPorBundle() throws Exception {
        // The source is a parsed station, so the copy is checked with fields filled in from a real
        // catalog entry.
        MedioItemCast original = ProviderRadioAm.buildMedia(servir("/uno.json", catalogo("radios", entrada("x", true, "hls")))).get(0);
        MedioItemCast copia = MedioItemCast.fromBundle(original.toBundle());
        // Flags never set go through as false.
        assertEquals(false, MedioItemCast.fromBundle(new MedioItemCast().toBundle()).getRadio());
        // Reflection covers every public getter taking no arguments, so a getter added later is
        // checked without changing the test.
        for (Method m : MedioItemCast.class.getMethods()) {
            // Duration and content type are documented as not carried through the bundle.
            if (m.getName().startsWith("get") && m.getParameterCount() == 0
                    && !m.getName().matches("getClass|getDuration|getContentType")) {
                // The getter's name is the assertion message, so a failure names the field the
                // bundle lost.
                assertEquals(m.getName(), m.invoke(original), m.invoke(copia));
            }
        }
    }

    private static long hilosPicasso() {
        // Counts live threads by the name Picasso gives its dispatcher; threads that have already
        // ended are not counted.
        return Thread.getAllStackTraces().keySet().stream().filter(h -> h.getName().equals("Picasso-Dispatcher")).count();
    }

    private static void vaciar(Class<?> proveedor) throws Exception {
        // Reads the provider's private static cache field by its name; the call fails if that
        // field is renamed.
        Field cache = proveedor.getDeclaredField("medioList");
        cache.setAccessible(true);
        // A null receiver sets the static field.
        cache.set(null, null);
    }

    private String servir(String ruta, String cuerpo) throws Exception {
        if (servidor == null) {
            // Port 0 makes the system choose a free port on the loopback address, so tests do not
            // clash over a fixed port.
            servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            servidor.start();
        }
        // Every call adds one route to the same server, so routes within a test must differ.
        servidor.createContext(ruta, intercambio -> {
            byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes, not characters, so bodies with accented text
            // are not cut short.
            intercambio.sendResponseHeaders(200, bytes.length);
            // Closing the body stream ends the exchange.
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(bytes);
            }
        });
        // The real port is read after binding, since port 0 was only a request for any free port.
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + ruta;
    }

    /** One catalog entry; each text field holds "key-id", so a field read under another key shows. */
    private static String entrada(String id, boolean am, String... tipos) {
        // For entrada("c", true, "dash", "hls") the sources are dash with url "c.dash" and hls
        // with url "c.hls", each with mime "audio/" plus its type.
        StringBuilder sb = new StringBuilder("{\"sources\":[");
        for (String tipo : tipos) {
            sb.append(tipo.equals(tipos[0]) ? "" : ",").append("{\"type\":\"").append(tipo)
                    .append("\",\"url\":\"").append(id).append('.').append(tipo).append("\",\"mime\":\"audio/").append(tipo).append("\"}");
        }
        sb.append(']');
        // Each key gets the value "key-id", such as "nombre-c", so a field copied under another
        // key shows up in the assertions.
        for (String clave : new String[]{"id", "title", "subtitle", "studio", "image-480x270", "image-780x1200", "thumb",
                "logobanner", "nombre", "direccion", "ciudad", "pais", "telefono", "weburl", "rssurl", "streamingurl",
                "frecuencia", "genero", "facebookurl", "twiterurl", "youtubeid", "notas"}) {
            sb.append(",\"").append(clave).append("\":\"").append(clave).append('-').append(id).append('"');
        }
        // Fixed values: duration 90, prensa and rss true, radio and tv false, online true; only
        // "am" follows the argument.
        return sb.append(",\"duration\":90,\"prensa\":true,\"radio\":false,\"tv\":false,\"rss\":true,\"am\":").append(am)
                .append(",\"privado\":false,\"online\":true,\"favorito\":false}").toString();
    }

    private static String catalogo(String lista, String... entradas) {
        // One category "c" whose hls, dash and mp4 bases are joined with each source's url; lista
        // names the array, "videos" for TV or "radios" for AM.
        return "{\"categories\":[{\"name\":\"c\",\"hls\":\"http://hls/\",\"dash\":\"http://dash/\",\"mp4\":\"http://mp4/\","
                + "\"images\":\"http://img/\",\"" + lista + "\":[" + String.join(",", entradas) + "]}]}";
    }

    private static RecyclerView paginaTv(MainActivity main, int pagina) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(pagina).select();
        Anfitrion.esperar();
        // Goes through the static MainActivity.mviewPager and the pager adapter's fragment for
        // that page, whose view holds the list.
        return ((FragmentPagerAdapter) MainActivity.mviewPager.getAdapter()).getItem(pagina).getView()
                .findViewById(R.id.reciclador);
    }

    private static Menu menuDeFila(RecyclerView filas, int fila) {
        // The options button of the row opens a pop-up menu, which the shadow keeps as the latest
        // one.
        filas.getChildAt(fila).findViewById(R.id.boton_opciones_medios_cast).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static List<String> titulos(RecyclerView filas) {
        List<String> titulos = new ArrayList<>();
        // Only rows attached as children are read, so rows outside the laid-out area are not
        // listed.
        for (int i = 0; i < filas.getChildCount(); i++) {
            titulos.add(texto(filas.getChildAt(i), R.id.titulo_principal_cast));
        }
        return titulos;
    }

    private static List<String> nombres(List<MedioItemCast> medios) {
        List<String> nombres = new ArrayList<>();
        for (MedioItemCast medio : medios) {
            nombres.add(medio.getNombre());
        }
        return nombres;
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }
}
