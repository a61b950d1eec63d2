package com.syveria.caceres.tvargentina.RssDataBase;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syveria.caceres.tvargentina.DataBase.RssItems;
import com.syveria.caceres.tvargentina.MainActivity;
import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;
import com.syveria.caceres.tvargentina.Utilidades.PersonalItemClickListener;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.Utilidades.RssAlertDialog;
import com.syveria.caceres.tvargentina.Utilidades.Utils;
import com.syveria.caceres.tvargentina.WebBrowserActivity;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class AdaptadorRss extends RecyclerView.Adapter<AdaptadorRss.ViewHolder> {

    private final Context contexto;
    private Cursor items;
    /**
     * One play flag per adapter position, grown in swapCursor to the cursor's rows. It is static,
     * so every adapter instance shares the same flags, as it does leyendo and posicion.
     */
    private static boolean[] toggle_leer = new boolean[50];
    private static boolean leyendo = false;
    private static String TAG = "AdaptadorRss";
    private static int posicion;

    /**
     * Calcular días entre fechas.
     */
    public static int daysBetween(Date dayOne, Date dayTwo) {
        int dias = 0;
        // Counts 24-hour steps while dayOne is still before dayTwo, so any partial day counts as a
        // full one. dayOne is moved forward in place and the caller's Date ends at or after
        // dayTwo. If dayOne is not before dayTwo, the result is 0.
        while (dayOne.before(dayTwo)) {
            dayOne.setTime(dayOne.getTime() + 1000 * 60 * 60 * 24);
            dias++;
        }
        return dias;
    }

    /**
     * Adaptador de vista para del Feed de Noticias con algunos controles.
     */
    public AdaptadorRss(Context contexto) {
        this.contexto = contexto;
    }


    // Este método devuelve el ID del Feed del item que se ha pulsado dentro del RecyclerView
    private String obtenerIdRss(int position) {
        // Returns null when there is no cursor yet or when the position is outside the cursor's
        // rows.
        if (items != null) {
            if (items.moveToPosition(position)) {
                return items.getString(ConsultaRss.ID_RSS);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public AdaptadorRss.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_rss_big, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        items.moveToPosition(position);

        String title = items.getString(ConsultaRss.TITLE).trim();
        holder.viewTitle.setText(title);


        // When the description is null or empty, the title fills the description view, so that
        // view is always visible.
        if (items.getString(ConsultaRss.DESCRIPCION) != null && !items.getString(ConsultaRss.DESCRIPCION).equals("")) {
            holder.viewDescripcion.setText(Html.fromHtml(items.getString(ConsultaRss.DESCRIPCION), null, null));
            holder.viewDescripcion.setVisibility(View.VISIBLE);
        } else {
            holder.viewDescripcion.setText(Html.fromHtml(items.getString(ConsultaRss.TITLE), null, null));
            holder.viewDescripcion.setVisibility(View.VISIBLE);
        }

        String pubDate = items.getString(ConsultaRss.PUB_DATE);
        holder.viewPubData.setText(convertirFecha(pubDate));

        // Concatenating with "" turns a null column into the text "null", which is what hides the
        // author view.
        String autor = ("" + items.getString(ConsultaRss.AUTHOR));
        if (autor.equals("null") || autor.equals(null)) {
            holder.viewAuthor.setVisibility(View.GONE);
        } else {
            holder.viewAuthor.setText(autor);
            holder.viewAuthor.setVisibility(View.VISIBLE);
        }


        String link = items.getString(ConsultaRss.LINKIMAGE);
        // "not_imagen" is the stored marker for rows without an image.
        if (link.equals("not_imagen")) {
            // Si el item no tiene imagen asignada se oculta el control imageView para que no aparezca en blanco
            holder.viewImage.setVisibility(View.GONE);
        } else {

            holder.viewImage.setVisibility(View.VISIBLE);

            // Images are scaled to 480x270, a 16:9 frame. Picasso shows no_cover_art when the load
            // fails.
            Picasso.get()
                    .load(link)
                    .resize(480, 270)
                    .error(R.drawable.no_cover_art)
                    .into(holder.viewImage);
        }

        // Inicializamos el boton de reproduccion
        statusLectura(holder, toggle_leer[position], !toggle_leer[position], position);

        //Abrir noticia completa en Web (título y botón)
        View.OnClickListener abrirNoticia = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Se posiciona el cursor en el item pulsado
                items.moveToFirst();
                int adapterPosition = holder.getAdapterPosition();
                items.moveToPosition(adapterPosition);

                String url = items.getString(ConsultaRss.LINK);

                // Mediante una opcion de preferencias obtenemos el tipo de navegador a usar.
                boolean tipoNavegador = PreferenciasClass.getBrowser(contexto);

                // Se usa el navegador por defecto
                if (!tipoNavegador) {
                    // The default browser receives a VIEW intent. Otherwise the URL goes to
                    // WebBrowserActivity under the "UrlWeb" extra.
                    Utils.abrirEnlace(contexto, url);
                } else {
                    Intent intentBrowser = new Intent(contexto, WebBrowserActivity.class);
                    intentBrowser.putExtra("UrlWeb", url);
                    contexto.startActivity(intentBrowser);
                }
            }
        };
        holder.viewTitle.setOnClickListener(abrirNoticia);

        // Se implemento el metodo clic y el metodo long clic sobre los items del recyclerView.
        holder.setClickListener(new PersonalItemClickListener() {

            // Click sobre item
            @Override
            public void onClick(View v, int position, boolean esLongClic) {

                if (esLongClic) {
                    Snackbar.make(v, "Click largo", Snackbar.LENGTH_SHORT).show();
                } else {
                    // Click corto: diálogo de la noticia (leer, abrir la web)
                    items.moveToPosition(position);
                    RssItems noticia = new RssItems();
                    noticia.setTitulo(items.getString(ConsultaRss.TITLE));
                    noticia.setDescripcion(items.getString(ConsultaRss.DESCRIPCION));
                    noticia.setLink(items.getString(ConsultaRss.LINK));
                    new RssAlertDialog(contexto, MainActivity.textToSpeechClass, noticia).show();
                }
            }
        });


        // Leer ultima Posicion de imagen pulsada
        holder.viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Actualizar el ultimo item pulsado.
                posicion = holder.getAdapterPosition();
            }
        });


        // Boton Reproductor TTS PLAY
        holder.iconoLeer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inicializarLeer(holder);

                // Llamada al metodo estático previamente instanciado
                MainActivity.ButtonHelper.PararLectura();

                posicion = holder.getAdapterPosition();


                // Se posiciona el cursor en la ultima posicion guardada.
                items.moveToPosition(posicion);

                String title = items.getString(ConsultaRss.TITLE);
                String description = items.getString(ConsultaRss.DESCRIPCION);

                // Llamada al metodo estático previamente instanciado
                MainActivity.ButtonHelper.LeerNoticia(title + ". " + description);

                // Ponemos variable leyendo a true
                leyendo = true;

                // Marks only the pressed row. The full rebind then repaints every other row from
                // its now-cleared flag.
                statusLectura(holder, true, false, posicion);
                notifyDataSetChanged();

            }
        });


        // Boton Reproductor TTS STOP
        holder.iconoParar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inicializarLeer(holder);
                posicion = holder.getAdapterPosition();
                items.moveToPosition(posicion);

                // Llamada al metodo estático previamente instanciado
                MainActivity.ButtonHelper.PararLectura();
                // Ponemos variable leyendo a false
                leyendo = false;

                notifyDataSetChanged();
            }
        });


        //Abrir noticia completa en Web
        holder.button.setOnClickListener(abrirNoticia);

    }


    @Override
    public int getItemCount() {
        // Reports zero until a cursor is swapped in, so onBindViewHolder is never reached with a
        // null cursor.
        if (items != null)
            return items.getCount();
        return 0;
    }

    /**
     * A null cursor is ignored, so the adapter keeps showing the cursor it already had.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor != null) {
            items = cursor;
            if (toggle_leer.length < cursor.getCount()) {
                toggle_leer = Arrays.copyOf(toggle_leer, cursor.getCount());
            }
            notifyDataSetChanged();
        }
    }

    public Cursor getCursor() {
        return items;
    }


    // Asigna los iconos de reproductor y su color.
    public void statusLectura(ViewHolder holder, Boolean lectura, boolean sinLectura, int position) {

        // A true first flag shows both icons with play highlighted and marks the position as
        // reading. A true second flag hides stop and clears the mark. If both are false, nothing
        // changes.
        if (lectura) {
            //PLAY
            holder.iconoLeer.setVisibility(View.VISIBLE);
            holder.iconoLeer.setImageDrawable(ContextCompat.getDrawable(contexto, R.drawable.ic_volume_up_white_24dp));
            holder.iconoLeer.setColorFilter(ContextCompat.getColor(contexto, R.color.colorControlActivated)); // Icon Color
            //STOP
            holder.iconoParar.setVisibility(View.VISIBLE);
            holder.iconoParar.setImageDrawable(ContextCompat.getDrawable(contexto, R.drawable.ic_volume_off_white_24dp));
            holder.iconoParar.setColorFilter(ContextCompat.getColor(contexto, R.color.icon_tint_normal)); // Icon Color

            toggle_leer[position] = true;

        } else if (sinLectura) {
            //PLAY
            holder.iconoLeer.setVisibility(View.VISIBLE);
            holder.iconoLeer.setImageDrawable(ContextCompat.getDrawable(contexto, R.drawable.ic_volume_up_white_24dp));
            holder.iconoLeer.setColorFilter(ContextCompat.getColor(contexto, R.color.icon_tint_normal)); // Icon Color
            //STOP
            holder.iconoParar.setVisibility(View.INVISIBLE);
            holder.iconoParar.setImageDrawable(ContextCompat.getDrawable(contexto, R.drawable.ic_volume_off_white_24dp));
            holder.iconoParar.setColorFilter(ContextCompat.getColor(contexto, R.color.icon_tint_normal)); // Icon Color

            toggle_leer[position] = false;
        }
    }


    private void inicializarLeer(ViewHolder holder) {
        // Clears every flag. Each pass repaints only the given holder, so that holder ends in the
        // play-only state.
        for (int i = 0; i < toggle_leer.length; i++) {
            statusLectura(holder, false, true, i);
            toggle_leer[i] = false;
        }
    }


    /**
     * Convertir fecha feed a formato legible por el locale con fecha relativa al día actual.
     */
    private String convertirFecha(String fechaRss) {


        // Feed dates look like "Tue, 10 Jun 2003 04:00:00 GMT". Locale.US lets the English day and
        // month names parse on any device, while the output format uses the device locale.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

        String fechaPub = "";

        try {

            Date d = dateFormatIn.parse(fechaRss);//catch exception

            SimpleDateFormat dateFormatOut = new SimpleDateFormat("dd MMMM yyyy HH:mm");
            String fechaPublicacion = dateFormatOut.format(d);

            Timestamp timestamp1 = new Timestamp(d.getTime());
            Timestamp timestamp2 = new Timestamp(new Date().getTime());

            // Whole seconds from publication to now. For example, 7200 gives 120 minutes and 2
            // hours, so the hours branch wins.
            long diferencia = (timestamp2.getTime() / 1000) - (timestamp1.getTime() / 1000);

            // Filtramos los casos que retorna la condicional
            int valorMinutos = (int) (diferencia / 60); // Los valores tiene que ser casteados a (int)
            int valorHoras = (int) (diferencia / 3600);

            // daysBetween calcula los dias entre la fecha de publicacion de la noticia y la fecha actual
            int valorDias = daysBetween(d, new Date()) - 1;


            // A publication date in the future makes the difference zero or negative, so no branch
            // matches and an empty string is returned. A date that fails to parse also returns an
            // empty string.
            if (valorDias > 0) {
                fechaPub = "Hace " + valorDias + " dias, " + fechaPublicacion;
                DebugLog.d(TAG, fechaPub);
            } else if (valorHoras > 0) {
                fechaPub = "Hace " + valorHoras + " horas, " + fechaPublicacion;
                DebugLog.d(TAG, fechaPub);
            } else if (valorMinutos > 0) {
                fechaPub = "Hace " + valorMinutos + " minutos, " + fechaPublicacion;
                DebugLog.d(TAG, fechaPub);
            } else if (diferencia > 0) {
                fechaPub = "Hace  " + diferencia + " segundos, " + fechaPublicacion;
                DebugLog.d(TAG, fechaPub);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fechaPub;

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        TextView viewTitle;
        TextView viewDescripcion;
        TextView viewPubData;
        TextView viewAuthor;
        TextView viewSource;
        ImageView viewImage;
        ImageView iconoLeer;
        ImageView iconoParar;
        Button button;
        PersonalItemClickListener clickListener;

        public ViewHolder(View view) {

            super(view);

            // Defining Views
            viewTitle = view.findViewById(R.id.title_rss_big);
            viewDescripcion = view.findViewById(R.id.descripcion_rss_big);
            viewPubData = view.findViewById(R.id.pub_data_rss_big);
            viewImage = view.findViewById(R.id.image_rss_big);
            button = view.findViewById(R.id.botonNoticia_rss_big);
            viewAuthor = view.findViewById(R.id.author_rss_big);

            iconoLeer = view.findViewById(R.id.icon_leer_rss_big);
            iconoParar = view.findViewById(R.id.icon_parar_rss_big);

            view.setTag(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        /**
         * This is set again on every bind, so the listener always belongs to the row's current
         * data.
         */
        public void setClickListener(PersonalItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        // implement setOnClickListener event on item view.
        @Override
        public void onClick(View view) {

            // pass the view to Event Handler
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {

            // pass the view to Event Handler
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so no regular click follows it.
            return true;
        }
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urlDisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                DebugLog.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Las constantes para cada columna
     */
    interface ConsultaRss {

        /**
         * Column indexes into the cursor. They must match the column order of the query that
         * produces it.
         */
        int ID_RSS = 1;
        int TITLE = 2;
        int LINK = 3;
        int DESCRIPCION = 4;
        int PUB_DATE = 5;
        int LINKIMAGE = 6;
        int AUTHOR = 7;
        int SOURCE = 8;


    }
}
