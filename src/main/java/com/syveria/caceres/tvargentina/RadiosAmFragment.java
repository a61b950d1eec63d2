/*
 * Ties MediosListFragment to the RADIOSAM column. The nested helper refreshes the AM list once its
 * fragment has built an adapter.
 */
package com.syveria.caceres.tvargentina;

/**
 * Lista de radios AM (Constants.RADIOSAM).
 */
public class RadiosAmFragment extends MediosListFragment {

    public RadiosAmFragment() {
        super(Constants.RADIOSAM);
    }

    public static class inicializarButtonHelper {
        public static void inicializar() {
            MediosListFragment.inicializar(Constants.RADIOSAM);
        }
    }
}
