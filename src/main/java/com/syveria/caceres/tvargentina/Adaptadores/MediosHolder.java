/*
 * Caches the views of one card row in a RecyclerView list of media and turns taps on that row into
 * calls on a shared item listener. The constructor finds each child view once by id, so binding
 * code can fill them without searching the layout again. A normal tap and a long press both reach
 * the same listener method. The listener receives the row's position and a flag that tells the two
 * kinds of touch apart.
 */
package com.syveria.caceres.tvargentina.Adaptadores;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.PersonalItemClickListener;

public class MediosHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

    CardView cv;

    ViewGroup linearLayoutTituloOpcional;
    ImageView medioLogo;
    TextView medioTitulo, medioSubTitulo0, medioSubTitulo1, medioSubTitulo2, medioInfo;
    ImageView iconPlay, iconPausa, iconStop;
    ImageButton mImageButton;
    ViewGroup linearLayoutDetails;
    ViewGroup infoMedios, verDetalles;
    ImageView imageViewExpand;
    TextView notas;
    TextView txtMostrarDetalles;
    ProgressBar progreso;

    /**
     * Set through setClickListener. It must be non-null before the row can be touched, because
     * both handlers call it directly.
     */
    PersonalItemClickListener clickListener;

    public MediosHolder(View itemView) {
        super(itemView);

        cv = itemView.findViewById(R.id.cardview_medio);
        linearLayoutTituloOpcional = itemView.findViewById(R.id.linearLayoutTituloOpcional_medio);
        medioLogo = itemView.findViewById(R.id.medio_logo_medio);

        medioTitulo = itemView.findViewById(R.id.titulo_opcional_medio);
        medioSubTitulo0 = itemView.findViewById(R.id.titulo_principal_medio);
        medioSubTitulo1 = itemView.findViewById(R.id.medio_subtitulo_1_medio);
        medioSubTitulo2 = itemView.findViewById(R.id.medio_subtitulo_2_medio);
        medioInfo = itemView.findViewById(R.id.medio_informacion_medio);

        iconPlay = itemView.findViewById(R.id.icon_play_medio);
        iconPausa = itemView.findViewById(R.id.icon_pausa_medio);
        iconStop = itemView.findViewById(R.id.icon_stop_medio);
        mImageButton = itemView.findViewById(R.id.boton_opciones_medio);


        linearLayoutDetails = itemView.findViewById(R.id.linearLayoutDetails_medio);
        infoMedios = itemView.findViewById(R.id.info_medio_medio);
        verDetalles = itemView.findViewById(R.id.ver_detalles_medio);
        imageViewExpand = itemView.findViewById(R.id.imageViewExpand_medio);
        notas = itemView.findViewById(R.id.textViewInfo_medio);
        txtMostrarDetalles = itemView.findViewById(R.id.mas_informacion_medio);
        progreso = itemView.findViewById(R.id.progreso_medio);

        // The row registers itself for taps and long presses, so a touch anywhere on the card that
        // no child consumes reaches this holder.
        itemView.setTag(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setClickListener(PersonalItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        clickListener.onClick(view, getPosition(), false);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no ordinary click fires after it and the
        // listener sees only the call with true.
        clickListener.onClick(view, getPosition(), true);
        return true;
    }
}
