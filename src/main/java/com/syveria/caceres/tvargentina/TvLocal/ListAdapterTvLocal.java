/*
 * Shows the station list in a RecyclerView, with a name filter and a popup menu on each row.
 * setData gives the adapter its list and keeps a copy of the full set, and the filter rebuilds the
 * shown list from that copy. Each bind fills a row's text and loads its logo: through one shared
 * Picasso when SplashActivity.onlineOk is set, or as a bundled banner otherwise. Taps on the logo
 * or text go to the ItemClickListener. Opening a row's menu stores its position, web URL and name,
 * which the menu listener then reads to play, open the web page or save a favorite.
 */
package com.syveria.caceres.tvargentina.TvLocal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.syveria.caceres.tvargentina.DataBase.MedioItemCast;
import com.syveria.caceres.tvargentina.MainActivity;
import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.SplashActivity;
import com.syveria.caceres.tvargentina.Utilidades.FileFromAsset;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.WebBrowserActivity;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ListAdapterTvLocal extends RecyclerView.Adapter<ListAdapterTvLocal.ViewHolder> implements Filterable {
    /**
     * Receives taps on a row's logo or text, and also the Play choice from the popup menu.
     */
    private final ItemClickListener mClickListener;
    /**
     * One third. It is passed to AQuery as the ratio for the local placeholder image.
     */
    private static final float mAspectRatio = 1f / 3;
    /**
     * The list being shown. It is the very list passed to setData, so filtering replaces that
     * list's contents.
     */
    private List<MedioItemCast> videos;
    /**
     * Copy of the full list made by setData. The filter always searches this copy, so narrowing
     * and then widening the query brings rows back.
     */
    private List<MedioItemCast> videosCompleta;
    private Context mContex;
    /**
     * Position of the row whose menu was opened last; the Play choice reads it.
     */
    private int pos;
    /**
     * Built once, at the first bind, and then used for every logo: each build starts its own
     * threads and cache.
     */
    private static Picasso picasso;

    public ListAdapterTvLocal(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_tv_cast, parent, false);
        // Kept for onBindViewHolder, which builds Picasso from it once. RecyclerView creates a
        // holder before binding it, so this is set before the first bind.
        mContex = v.getContext();
        return ViewHolder.newInstance(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount is zero while videos is null, so binds only happen after setData.
        MedioItemCast item = videos.get(position);
        if (picasso == null) {
            picasso = new Picasso.Builder(mContex.getApplicationContext())
                    .indicatorsEnabled(false)
                    .loggingEnabled(false)
                    .build();
        }
        holder.setTitle(item.getNombre());
        holder.setSubTitle(item.getFrecuencia());
        // A city of Rosario and a country of Argentina show as "Rosario, Argentina".
        holder.setDescription(item.getCiudad() + ", " + item.getPais());
        if (SplashActivity.onlineOk) {
            // The logo is scaled to 300 by 180 pixels, and a failed load shows no_image.
            picasso.load(item.getLogo()).resize(300, 180).error(R.drawable.no_image).into(holder.mImgView);
        }else{
            // Offline, setImageLocal ignores the logo argument and shows the bundled banner.
            holder.setImageLocal(item.getLogo());
        }

        // Listeners are set on every bind and capture this bind's item and position, replacing
        // those left by the row's previous content.
        holder.mImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.itemClicked(v, item, position);
            }
        });
        holder.mTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.itemClicked(v, item, position);
            }
        });

        holder.mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos =position;
                // The name and web URL go into the shared MainActivity.medioActivo before the menu
                // opens, because the menu listener reads them from there.
                MainActivity.medioActivo.URLWEB = videos.get(position).getWeburl();
                MainActivity.medioActivo.NOMBRE = videos.get(position).getNombre();
                showPopupMenu(holder.mImgMenu, position,holder);
            }
        });


    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Filter getFilter() {

        // The same Filter object is returned on every call.
        return videosFiltrada;
    }

    private Filter videosFiltrada = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<MedioItemCast> mediosfiltrado = new ArrayList<>();
            if (constraint == null || constraint.length() == 0){
                mediosfiltrado.addAll(videosCompleta);
            }else {
                String patron = constraint.toString().toLowerCase().trim();
                for (MedioItemCast medio: videosCompleta){
                    if (medio.getNombre().toLowerCase().contains(patron)){
                        mediosfiltrado.add(medio);
                    }
                }
            }
            FilterResults resultados = new FilterResults();
            resultados.values = mediosfiltrado;
            return resultados;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread: it empties the shown list, refills it with the matches and
            // redraws every row.
            videos.clear();
            videos.addAll((List)results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Keeps the caller's list as the shown list and copies it as the full set. If the caller
     * changes its list, setData must be called again, or the filter keeps searching the old full
     * set.
     */
    public void setData(List<MedioItemCast> videoList) {
        videos = videoList;
        videosCompleta = new ArrayList<>(videos);
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void itemClicked(View view, MedioItemCast video, int position);
    }

    /**
     * Holds the row's views, looked up once in newInstance, plus an AQuery bound to the row for
     * the image helpers.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mTextContainer;
        private ImageView mImgView;
        private final View mParent;
        private TextView mTitleView;
        private TextView mDescriptionView;
        private AQuery mAquery;
        private TextView mSubTitleView;
        private ImageView mImgMenu;


        public static ViewHolder newInstance(View parent) {
            ImageView imageView = parent.findViewById(R.id.medio_logo_cast);
            ImageView imageMenu = parent.findViewById(R.id.boton_opciones_medios_cast);
            TextView titleView = parent.findViewById(R.id.titulo_principal_cast);
            TextView subTitleView = parent.findViewById(R.id.medio_subtitulo_1_cast);
            TextView descriptionView = parent.findViewById(R.id.medio_informacion_cast);
            View textContainer = parent.findViewById(R.id.text_container_cast);
            AQuery aquery = new AQuery(parent);
            return new ViewHolder(parent,
                    imageView,
                    imageMenu,
                    textContainer,
                    titleView,
                    subTitleView,
                    descriptionView,
                    aquery);
        }

        private ViewHolder(View parent,
                           ImageView imageView,
                           ImageView imageMenu,
                           View textContainer,
                           TextView titleView,
                           TextView subtitleView,
                           TextView descriptionView,
                           AQuery aquery) {
            super(parent);
            mParent = parent;
            mImgView = imageView;
            mImgMenu = imageMenu;
            mTextContainer = textContainer;
            mTitleView = titleView;
            mSubTitleView = subtitleView;
            mDescriptionView = descriptionView;
            mAquery = aquery;
        }

        public void setTitle(String title) {
            mTitleView.setText(title);
        }

        public void setSubTitle(String title) {
            mSubTitleView.setText(title);
        }

        public void setDescription(String description) {
            mDescriptionView.setText(description);
        }

        public void setImageRemote(String thumb) {
            // Sizes the logo view to 120 by 72 and loads thumb into it through AQuery.
            mAquery.id(mImgView).width(120, true).height(72, true).image(thumb);
        }

        public void setImageLocal(String thumb) {
            mAquery.id(mImgView).width(148);
            // The banner is read from assets on every call, using MainActivity's context, and
            // passed to AQuery with mAspectRatio.
            mAquery.image(FileFromAsset.loadBitmapFromAsset(MainActivity.getContext(), "sin_conexion_banner.png"), mAspectRatio);

        }

        /**
         * Sets a listener on the whole row view, apart from the logo and text listeners set in
         * onBindViewHolder.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            mParent.setOnClickListener(listener);
        }

        public ImageView getImageView() {
            return mImgView;
        }

    }

    /**
     * Inflates menu_popup_tv anchored on the row's menu button. The listener finds the row through
     * pos and medioActivo, not through this method's arguments.
     */
    private void showPopupMenu(View view, int posi, ViewHolder holder) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.menu_popup_tv, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(view));
        popup.show();
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private View anchorView;

        public MyMenuItemClickListener(View view) {
            anchorView = view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                // Play sends the row at pos to the click listener, as a tap on the row would, with
                // the menu button as the view.
                case R.id.Play_tv:
                    Snackbar.make(anchorView, "Abriendo stream de " + MainActivity.medioActivo.NOMBRE, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    mClickListener.itemClicked(anchorView, videos.get(pos), pos);
                    return true;
                case R.id.Abrir_enlace_web:
                    // With the in-app browser setting off, the URL is opened by whatever app
                    // handles ACTION_VIEW. An empty URL is first replaced, inside medioActivo
                    // itself, by a web search for the station's URL-encoded name.
                    if (!PreferenciasClass.getBrowser(MainActivity.getContext())) {
                        String buscador = "https://www.google.com/search?client=firefox-b-d&q=";
                        if (MainActivity.medioActivo.URLWEB.equals("")) {
                            MainActivity.medioActivo.URLWEB = buscador + Uri.encode(MainActivity.medioActivo.NOMBRE);}
                    MainActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.medioActivo.URLWEB)));
                    }else{
                        // With the setting on, WebBrowserActivity receives the URL under the extra
                        // key UrlWeb.
                        Intent myIntent = new Intent(MainActivity.getContext(), WebBrowserActivity.class);
                        myIntent.putExtra("UrlWeb", MainActivity.medioActivo.URLWEB);
                        MainActivity.getContext().startActivity(myIntent);
                    }
                    Snackbar.make(anchorView, "Abriendo " + MainActivity.medioActivo.NOMBRE, Snackbar.LENGTH_SHORT).show();
                    return true;
                case R.id.Favoritos:
                    // Favorites hold one name only: each add overwrites the single "favoritos"
                    // string, and commit writes it before returning.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.getContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("favoritos", MainActivity.medioActivo.NOMBRE);
                    editor.commit();
                    Toast.makeText(MainActivity.getContext(), "Agregado a favoritos " + MainActivity.medioActivo.NOMBRE, Toast.LENGTH_SHORT).show();
                    return true;
                default:
            }
            // Items not handled above return false, so the click is passed on.
            return false;
        }
    }
    @Override
    public long getItemId(int position) {
        // Returns the base adapter's id, which is NO_ID unless stable ids are in use.
        return super.getItemId(position);
    }

    /**
     * Downloads a bitmap from the first URL on a background thread, then sets it on the given
     * ImageView.
     */
    private class DownloadImageTask extends AsyncTask<String , Void , Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // decodeStream returns null for data it cannot decode, and any exception also
                // leaves the bitmap null.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread after doInBackground, and a null result is passed to the
            // view as it is.
            bmImage.setImageBitmap(result);
        }
    }

}
