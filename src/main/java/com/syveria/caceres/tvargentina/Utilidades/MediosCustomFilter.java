/*
 * Narrows a list of media items to one category and to names containing the typed text, for a
 * MediosAdapter. performFiltering walks the full list once, collects the matches in order and
 * rewrites the shared play, pause and stop flag tables in MainActivity so that every row is
 * stopped except, when the checks hold, the row of the previously used medio at its new filtered
 * position, which is marked playing. publishResults then hands the matches to the adapter and
 * refreshes it. Android's Filter runs performFiltering on a worker thread and publishResults on
 * the main thread, so the flag tables are updated before the new list reaches the adapter.
 */
package com.syveria.caceres.tvargentina.Utilidades;

import android.widget.Filter;

import com.syveria.caceres.tvargentina.Adaptadores.MediosAdapter;
import com.syveria.caceres.tvargentina.Constants;
import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.MainActivity;

import java.util.ArrayList;

public class MediosCustomFilter extends Filter
    {

    /**
     * Adapter whose medios list is replaced by each result.
     */
    MediosAdapter adapter;
    /**
     * Full, unfiltered source list; every pass scans it from index 0, and its size bounds the flag
     * rows that get reset.
     */
    ArrayList<MedioItem> filterList;
    /**
     * Category constant (DIARIOS, RADIOSAM, RADIOSFM or TV) that picks the switch branch below.
     */
    int medioUsado;
    boolean privado=false;

    public MediosCustomFilter(ArrayList<MedioItem> filterList, MediosAdapter adapter,int medioUsado)
    {
        this.adapter=adapter;
        this.filterList=filterList;
        this.medioUsado=medioUsado;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults results=new FilterResults();

        // Upper-casing both the constraint and each name makes the match case-insensitive: "voz"
        // becomes "VOZ" and matches a name "La Voz", since "LA VOZ" contains it. An empty
        // constraint is contained in every name, so it keeps the whole category. The constraint
        // must be non-null.
        constraint = constraint.toString().toUpperCase();
        ArrayList<MedioItem> filteredPlayers =new ArrayList<>();

        // Position in the filtered list
        int cuenta=0;


        // Rows 0 to size-1 are first set to stopped in all four categories, including those not
        // being filtered; a kept row below can then be switched to playing.
        for (int i=0;i<filterList.size();i++)
        {
            MainActivity.toggle_play[i][Constants.DIARIOS]=false;
            MainActivity.toggle_pausa[i][Constants.DIARIOS]=false;
            MainActivity.toggle_stop[i][Constants.DIARIOS]=true;

            MainActivity.toggle_play[i][Constants.RADIOSAM]=false;
            MainActivity.toggle_pausa[i][Constants.RADIOSAM]=false;
            MainActivity.toggle_stop[i][Constants.RADIOSAM]=true;

            MainActivity.toggle_play[i][Constants.RADIOSFM]=false;
            MainActivity.toggle_pausa[i][Constants.RADIOSFM]=false;
            MainActivity.toggle_stop[i][Constants.RADIOSFM]=true;

            MainActivity.toggle_play[i][Constants.TV]=false;
            MainActivity.toggle_pausa[i][Constants.TV]=false;
            MainActivity.toggle_stop[i][Constants.TV]=true;

            // privado keeps an item out of RADIOSAM, RADIOSFM and TV; DIARIOS does not check it.
            privado=filterList.get(i).getPrivado();

            // DIARIOS keeps getPrensa items, RADIOSAM AM radios, RADIOSFM radios that are not AM,
            // and TV the TV channels. Any other value matches nothing and yields an empty list.
            switch (medioUsado)
            {
                case Constants.DIARIOS:
                    if (filterList.get(i).getNombre().toUpperCase().contains(constraint))
                    {
                        if(filterList.get(i).getPrensa())
                        {
                            filteredPlayers.add(filterList.get(i));


                            // cuenta, not i, indexes the flags because the adapter shows the
                            // filtered list: if source item 5 is the previous medio and is the
                            // second match, row 1 becomes playing. The check also needs a
                            // non-empty medioAnterior and an active medio whose IDMEDIO is not
                            // "9999".
                            if (filterList.get(i).getId()==MainActivity.cvIdMedioAnterior && MainActivity.medioAnterior!=null && MainActivity.medioAnterior.length()>0 && !MainActivity.medioActivo.IDMEDIO.equals("9999"))
                            {
                                MainActivity.toggle_play[cuenta][Constants.DIARIOS]=true;
                                MainActivity.toggle_pausa[cuenta][Constants.DIARIOS]=false;
                                MainActivity.toggle_stop[cuenta][Constants.DIARIOS]=false;

                            }
                            // cuenta advances only for a kept item, so it always equals the index
                            // that item gets in filteredPlayers.
                            cuenta++;
                        }
                    }
                    break;
                case Constants.RADIOSAM:
                    if (filterList.get(i).getNombre().toUpperCase().contains(constraint)){
                        if(filterList.get(i).getAm() && filterList.get(i).getRadio() && !privado){
                            filteredPlayers.add(filterList.get(i));


                            if (filterList.get(i).getId()==MainActivity.cvIdMedioAnterior && MainActivity.medioAnterior!=null && MainActivity.medioAnterior.length()>0 && !MainActivity.medioActivo.IDMEDIO.equals("9999"))
                            {
                                MainActivity.toggle_play[cuenta][Constants.RADIOSAM]=true;
                                MainActivity.toggle_pausa[cuenta][Constants.RADIOSAM]=false;
                                MainActivity.toggle_stop[cuenta][Constants.RADIOSAM]=false;

                            }
                            cuenta++;
                        }
                    }
                    break;
                case Constants.RADIOSFM:
                    if (filterList.get(i).getNombre().toUpperCase().contains(constraint))
                    {
                        if(!filterList.get(i).getAm() && filterList.get(i).getRadio() && !privado)
                        {
                            filteredPlayers.add(filterList.get(i));

                            if (filterList.get(i).getId()==MainActivity.cvIdMedioAnterior && MainActivity.medioAnterior!=null && MainActivity.medioAnterior.length()>0 && !MainActivity.medioActivo.IDMEDIO.equals("9999"))
                            {
                                MainActivity.toggle_play[cuenta][Constants.RADIOSFM]=true;
                                MainActivity.toggle_pausa[cuenta][Constants.RADIOSFM]=false;
                                MainActivity.toggle_stop[cuenta][Constants.RADIOSFM]=false;

                            }
                            cuenta++;

                        }
                    }
                    break;
                case Constants.TV:
                    if (filterList.get(i).getNombre().toUpperCase().contains(constraint))
                    {
                        if(filterList.get(i).getTv() && !privado)
                        {
                            filteredPlayers.add(filterList.get(i));

                            if (filterList.get(i).getId()==MainActivity.cvIdMedioAnterior && MainActivity.medioAnterior!=null && MainActivity.medioAnterior.length()>0 && !MainActivity.medioActivo.IDMEDIO.equals("9999"))
                            {
                                MainActivity.toggle_play[cuenta][Constants.TV]=true;
                                MainActivity.toggle_pausa[cuenta][Constants.TV]=false;
                                MainActivity.toggle_stop[cuenta][Constants.TV]=false;

                            }
                            cuenta++;
                        }
                    }
                    break;
            }

        }
        // count and values describe the same list; publishResults reads only values.
        results.count=filteredPlayers.size();
        results.values=filteredPlayers;


        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // The adapter gets the filtered list itself, while the next pass still starts from
        // filterList, so widening the search brings items back.
        adapter.medios= (ArrayList<MedioItem>) results.values;

        //REFRESH
        adapter.notifyDataSetChanged();
    }

}
