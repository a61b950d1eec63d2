/*
 * Shows a list of AM radio stations in a RecyclerView, one row per MedioItemCast with logo, name,
 * frequency and "city, country", and narrows the list by station name through a Filter. setData
 * hands in the list that is shown and takes a copy of it as the full list, and the filter rebuilds
 * the shown list from that copy. setData has to run before filtering, because the filter reads
 * that copy. A tap on the logo or the text goes to the ItemClickListener given to the constructor.
 * The options icon first stores the row's web address, name and position in
 * MainActivity.medioActivo and in pos, and then opens a popup menu whose handler reads that shared
 * state to play the station, open its web page or save it as a favourite.
 */
package com.syveria.caceres.tvargentina.RadioAm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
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
import com.syveria.caceres.tvargentina.Utilidades.FileFromAsset;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.WebBrowserActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterRadioAm extends RecyclerView.Adapter<ListAdapterRadioAm.ViewHolder> implements Filterable {
    /**
     * Used only by setImageLocal, which pairs it with a width of 148; 148/444 is one third.
     */
    private static final float mAspectRatio = 148f / 444;
    private final ItemClickListener mClickListener;

    /**
     * The shown list is the same object passed to setData, so filtering clears and refills the
     * caller's list in place.
     */
    private List<MedioItemCast> videos;
    /**
     * The full list that every filter pass starts from; publishResults never changes it, so
     * filtering again after a narrower query can bring items back.
     */
    private List<MedioItemCast> videosCompleta;
    /**
     * Position of the row whose options menu was opened last; the Play action in
     * MyMenuItemClickListener reads it.
     */
    private int pos;

    /**
     * A null or empty query keeps every item; otherwise the query is lower-cased and trimmed and
     * matched as a substring of each name, so "  Mitre " becomes "mitre" and matches "Radio
     * Mitre". A query of only spaces trims to "" and matches all.
     */
    private Filter videosFiltrada = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<MedioItemCast> videosFiltradaList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                videosFiltradaList.addAll(videosCompleta);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (MedioItemCast video : videosCompleta) {
                    if (video.getNombre().toLowerCase().contains(filterPattern)) {
                        videosFiltradaList.add(video);

                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = videosFiltradaList;
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refills the shown list instead of replacing it, so the reference stays the one given
            // to setData.
            videos.clear();
            videos.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public ListAdapterRadioAm(ItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_tv_cast, parent, false);
        return ViewHolder.newInstance(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The handlers below keep this bound position and item, not the adapter position at tap
        // time.
        final MedioItemCast item = videos.get(position);


        viewHolder.setTitle(item.getNombre());
        viewHolder.setSubTitle(item.getFrecuencia());
        viewHolder.setDescription(item.getCiudad() + ", " + item.getPais());
        viewHolder.setImageRemote(item.getLogo());
        viewHolder.mImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.itemClicked(v, item, position);
            }
        });
        viewHolder.mTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.itemClicked(v, item, position);
            }
        });
        // The menu handler has no row argument, so the station's web address and name go into the
        // shared MainActivity.medioActivo first and the position goes into pos.
        viewHolder.mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                MainActivity.medioActivo.URLWEB = videos.get(position).getWeburl();
                MainActivity.medioActivo.NOMBRE = videos.get(position).getNombre();
                showPopupMenu(viewHolder.mImgMenu, position, viewHolder);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Gives 0 before setData has supplied a list.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Filter getFilter() {
        return videosFiltrada;
    }

    public void setData(List<MedioItemCast> items) {
        videos = items;
        // This copy is the base for filtering, so later changes to the shown list do not shrink
        // it.
        videosCompleta = new ArrayList<>(videos);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    private void showPopupMenu(View view, int position, ViewHolder viewHolder) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_tv, popup.getMenu());
        // The listener keeps the options icon as the anchor view for its Snackbar and click
        // callback.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(view));
        popup.show();

    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private View v;

        public MyMenuItemClickListener(View v) {
            this.v = v;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                // Play reports the row saved in pos through the same callback as a tap on the row.
                case R.id.Play_tv:
                    Snackbar.make(v, "Abriendo stream de "+ MainActivity.medioActivo.NOMBRE, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    mClickListener.itemClicked(v, videos.get(pos), pos);
                    return true;

                case R.id.Abrir_enlace_web:

                    // When the browser preference is false the address opens in an external app
                    // through ACTION_VIEW; otherwise it goes to WebBrowserActivity as the "UrlWeb"
                    // extra.
                    if (!PreferenciasClass.getBrowser(MainActivity.getContext())) {
                        // Without a web address, fall back to a search for the station name
                        if ( MainActivity.medioActivo.URLWEB.equals("")){

                            // The search address is written back into medioActivo.URLWEB;
                            // Uri.encode percent-encodes the name, so "Radio 10" becomes
                            // "Radio%2010".
                            MainActivity.medioActivo.URLWEB = "https://www.google.com/search?client=firefox-b-d&q=" +  Uri.encode(MainActivity.medioActivo.NOMBRE);

                        }
                        Intent intentWeb = new Intent(Intent.ACTION_VIEW);
                        intentWeb.setData(Uri.parse(MainActivity.medioActivo.URLWEB));
                        MainActivity.getContext().startActivity(intentWeb);
                    } else {
                        Intent intent = new Intent(MainActivity.getContext(), WebBrowserActivity.class);
                        intent.putExtra("UrlWeb", MainActivity.medioActivo.URLWEB);
                        MainActivity.getContext().startActivity(intent);
                    }
                    Snackbar.make(v, "Abriendo " + MainActivity.medioActivo.NOMBRE, Snackbar.LENGTH_SHORT).show();

                    return true;
                case R.id.Favoritos:
                    // Only one name is kept under the key "favoritos", so each new favourite
                    // replaces the one before; commit writes synchronously.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.getContext()).edit();
                    editor.putString("favoritos", MainActivity.medioActivo.NOMBRE);
                    editor.commit();
                    Toast.makeText(MainActivity.getContext(), "Agregado a favoritos " + MainActivity.medioActivo.NOMBRE, Toast.LENGTH_SHORT).show();
                    return true;

                default:
            }
            // Returning false leaves menu items that are not handled here unconsumed.
            return false;
        }
    }
    public interface ItemClickListener {
        void itemClicked(View view, MedioItemCast videoItem, int pos);
    }

    /**
     * Holds the row's child views, looked up once in newInstance so that binding does not search
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mParent;
        private final View mTextContainer;
        private ImageView mImgView;
        private ImageView mImgMenu;
        private TextView mTitleView;
        private TextView mSubTitleView;
        private TextView mDescriptionView;
        private AQuery mAquery;

        public static ViewHolder newInstance(View parent) {
            ImageView imgView = parent.findViewById(R.id.medio_logo_cast);
            ImageView imgMenu = parent.findViewById(R.id.boton_opciones_medios_cast);
            TextView titleView = parent.findViewById(R.id.titulo_principal_cast);
            TextView subTitleView = parent.findViewById(R.id.medio_subtitulo_1_cast);
            TextView descriptionView = parent.findViewById(R.id.medio_informacion_cast);
            View textContainer = parent.findViewById(R.id.text_container_cast);
            // The AQuery instance is tied to this row's view and loads its logo images.
            AQuery aQuery = new AQuery(parent);

            return new ViewHolder(parent, imgView, imgMenu, textContainer, titleView, subTitleView, descriptionView, aQuery);
        }

        private ViewHolder(View parent, ImageView imgView, ImageView imgMenu, View textContainer, TextView titleView, TextView subTitle, TextView descriptionView, AQuery aQuery) {
            super(parent);
            mParent = parent;
            mImgView = imgView;
            mImgMenu = imgMenu;
            mTextContainer = textContainer;
            mTitleView = titleView;
            mSubTitleView = subTitle;
            mDescriptionView = descriptionView;
            mAquery = aQuery;
        }

        public void setTitle(String text) {
            mTitleView.setText(text);
        }

        public void setSubTitle(String text) {
            mSubTitleView.setText(text);
        }

        public void setDescription(String text) {
            mDescriptionView.setText(text);
        }

        /**
         * Sizes the logo view to 120 by 72 and has AQuery load the image from the url.
         */
        public void setImageRemote(String url) {
            mAquery.id(mImgView).width(120, true).height(72, true).image(url);
        }

        public void setImageLocal(String fileName) {
            // An empty asset name falls back to the "image not available" asset.
            if (fileName.equals("")) {
                fileName = "icn_imagen_not_avaible.png";
            }
            Bitmap bitmap = FileFromAsset.loadBitmapFromAsset(MainActivity.getContext(), fileName);
            mAquery.id(mImgView).width(148).image(bitmap, mAspectRatio);
        }

        /**
         * Puts the listener on the whole row, unlike the logo and text listeners set in
         * onBindViewHolder.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            mParent.setOnClickListener(listener);
        }

        public ImageView getImageView() {
            return mImgView;
        }
    }


}
