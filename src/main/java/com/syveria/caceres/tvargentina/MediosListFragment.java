package com.syveria.caceres.tvargentina;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syveria.caceres.tvargentina.Adaptadores.MediosAdapter;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;

/**
 * Base de PrensaFragment, RadiosAmFragment y RadiosFmFragment: muestra MainActivity.sqliteToList
 * en un MediosAdapter filtrado a la categoría de medioUsado. El adaptador de cada categoría queda
 * en adaptadores[medioUsado] para que inicializarButtonHelper lo refresque.
 */
public abstract class MediosListFragment extends Fragment {

    private static final String TAG = "MediosListFragment";
    private static final MediosAdapter[] adaptadores = new MediosAdapter[4];

    private final int medioUsado;
    RecyclerView recyclerview;
    SwipeRefreshLayout refreshLayout;
    MediosAdapter adapter;

    protected MediosListFragment(int medioUsado) {
        this.medioUsado = medioUsado;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_medios, container, false);
        DebugLog.d(TAG, "medioUsado = " + medioUsado);

        recyclerview = view.findViewById(R.id.reciclador);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MediosAdapter(getContext(), MainActivity.sqliteToList, medioUsado);
        recyclerview.setAdapter(adapter);
        adaptadores[medioUsado] = adapter;
        //solo los medios de esta categoría
        adapter.getFilter().filter("");

        //refresco con swipe
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.getFilter().filter("");
                refreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Vuelve a dibujar las filas de la categoría, si su fragmento ya fue creado.
     */
    protected static void inicializar(int medioUsado) {
        if (adaptadores[medioUsado] != null) {
            adaptadores[medioUsado].notifyDataSetChanged();
        }
    }
}
