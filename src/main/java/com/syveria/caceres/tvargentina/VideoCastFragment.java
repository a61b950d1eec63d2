/*
 * Shows one channel catalog in a RecyclerView through ListAdapterTvLocal. newInstance stores the
 * catalog address as the "catalogUrl" argument. onCreateView starts a cargarCatalogo task with
 * that address, and each swipe starts another. The task calls ProviderTvInter.buildMedia off the
 * main thread, then hands a copy of the result to the adapter and stops the refresh spinner. A tap
 * passes the item's bundle and YouTube id to YouTubePlayerActivity.
 */
package com.syveria.caceres.tvargentina;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syveria.caceres.tvargentina.DataBase.MedioItemCast;
import com.syveria.caceres.tvargentina.TvInternacional.ProviderTvInter;
import com.syveria.caceres.tvargentina.TvLocal.ListAdapterTvLocal;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Catálogo de canales de tv (páginas 0 y 1 del ViewPager). La lista se carga en segundo plano
 * desde la URL del catálogo (o el json local sin conexión) y un toque abre YouTubePlayerActivity.
 */
public class VideoCastFragment extends Fragment implements ListAdapterTvLocal.ItemClickListener {

    private static final String TAG = "VideoCastFragment";
    RecyclerView recyclerview;
    SwipeRefreshLayout refreshLayout;
    ListAdapterTvLocal adapter;
    private String urlCatalogo;

    public VideoCastFragment() {
        // Required empty public constructor
    }

    /**
     * onCreateView reads both values straight from the arguments, so the fragment is expected to
     * be made here. someInt is only logged, while catalogUrl is the address every load uses.
     */
    public static VideoCastFragment newInstance(int someInt, String catalogUrl) {
        VideoCastFragment myFragment = new VideoCastFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("catalogUrl", catalogUrl);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_medios, container, false);
        // Read again on each view creation, so a recreated fragment reloads from the same address
        // kept in its arguments.
        urlCatalogo = getArguments().getString("catalogUrl");
        DebugLog.d(TAG, "catálogo: " + getArguments().getInt("someInt") + ":" + urlCatalogo);

        recyclerview = view.findViewById(R.id.reciclador);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ListAdapterTvLocal(this);
        recyclerview.setAdapter(adapter);

        //refresco con swipe
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing cancels a task that is still running, so several loads can overlap, and
                // each one calls setData when it finishes.
                new cargarCatalogo().execute(urlCatalogo);
            }
        });

        new cargarCatalogo().execute(urlCatalogo);
        return view;
    }

    @Override
    public void itemClicked(View view, MedioItemCast video, int position) {
        Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
        intent.putExtra("media", video.toBundle());
        intent.putExtra("youtubeid", video.getYoutubeid());
        startActivity(intent);
    }

    /**
     * ProviderTvInter.buildMedia devuelve su lista estática; el adaptador recibe una copia,
     * porque su filtro vacía y rellena la lista que se le da.
     */
    private class cargarCatalogo extends AsyncTask<String, Void, List<MedioItemCast>> {

        @Override
        protected List<MedioItemCast> doInBackground(String... urls) {
            // Any exception from the fetch or the parsing is logged and becomes null, which
            // onPostExecute turns into an empty list.
            try {
                return ProviderTvInter.buildMedia(urls[0]);
            } catch (Exception e) {
                DebugLog.e(TAG, "Error " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<MedioItemCast> medios) {
            refreshLayout.setRefreshing(false);
            // Runs on the main thread. The spinner stops even when the load failed, and setData
            // always gets a non-null list of its own.
            adapter.setData(medios != null ? new ArrayList<>(medios) : new ArrayList<MedioItemCast>());
        }
    }
}
