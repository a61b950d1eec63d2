/*
 * Ties MediosListFragment to the DIARIOS column. The nested helper redraws this list once its
 * adapter exists, without needing the fragment.
 */
package com.syveria.caceres.tvargentina;

/**
 * Lista de diarios (Constants.DIARIOS).
 */
public class PrensaFragment extends MediosListFragment {

    public PrensaFragment() {
        super(Constants.DIARIOS);
    }

    public static class inicializarButtonHelper {
        public static void inicializar() {
            MediosListFragment.inicializar(Constants.DIARIOS);
        }
    }
}
