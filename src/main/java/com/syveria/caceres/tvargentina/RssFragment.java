package com.syveria.caceres.tvargentina;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syveria.caceres.tvargentina.DataBase.RssItems;
import com.syveria.caceres.tvargentina.RssDataBase.AdaptadorRss;
import com.syveria.caceres.tvargentina.RssDataBase.provider.RssContrat;
import com.syveria.caceres.tvargentina.RssDataBase.provider.RssDBHelper;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.Utilidades.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
Se carga en memoria la lista de RSS de la BD.
Se puede actulizar desde el Swipe to Refrest y/o con el boton flotante.
 */

public class RssFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {


    private static final String TAG = "RssFragment";
    RecyclerView recyclerview;
    SwipeRefreshLayout refreshLayout;
    Context context;
    AdaptadorRss adapter;
    private static parserRss tarea;
    View view;
    private int LOADER_ID = 1;
    private static String URL_RSS;
    static String URL_RSS_ANTERIOR;
    private static String nameURL;

    public RssFragment() {
        // Required empty public constructor
    }

    /**
     * Create the fragment through this factory. onCreateView reads both arguments from the Bundle.
     */
    public static RssFragment newInstance(int someInt, String someTitle_medios) {
        RssFragment myFragment = new RssFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle_medios", someTitle_medios);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.activity_medios, container, false);

        setHasOptionsMenu(true);
        context = getContext();
         DebugLog.d(TAG,"dato pasado desde otra activity: "+getArguments().getInt("someInt")+":"+getArguments().getString("someTitle_medios"));
        URL_RSS = PreferenciasClass.getUrl(context);
        URL_RSS_ANTERIOR = URL_RSS;

        recyclerview = view.findViewById(R.id.reciclador);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new AdaptadorRss(context);
        recyclerview.setAdapter(adapter);
        // restartLoader, not initLoader, so every rebuilt view queries the provider again instead
        // of reusing the old cursor.
        getLoaderManager().restartLoader(LOADER_ID, null, this);

        //refresco con swipe
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(true, context)) {
                    MainActivity.yaBorrado = false;
                    lanzaDescargaDeNoticias();
                } else {
                    Snackbar.make(view, "No hay conexión a Internet en estos momentos. Por favor compruebe su conexión e intente de nuevo.", Snackbar.LENGTH_SHORT)
                            .show();
                }
                // The spinner is hidden at once, because the ProgressDialog from onPreExecute
                // shows the progress.
                refreshLayout.setRefreshing(false); //spinner
            }
        });

        //refresco con botón flotante
        MainActivity.fabRss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(true, context)) {
                    MainActivity.yaBorrado = false; //limpia los datos anteriores
                    lanzaDescargaDeNoticias();
                } else {
                    Snackbar.make(view, "No hay conexión a Internet en estos momentos. Por favor compruebe su conexión e intente de nuevo.", Snackbar.LENGTH_SHORT)
                            .show();
                }
            }
        });

        return view;
    }

    public void lanzaDescargaDeNoticias() {
        if (Utils.isNetworkAvailable(true, context)) {
            RssDBHelper rssDBHelper = new RssDBHelper(context);
            // The table is cleared once per refresh. Swipe, the floating button and the menu
            // action set the flag false first.
            if (!MainActivity.yaBorrado) {
                rssDBHelper.deleteAll();
                MainActivity.yaBorrado = true;
            }
            try {
                Toast.makeText(context,"Actualizando desde "+URL_RSS, Toast.LENGTH_LONG).show();
                tarea = new parserRss();
                tarea.execute(new URL(URL_RSS));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Toast.makeText(context, "Dirección de noticias no válida: " + URL_RSS, Toast.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(view, "No hay conexión a Internet en estos momentos. Por favor compruebe su conexión e intente de nuevo.", Snackbar.LENGTH_SHORT)
                    .show();
        }

    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        DebugLog.d(TAG, "Retorno el curso del onCreateLoader: " + RssContrat.Rss.URI_CONTENIDO);
        // No projection, selection or sort order, so every row and column comes back in the
        // provider's default order.
        return new CursorLoader(context, RssContrat.Rss.URI_CONTENIDO, null, null, null, null);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        DebugLog.d(TAG, "Termino de cargar el curso");
        // onLoadFinished may be called while no adapter exists, so the cursor is only swapped when
        // there is one.
        if (adapter != null) {
            adapter.swapCursor(data);
            adapter.notifyDataSetChanged();

        }


    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        DebugLog.d(TAG, "Se reseteo el curso ....");
        // Passing null drops the adapter's reference to the cursor that the loader is about to
        // close.
        adapter.swapCursor(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    @Override
    public void onResume(){
        super.onResume();

        URL_RSS = PreferenciasClass.getUrl(context);
        DebugLog.i("","URL_RSS: "+ URL_RSS);
        DebugLog.i("","URL_RSS_ANTERIOR: "+ URL_RSS_ANTERIOR);
        if (URL_RSS_ANTERIOR != URL_RSS) {
            URL_RSS_ANTERIOR = URL_RSS;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        switch (id){
            case R.id.item_preferencias:
                Intent intent = new Intent(context, PreferencesActivity.class);
                startActivity(intent);
                break;
            case R.id.recargar: // actualizar noticias
                MainActivity.yaBorrado = false;
                lanzaDescargaDeNoticias();
                break;
            default: {   }

        }
        // Returns true for every id, unknown ones included, so the event is always reported as
        // handled here.
        return true;
    }

    /**
     * Downloads and parses the feed at URL_RSS. Each item is saved to the database as soon as its
     * END_TAG is read, while a cancellable progress dialog shows how many have been read.
     */
    private class parserRss extends AsyncTask<URL, String, List<RssItems>> {

        ArrayList<RssItems> noticiasDescargadas;
        ProgressDialog progressDialog;
        boolean error = false;
        String linkImagen = "";
        String imageSource = null;

        @Override
        protected List<RssItems> doInBackground(URL... urls) {

            InputStream stream = null;
            try {
                URL url = urls[0];
                noticiasDescargadas = new ArrayList<RssItems>();
                /**
                 * ---Activando factoria del parser---
                 */
                XmlPullParserFactory parserFactory = XmlPullParserFactory
                        .newInstance();
                /**
                 * ---Creando un parser---
                 */
                XmlPullParser parser = parserFactory.newPullParser();
                // canal holds the feed's own title and link. Each item gets a new RssItems that
                // starts from them as author and source, and salvaRss stores it at the item's
                // END_TAG, so a tag an item lacks keeps no value of the previous item.
                RssItems canal = new RssItems();
                RssItems rssItems = canal;
                /**
                 * ---Obteniendo el stream tcp de la URL
                 */
                stream = url.openStream();
                /**
                 * ---Trabajar sobre el parser---
                 */

                parser.setInput(stream, null);// Nodo XML que manejar
                int parserEvent = parser.getEventType();

                int i = 0; // contador de noticias descargadas
                // Runs until END_DOCUMENT. Both loops use this test, so a truncated
                // stream still ends them instead of reading past the end.
                while (parserEvent != XmlPullParser.END_DOCUMENT) {
                    // detecta de forma activa el inicio y fin
                    // del documento y de cada etiqueta
                    switch (parserEvent) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();

                            // Outside an item, the feed's own title and link fill author and
                            // source. An item's author, dc:creator or source tag replaces them
                            // later.
                            if (tag.equalsIgnoreCase("title")) canal.setAuthor(parser.nextText()); //Es el autor del RSS
                            if (tag.equalsIgnoreCase("link")) canal.setSource(parser.nextText()); //Es el source que genera el RSS


                            // si existe una etiqueta de
                            // noticia se leen sus campos
                            // hasta el cierre del item
                            if (tag.equalsIgnoreCase("item")) {
                                // Pre-increment, so the first item shows 1.
                                publishProgress(getString(R.string.descargandonoticia) + " " + URL_RSS + " " + ++i);
                                rssItems = new RssItems();
                                rssItems.setAuthor(canal.getAuthor());
                                rssItems.setSource(canal.getSource());
                                imageSource = null;
                                // Moves past the item START_TAG, so the inner loop starts on the
                                // item's first child.
                                parserEvent = parser.next();
                                int parar = 0;
                                while (parserEvent != XmlPullParser.END_DOCUMENT) {
                                    if (parar == 1) {
                                        break;
                                    }
                                    switch (parserEvent) {
                                        case XmlPullParser.START_TAG:
                                            tag = parser.getName();
                                            if (tag.equalsIgnoreCase("title")) {
                                                rssItems.setTitulo(parser.nextText());
                                            }
                                            if (tag.toLowerCase().contains("pubdate")) {
                                                String fecha = parser.nextText();
                                                // Values that start as an ISO date and time are
                                                // rewritten in the "EEE, dd MMM yyyy HH:mm:ss Z"
                                                // layout. Dots are removed from the result. If
                                                // parsing fails, the date is stored empty.
                                                if (fecha.trim().matches("\\d{4}-\\d\\d-\\d\\dT.*"))
                                                    rssItems.setFecha(conversionDate(fecha).replace(".", ""));
                                                else
                                                    rssItems.setFecha(fecha);
                                            }
                                            if (tag.equalsIgnoreCase("link")) {
                                                rssItems.setLink(parser.nextText());
                                            }
                                            if (tag.equalsIgnoreCase("description")) {
                                                rssItems.setDescripcion(Html.fromHtml(parser.nextText()));
                                            }
                                            if (tag.equalsIgnoreCase("content:encoded")) {
                                                // When content:encoded follows description, its text
                                                // replaces the description. The image link becomes
                                                // the last img source the ImageGetter saw in this
                                                // item.
                                                rssItems.setDescripcion(Html.fromHtml(parser.nextText(), new ImageGetter(), null));//imagen
                                                linkImagen = imageSource;
                                                rssItems.setLinkImagen(linkImagen);
                                            }
                                            if (tag.equalsIgnoreCase("enclosure")) {
                                                // Uses the url attribute, wherever it stands.
                                                rssItems.setLinkImagen(parser.getAttributeValue(null, "url"));
                                            }
                                            if (tag.toLowerCase().contains("media:thumbnail")) {
                                                rssItems.setLinkImagen(parser.nextText());
                                            }
                                            // Any tag name containing "image" matches. If such a
                                            // tag has child elements, nextText throws and the
                                            // catch ends the download. Items saved before that
                                            // stay in the database.
                                            if (tag.toLowerCase().contains("image")) {
                                                rssItems.setLinkImagen(parser.nextText());
                                            }
                                            // A later matching tag overwrites an earlier one, so
                                            // among image tags the last one in the item wins.
                                            if (tag.equalsIgnoreCase("enclosure")) {
                                                rssItems.setLinkImagen(parser.getAttributeValue(null, "url"));
                                            }
                                            if (tag.equalsIgnoreCase("author") || tag.equalsIgnoreCase("dc:creator")) {
                                                rssItems.setAuthor(parser.nextText());
                                            }
                                            if (tag.equalsIgnoreCase("source")) {
                                                rssItems.setSource(parser.nextText());

                                            }
                                            break;
                                        case XmlPullParser.END_TAG:
                                            tag = parser.getName();
                                            if (tag.equalsIgnoreCase("item")) {
                                                DebugLog.d(TAG, "Salvado " + rssItems.getTitulo());
                                                noticiasDescargadas.add(rssItems);
                                                salvaRss(rssItems);
                                                parar = 1;// ya encontre mi noticia
                                            }
                                            break;
                                    }
                                    if (parar == 0) parserEvent = parser.next();
                                }
                            }
                            break;
                    }
                    // siguiente evento
                    parserEvent = parser.next();
                }


            } catch (Exception e) {
                Log.e(TAG, "Error en la llamada de la red", e);
                error = true;
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nada que hacer
                }
            }
            // Runs after success and after an error. Detaching and attaching the fragment runs
            // onCreateView again, which restarts the loader over the table.
            // Two transactions: AndroidX fragments drop a detach and attach made in one.
            getFragmentManager().beginTransaction().detach(RssFragment.this).commit();//reinicio el fragment
            getFragmentManager().beginTransaction().attach(RssFragment.this).commit();

            return noticiasDescargadas;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            adapter.notifyDataSetChanged();

            progressDialog = ProgressDialog.show(context,
                    getString(R.string.espere),
                    getString(R.string.descargandonoticias),
                    true,// mensaje indeterminado
                    true);// mensaje cancelable

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task with interruption. onPostExecute is
                    // then not called, and items already saved remain.
                    tarea.cancel(true);
                }
            });
            Snackbar.make(view, getString(R.string.descargandonoticias), Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // After a cancel, the returned list is replaced with an empty one.
            noticiasDescargadas = new ArrayList<RssItems>();

        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(values[0]);
        }

        @Override
        protected void onPostExecute(List<RssItems> noticias) {
            progressDialog.dismiss();
            if (error) {
                Toast.makeText(context, "Error al descargar las noticias de " + URL_RSS, Toast.LENGTH_LONG).show();
            }
        }

        class ImageGetter1 implements Html.ImageGetter {
            public Drawable getDrawable(String source) {
                return null;
            }
        }

        // guarda la fuente de la imagen encontrada en el HTML
        class ImageGetter implements Html.ImageGetter {
            /**
             * Records each img source in the HTML. A later image overwrites an earlier one. The
             * empty BitmapDrawable lets fromHtml go on without downloading anything.
             */
            public Drawable getDrawable(String source) {
                imageSource = source;
                return new BitmapDrawable();
            }
        }
    }

    //salvar en RssDataBase el objeto
    private void salvaRss(RssItems itemRss) {
        RssDBHelper rssDBHelper;
        String imageLink;

        imageLink = itemRss.getLinkImagen();
        // Empty, null or the text "null" are stored as the marker "not_imagen", so the column
        // never holds an empty link.
        if (imageLink == null || imageLink.equals("null") || imageLink.equals(""))
            imageLink = "not_imagen";
        else
            imageLink = itemRss.getLinkImagen();

        rssDBHelper = new RssDBHelper(context);

        rssDBHelper.saveToDatabase(itemRss.getTitulo(),
                itemRss.getLink(),
                itemRss.getDescripcion().toString(),
                itemRss.getFecha(),
                imageLink,
                itemRss.getAuthor(),
                itemRss.getSource());

    }
    //conversión de fecha
    private String conversionDate(String date) {

        String dateConverted = "";
        // The Z pattern expects a numeric offset such as +0000, so fractions of a second are
        // dropped, and a "Z" suffix or an offset such as +03:00 is written in that form first.
        // Input that still does not match the pattern returns "" from this method.
        date = date.trim().replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        SimpleDateFormat formatolocl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date d = formatolocl.parse(date);

            // cambiamos el formato de la fecha a cadena
            SimpleDateFormat formatofecha = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", new Locale("us_US"));
            dateConverted = formatofecha.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateConverted;
    }

}
