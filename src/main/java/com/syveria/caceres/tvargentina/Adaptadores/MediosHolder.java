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

/**
 * Caches the child views of one medium card, looked up once per inflated row. Taps on the whole
 * row are forwarded to clickListener with the row position and a flag that is true for a long
 * press.
 */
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

    PersonalItemClickListener clickListener;

    public MediosHolder(View itemView) {
        super(itemView);

        cv = (CardView)itemView.findViewById(R.id.cardview_medio);
        linearLayoutTituloOpcional = (ViewGroup) itemView.findViewById(R.id.linearLayoutTituloOpcional_medio);
        medioLogo = (ImageView) itemView.findViewById(R.id.medio_logo_medio);

        medioTitulo = (TextView)itemView.findViewById(R.id.titulo_opcional_medio);
        medioSubTitulo0 = (TextView)itemView.findViewById(R.id.titulo_principal_medio);
        medioSubTitulo1 = (TextView)itemView.findViewById(R.id.medio_subtitulo_1_medio);
        medioSubTitulo2 = (TextView)itemView.findViewById(R.id.medio_subtitulo_2_medio);
        medioInfo = (TextView)itemView.findViewById(R.id.medio_informacion_medio);

        iconPlay = (ImageView)itemView.findViewById(R.id.icon_play_medio);
        iconPausa = (ImageView)itemView.findViewById(R.id.icon_pausa_medio);
        iconStop = (ImageView)itemView.findViewById(R.id.icon_stop_medio);
        mImageButton = (ImageButton) itemView.findViewById(R.id.boton_opciones_medio);


        linearLayoutDetails = (ViewGroup) itemView.findViewById(R.id.linearLayoutDetails_medio);
        infoMedios = (ViewGroup) itemView.findViewById(R.id.info_medio_medio);
        verDetalles = (ViewGroup) itemView.findViewById(R.id.ver_detalles_medio);
        imageViewExpand = (ImageView) itemView.findViewById(R.id.imageViewExpand_medio);
        notas = (TextView) itemView.findViewById(R.id.textViewInfo_medio);
        txtMostrarDetalles = (TextView) itemView.findViewById(R.id.mas_informacion_medio);
        progreso = (ProgressBar) itemView.findViewById(R.id.progreso_medio);

        itemView.setTag(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Must be set before the row can be tapped. onClick and onLongClick call clickListener without
     * a null check.
     */
    public void setClickListener(PersonalItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // The position is read when the tap happens, not when the row was bound. It can be
        // RecyclerView.NO_POSITION (-1) if the item left the list before the tap was handled.
        clickListener.onClick(view, getPosition(), false);
    }

    @Override
    public boolean onLongClick(View view) {
        clickListener.onClick(view, getPosition(), true);
        // Returning true consumes the long press, so a normal click is not also delivered for the
        // same gesture.
        return true;
    }
}
