/*
 * Ties MediosListFragment to the RADIOSFM column. The nested helper refreshes the FM list once its
 * fragment has built an adapter.
 */
package com.syveria.caceres.tvargentina;

/**
 * Lista de radios FM (Constants.RADIOSFM).
 */
public class RadiosFmFragment extends MediosListFragment {

    public RadiosFmFragment() {
        super(Constants.RADIOSFM);
    }

    public static class inicializarButtonHelper {
        public static void inicializar() {
            MediosListFragment.inicializar(Constants.RADIOSFM);
        }
    }
}
