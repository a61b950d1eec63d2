/*
 * Prepares a dialog for one RSS entry, showing its title and description, with buttons to close
 * it, have the entry read aloud through the given TextToSpeechClass, or open its link. It only
 * configures the builder; the caller still has to show it.
 */
package com.syveria.caceres.tvargentina.Utilidades;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syveria.caceres.tvargentina.DataBase.RssItems;
import com.syveria.caceres.tvargentina.R;

public class RssAlertDialog extends AlertDialog.Builder{

    private Context contexto;
    private RssItems rssItem;
    private TextToSpeechClass lector;


    public RssAlertDialog(Context context,TextToSpeechClass lector, RssItems rssitem) {
        super(context);
        this.rssItem=rssitem;
        contexto=context;
        this.lector=lector;
        setTitle(rssItem.getTitulo());
        setIcon(context.getResources().getDrawable(R.mipmap.ic_launcher));
        setMessage(rssItem.getDescripcion());
        // A null listener means the button only dismisses the dialog.
        setNegativeButton(context.getString(R.string.cancelar), null);
        setPositiveButton(context.getString(R.string.leer), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    lectura(rssItem);
                }
        });

        setNeutralButton(context.getString(R.string.web), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW hands the link to whatever app handles that URI, if one does.
                Utils.abrirEnlace(contexto, rssItem.getLink());
            }

        });
    }

    private void lectura(RssItems rssitem){
        // Title and description are joined with ". " so speech pauses between them: "Lluvia" and
        // "Mañana" become "Lluvia. Mañana".
        lector.speakAfterCheckingForTTS(rssitem.getTitulo() + ". " + rssitem.getDescripcion());
    }
}
