/*
 * A RecyclerView adapter that lists media outlets (newspapers, AM radio, FM radio or TV, chosen by
 * medioUsado) and turns row taps, long taps, icon taps and popup-menu choices into actions. Those
 * actions open an outlet's web page, start, pause or stop a stream through MainActivity.mServ, or
 * hand off to YouTube or an external player. Shared state lives in static fields of MainActivity:
 * medioActivo holds the selected outlet's data, and toggle_play, toggle_pausa, toggle_stop and
 * toggle_progress are arrays indexed [row][list column] that record each row's icon state. A
 * typical action resets those arrays with inicializarStatus, loads medioActivo with
 * cargarDatosMedio, acts through ActionClick or gestionRadio, and calls notifyDataSetChanged. Each
 * rebind then reads the arrays back through statusMedia. Search filtering goes through a
 * MediosCustomFilter built on the list passed to the constructor.
 */
package com.syveria.caceres.tvargentina.Adaptadores;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syveria.caceres.tvargentina.Constants;
import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.MainActivity;
import com.syveria.caceres.tvargentina.PrensaFragment;
import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.RadiosAmFragment;
import com.syveria.caceres.tvargentina.RadiosFmFragment;
import com.syveria.caceres.tvargentina.SplashActivity;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;
import com.syveria.caceres.tvargentina.Utilidades.FileFromAsset;
import com.syveria.caceres.tvargentina.Utilidades.MediosCustomFilter;
import com.syveria.caceres.tvargentina.Utilidades.NewMessageNotification;
import com.syveria.caceres.tvargentina.Utilidades.PersonalItemClickListener;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.Utilidades.Utils;
import com.syveria.caceres.tvargentina.WebBrowserActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * Binds MedioItem rows into MediosHolder views; the list it shows, medios, can shrink when the
 * user deletes an item from the popup menu.
 */
public class MediosAdapter extends RecyclerView.Adapter<MediosHolder> implements Filterable {

    private static final String TAG = "MediosAdapter";
    /**
     * Length in milliseconds of the expand-icon rotation that rotate passes to
     * RotateAnimation.setDuration.
     */
    private static final int DURATION = 250;

    Context mContext;
    /**
     * The rows being shown; onBindViewHolder, the popup actions and getItemCount all index into
     * this list.
     */
    public ArrayList<MedioItem> medios;

    /**
     * Position of the single row whose details are open, or -1 when none is; toogleDetalles sets
     * it and onBindViewHolder compares each position against it.
     */
    private int mExpandedPosition = -1;

    /**
     * Set by playRadio to whether the tapped outlet's id matches MainActivity.cvIdMedioAnterior,
     * the last outlet played.
     */
    private boolean medioIgual = false;

    /**
     * Which list this adapter serves; it is compared with Constants.DIARIOS, RADIOSAM, RADIOSFM
     * and TV and also used as the column index into the MainActivity toggle arrays.
     */
    private int medioUsado;

    /**
     * The list the filter is built from; the constructor points it at the same object as medios,
     * so a deletion from medios shows here too.
     */
    ArrayList<MedioItem> filterList;
    MediosCustomFilter filter;


    /**
     * Both list fields receive the same reference, and mediousado fixes this adapter's column in
     * the shared toggle arrays for its lifetime.
     */
    public MediosAdapter(Context contexto, ArrayList<MedioItem> listaMedios, int mediousado) {
        this.mContext = contexto;
        this.medios = listaMedios;
        this.filterList = listaMedios;
        this.medioUsado = mediousado;
    }

    @Override
    public MediosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the root of item_list_medios are
        // not applied from here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_medios, null);

        return new MediosHolder(v);
    }

    @Override
    public void onBindViewHolder(final MediosHolder holder, final int position) {

        // Expand or collapse details view. If view is expanded we will collapse it, otherwise we will expand it.
        final boolean isExpanded = position == mExpandedPosition;

        //leer imagen
        holder.medioLogo.setImageBitmap(FileFromAsset.loadBitmapFromAsset(mContext, medios.get(position).getLogo()));
        // Holders are reused, so every text field is set on each bind rather than only when a
        // holder is created.
        holder.medioTitulo.setText(medios.get(position).getGenero());
        holder.medioSubTitulo0.setText(medios.get(position).getNombre());
        // Joins address and city with a comma, for example "Av. Central 100, Córdoba"; statusMedia
        // may overwrite this field while a stream loads.
        holder.medioSubTitulo1.setText(medios.get(position).getDireccion() + ", " + medios.get(position).getCiudad());
        // Cleared on each bind so text from a previously bound item cannot remain in a recycled
        // holder.
        holder.medioSubTitulo2.setText("");


        //Metadatos logotipo constants = 0->Periodicos , 1-> Radios AM, 2->Radios FM, 3-> TV
        switch (medioUsado) {
            // Newspapers show their country in the info field; the AM, FM, TV and default branches
            // all show the frequency.
            case Constants.DIARIOS:
                holder.medioInfo.setText(medios.get(position).getPais());
                break;
            case Constants.RADIOSAM:
                holder.medioInfo.setText(medios.get(position).getFrecuencia());
                break;
            case Constants.RADIOSFM:
                holder.medioInfo.setText(medios.get(position).getFrecuencia());
                break;
            case Constants.TV:
                holder.medioInfo.setText(medios.get(position).getFrecuencia());
                break;
            default:
                holder.medioInfo.setText(medios.get(position).getFrecuencia());
                break;

        }
        holder.notas.setText(medios.get(position).getNotas());
        holder.txtMostrarDetalles.setText(medios.get(position).getGenero());

        // Reset to white on each bind because statusMedia turns a loading row gray, and that
        // colour would otherwise stay on a recycled card.
        holder.cv.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        // By setting the visibility state of the Views in onBindViewHolder, we don't need to bother
        // reusing them in the onClick events.
        holder.linearLayoutDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        // Change the state of the ImageView so we could declare different states in drawable.
        holder.imageViewExpand.setActivated(isExpanded);
        // The optional title block follows the same expanded state as the details block.
        holder.linearLayoutTituloOpcional.setVisibility(isExpanded ? View.VISIBLE : View.GONE);


        //click mostrar detalles

        holder.imageViewExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isExpanded and position are captured at bind time; toogleDetalles flips from
                // that captured state, and the rebind it triggers installs fresh listeners.
                toogleDetalles(holder, isExpanded, position);

            }
        });


        //click mostrar detalles
        holder.notas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toogleDetalles(holder, isExpanded, position);

            }
        });

        //Menu contextual del item
        holder.mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is anchored on the row's menu button, and the bind-time position is
                // handed on to the menu listener.
                showPopupMenu(holder.mImageButton, position, holder);
            }
        });

        // The details link, the expand icon and the notes text all call the same toggle, so any of
        // them opens or closes the row.
        holder.verDetalles.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toogleDetalles(holder, isExpanded, position);
            }
        });


        // click al listado
        holder.setClickListener(new PersonalItemClickListener() {
            @Override
            public void onClick(View v, int position, boolean isLongClick) {
                // The position here is the listener's own parameter and shadows the bind-time
                // position; a long tap opens the outlet's site on any list.
                if (isLongClick) {
                    //Long click abre la web del medio
                    abrirEnlaceWeb(v, position);
                } else {

                    // A short tap depends on the list: newspapers open the site, AM and FM play
                    // audio, and TV plays audio only when the audio-only TV preference is on,
                    // otherwise it goes to playTv.
                    switch (medioUsado) {
                        case Constants.DIARIOS:
                            leerDiario(position, v, holder);
                            break;
                        case Constants.RADIOSAM:
                            playRadio(position, v, holder);
                            break;
                        case Constants.RADIOSFM:
                            playRadio(position, v, holder);
                            break;
                        case Constants.TV:
                            if (PreferenciasClass.getSoloAudioTV(mContext)) {
                                playRadio(position, v, holder);
                            } else {
                                playTv(position, v, holder);
                            }
                            break;
                        default:
                            break;
                    }


                }
            }
        });


        //Play item
        holder.iconPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every row is reset first, and playback restarts only when a pause is pending;
                // with isPauseRadio true, gestionRadio takes its resume branch instead of starting
                // a new stream.
                inicializarStatus(holder);
                // Takes the holder's current layout position rather than the captured one, so the
                // stored row follows any moves since binding.
                MainActivity.cvPosicion = holder.getLayoutPosition();
                if (medioUsado != Constants.DIARIOS) {
                    if (MainActivity.isPauseRadio) {
                        gestionRadio(mContext, true, false, false, medioUsado, MainActivity.cvPosicion);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        //Stop item
        holder.iconStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The current layout position is both stored globally and passed to stopRadio,
                // which writes its flags at that row.
                MainActivity.cvPosicion = holder.getLayoutPosition();
                stopRadio(MainActivity.cvPosicion, holder);
            }

        });

        //Pausa item
        holder.iconPausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.cvPosicion = holder.getLayoutPosition();
                pausaRadio(MainActivity.cvPosicion, v, holder);
            }
        });

        // For AM and FM lists the floating button's listener is replaced on each bind, so it
        // captures the most recently bound holder and stops the row saved in cvPosicionAnterior.
        if (medioUsado != Constants.DIARIOS && medioUsado != Constants.TV) {
            //Diarios y TV, no aplica Stop
            MainActivity.fabRadios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.isPlayRadio) {
                        stopRadio(MainActivity.cvPosicionAnterior, holder);
                        MainActivity.fabRadios.hide();
                    }
                }
            });
        }


        //recupera el estado para volver a mostrar los iconos
        statusMedia(holder, MainActivity.toggle_play[position][medioUsado], MainActivity.toggle_pausa[position][medioUsado], MainActivity.toggle_stop[position][medioUsado], MainActivity.toggle_progress[position][medioUsado]);


    }

    @Override
    public int getItemCount() {
        // The count follows medios, which shrinks when an item is deleted through the popup menu.
        return medios.size();
    }


    //Levanta el menu al lado del item
    private void showPopupMenu(View view, int position, MediosHolder holder) {
        // The menu resource depends on the list; AM and FM share one resource, and the default
        // case inflates nothing, leaving an empty menu.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        switch (medioUsado) {
            case Constants.DIARIOS:
                inflater.inflate(R.menu.menu_popup_prensa, popup.getMenu());
                break;
            case Constants.RADIOSAM:
                inflater.inflate(R.menu.menu_popup_radios, popup.getMenu());
                break;
            case Constants.RADIOSFM:
                inflater.inflate(R.menu.menu_popup_radios, popup.getMenu());
                break;
            case Constants.TV:
                inflater.inflate(R.menu.menu_popup_tv, popup.getMenu());
                break;

            default:
                break;
        }

        // Each popup gets its own listener that carries the row position, anchor view and holder
        // from the moment it opened.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(position, view, holder));
        popup.show();
    }

    /**
     * Performs popup menu actions for one row, using the position, view and holder captured when
     * the menu was shown; it returns true for each handled id and false otherwise.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private int position;
        private View v;
        private MediosHolder holder;

        public MyMenuItemClickListener(int position, View v, final MediosHolder holder) {
            this.position = position;
            this.v = v;
            this.holder = holder;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Play from the TV menu and play from the radio menu both go to playRadio, so TV
            // started from the menu plays through the audio path.
            switch (item.getItemId()) {
                case R.id.Play_tv:
                    playRadio(position, v, holder);
                    return true;
                case R.id.Play_radio:
                    playRadio(position, v, holder);
                    return true;
                // Stop and pause do something only when this row's play flag is set; otherwise the
                // item is still consumed without effect.
                case R.id.Stop_radio:
                    //Solo controlados
                    if (MainActivity.toggle_play[position][medioUsado]) {
                        stopRadio(position, holder);
                    }
                    return true;
                case R.id.Pausa_radio:
                    //solo controlados
                    if (MainActivity.toggle_play[position][medioUsado]) {
                        pausaRadio(position, v, holder);
                    }
                    return true;
                case R.id.Abrir_enlace_web:
                    // medioActivo is filled with this row's data before the link opens, which
                    // abrirEnlaceWeb alone does not do beyond the web URL.
                    cargarDatosMedio(position);
                    abrirEnlaceWeb(v, position);
                    return true;
                case R.id.Favoritos:
                    // The "favoritos" key holds one name, so each new favourite replaces the
                    // previous one; commit writes synchronously before the toast appears.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("favoritos", medios.get(position).getNombre());
                    editor.commit();
                    Toast.makeText(mContext, "Agregado a favoritos " + medios.get(position).getNombre(), Toast.LENGTH_SHORT).show();

                    return true;
                case R.id.Eliminar:
                    // Deletion is allowed only while the row is neither playing nor paused;
                    // otherwise the menu item is consumed silently.
                    if (!MainActivity.toggle_play[position][medioUsado] && !MainActivity.toggle_pausa[position][medioUsado]) {
                        String medio = medios.get(position).getNombre();
                        medios.remove(position);
                        notifyItemRemoved(position);
                        // After the removal, the rows from this position onward are rebound so
                        // their listeners capture their new positions; for example, deleting row 2
                        // of 6 rebinds rows 2 to 4 of the remaining 5.
                        notifyItemRangeChanged(position, medios.size());
                        Toast.makeText(mContext, "Eliminado " + medio, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Static helpers that set or clear a row's progress flag and, for AM and FM, ask the matching
     * fragment to refresh its list; for DIARIOS and TV only the flag changes.
     */
    public static class ButtonHelper {

        public static void MostrarProgreso(int medio, int posicion) {
            // The flag is written before the fragment refresh, so the rebind that follows already
            // sees the spinner state.
            MainActivity.toggle_progress[posicion][medio] = true;
            switch (medio) {
                case Constants.DIARIOS:

                    break;
                case Constants.RADIOSAM:
                    RadiosAmFragment.inicializarButtonHelper.inicializar();
                    break;
                case Constants.RADIOSFM:
                    RadiosFmFragment.inicializarButtonHelper.inicializar();
                    break;
                case Constants.TV:

                    break;
                default:
                    break;
            }
        }

        /**
         * OcultarProgreso in the column of medioActivo: TV, otherwise AM or FM radio by its AM flag.
         */
        public static void OcultarProgresoMedioActivo(int posicion) {
            // AM true selects RADIOSAM and AM false selects RADIOSFM; if TV is true the TV column
            // wins regardless of AM, so for AM true and TV true the column is TV.
            int medio = MainActivity.medioActivo.AM ? Constants.RADIOSAM : Constants.RADIOSFM;
            if (MainActivity.medioActivo.TV) medio = Constants.TV;
            OcultarProgreso(medio, posicion);
        }

        public static void OcultarProgreso(int medio, int posicion) {
            // Clears only the given row and column; the fragment refresh then redraws the list
            // without the spinner.
            MainActivity.toggle_progress[posicion][medio] = false;
            switch (medio) {
                case Constants.DIARIOS:

                    break;
                case Constants.RADIOSAM:
                    RadiosAmFragment.inicializarButtonHelper.inicializar();
                    break;
                case Constants.RADIOSFM:
                    RadiosFmFragment.inicializarButtonHelper.inicializar();
                    break;
                case Constants.TV:

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Applies a play, stop or pause request to the stream service and records the result in cell
     * [posicion][medio] of the four toggle arrays. The three flags are checked in that order, so
     * one call can combine them. Play reads URLSTREAM, NOMBRE, FRECUENCIA and LOGO from
     * medioActivo, so cargarDatosMedio must run first.
     */
    private static void gestionRadio(Context mContext, boolean play, boolean stop, boolean pause, int medio, int posicion) {

        if (play) {
            if (!MainActivity.isPauseRadio) {
                // A fresh start streams medioActivo.URLSTREAM and posts a notification showing the
                // name, frequency and logo.
                MainActivity.mServ.startPlayingSound(MainActivity.medioActivo.URLSTREAM, posicion);
                NewMessageNotification.notify(mContext, MainActivity.medioActivo.NOMBRE, MainActivity.medioActivo.FRECUENCIA, FileFromAsset.loadBitmapFromAsset(mContext, MainActivity.medioActivo.LOGO), 1);

                MainActivity.toggle_play[posicion][medio] = true;
                MainActivity.toggle_pausa[posicion][medio] = false;
                MainActivity.toggle_stop[posicion][medio] = false;
                // Progress is set here and again inside MostrarProgreso, which also refreshes the
                // AM or FM fragment so the spinner appears.
                MainActivity.toggle_progress[posicion][medio] = true;
                ButtonHelper.MostrarProgreso(medio, posicion);
            }
            if (MainActivity.isPauseRadio) {
                // Resuming a paused stream leaves progress false, because no new connection is
                // being opened.
                MainActivity.mServ.restarPlayingSound();
                NewMessageNotification.notify(mContext, MainActivity.medioActivo.NOMBRE, MainActivity.medioActivo.FRECUENCIA, FileFromAsset.loadBitmapFromAsset(mContext, MainActivity.medioActivo.LOGO), 1);

                MainActivity.toggle_play[posicion][medio] = true;
                MainActivity.toggle_pausa[posicion][medio] = false;
                MainActivity.toggle_stop[posicion][medio] = false;
                MainActivity.toggle_progress[posicion][medio] = false;
            }
        }

        if (stop) {
            // Stopping cancels the notification and leaves only the stop flag set for this cell.
            MainActivity.mServ.stopPlayingSound();
            NewMessageNotification.cancel(mContext);
            MainActivity.toggle_play[posicion][medio] = false;
            MainActivity.toggle_pausa[posicion][medio] = false;
            MainActivity.toggle_stop[posicion][medio] = true;
            MainActivity.toggle_progress[posicion][medio] = false;
            // Reports the stop to listenMedio with a "Stop " prefix on the outlet name and the
            // device id saved by SplashActivity.
            MainActivity.ButtonHelper.listenMedio("Stop " + MainActivity.medioActivo.NOMBRE, SplashActivity.IdAndroidUnica);
        }

        if (pause) {
            // Only this branch sets isPauseRadio; a later play request checks it to decide between
            // resuming and starting afresh.
            MainActivity.isPauseRadio = true;
            MainActivity.mServ.pausePlayingSound();
            NewMessageNotification.notify(mContext, MainActivity.medioActivo.NOMBRE, " pausado..", FileFromAsset.loadBitmapFromAsset(mContext, MainActivity.medioActivo.LOGO), 1);

            MainActivity.toggle_play[posicion][medio] = false;
            MainActivity.toggle_pausa[posicion][medio] = true;
            MainActivity.toggle_stop[posicion][medio] = false;
            MainActivity.toggle_progress[posicion][medio] = false;
        }
    }

    /**
     * Sets the play, pause and stop icons, their tint and the spinner for one row from its four
     * flags. The checks run one after another, so when several flags are true the later blocks
     * override the earlier ones. play is a boxed Boolean that is unboxed here; onBindViewHolder
     * passes primitive array values into it.
     */
    public void statusMedia(final MediosHolder holder, Boolean play, boolean pausa, boolean stop, boolean progreso) {

        Drawable ic_play = null;
        Drawable ic_pausa = null;
        Drawable ic_stop = null;

        // While anything is playing the spinner starts hidden and the floating button is shown on
        // pages 1 and 2; a true progress flag below makes the spinner visible again.
        if (MainActivity.isPlayRadio) {

            holder.progreso.setVisibility(View.INVISIBLE);
            if (MainActivity.numeroPag == 1 || MainActivity.numeroPag == 2) {
                MainActivity.fabRadios.show();
            }

        }

        // Icons depend on the list: newspapers get a newspaper icon in the play slot and no pause
        // icon, TV has no stop icon, and the default case leaves all three null.
        switch (medioUsado) {
            case Constants.DIARIOS:
                ic_play = ContextCompat.getDrawable(mContext, R.drawable.ic_menu_diarios);
                break;
            case Constants.RADIOSAM:
                ic_play = ContextCompat.getDrawable(mContext, R.drawable.ic_action_play_over_video);
                ic_pausa = ContextCompat.getDrawable(mContext, R.drawable.ic_action_pause_over_video);
                ic_stop = ContextCompat.getDrawable(mContext, R.drawable.ic_action_stop);
                break;
            case Constants.RADIOSFM:
                ic_play = ContextCompat.getDrawable(mContext, R.drawable.ic_action_play_over_video);
                ic_pausa = ContextCompat.getDrawable(mContext, R.drawable.ic_action_pause_over_video);
                ic_stop = ContextCompat.getDrawable(mContext, R.drawable.ic_action_stop);
                break;
            case Constants.TV:
                ic_play = ContextCompat.getDrawable(mContext, R.drawable.ic_action_play_over_video);
                ic_pausa = ContextCompat.getDrawable(mContext, R.drawable.ic_action_pause_over_video);
                break;
            default:
                break;
        }

        // Playing with no pending connection tints the play icon as active and the pause icon as
        // normal.
        if (play && !progreso) {
            holder.iconPlay.setVisibility(View.VISIBLE);
            holder.iconPlay.setImageDrawable(ic_play);
            holder.iconPlay.setColorFilter(ContextCompat.getColor(mContext, R.color.colorControlActivated));
            holder.iconPausa.setVisibility(View.VISIBLE);
            holder.iconPausa.setImageDrawable(ic_pausa);
            holder.iconPausa.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_normal));

        }

        // Paused reverses the tints, so pause shows as active and play as normal.
        if (pausa) {
            holder.iconPlay.setVisibility(View.VISIBLE);
            holder.iconPlay.setImageDrawable(ic_play);
            holder.iconPlay.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_normal));
            holder.iconPausa.setVisibility(View.VISIBLE);
            holder.iconPausa.setImageDrawable(ic_pausa);
            holder.iconPausa.setColorFilter(ContextCompat.getColor(mContext, R.color.colorControlActivated));
            holder.progreso.setVisibility(View.INVISIBLE);
        }


        // Stopped hides all three icons while still resetting their drawables and tints for the
        // next time they are shown.
        if (stop) {
            holder.iconPlay.setVisibility(View.INVISIBLE);
            holder.iconPlay.setImageDrawable(ic_play);
            holder.iconPlay.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_normal));
            holder.iconPausa.setVisibility(View.INVISIBLE);
            holder.iconPausa.setImageDrawable(ic_pausa);
            holder.iconPausa.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_normal));
            holder.iconStop.setVisibility(View.INVISIBLE);
            holder.iconStop.setImageDrawable(ic_stop);
            holder.iconStop.setColorFilter(ContextCompat.getColor(mContext, R.color.colorControlActivated));
            holder.progreso.setVisibility(View.INVISIBLE);
        }


        // A row that is connecting turns gray and replaces the address line with a wait message;
        // the next bind restores both.
        if (!progreso) {
            holder.progreso.setVisibility(View.INVISIBLE);
        } else {
            holder.progreso.setVisibility(View.VISIBLE);
            holder.medioSubTitulo1.setText("Dependiendo del servidor puede requerir un tiempo ...");
            holder.cv.setCardBackgroundColor(Color.parseColor("#e1e0e0"));
        }
    }


    /**
     * Resets every row before a new action, so only one row can show as active. For newspapers
     * only the DIARIOS column is touched. Any other list clears the AM, FM and TV columns
     * together, so a station started in one list is cleared in the others. Every row of the
     * arrays is reset, also those past this list's length that a longer list uses.
     */
    public void inicializarStatus(MediosHolder holder) {
        // The row count of toggle_play bounds the loop for all four arrays; reset rows get stop
        // true and every other flag false.
        for (int i = 0; i < MainActivity.toggle_play.length; i++) {
            if (medioUsado == Constants.DIARIOS) {
                MainActivity.toggle_pausa[i][Constants.DIARIOS] = false;
                MainActivity.toggle_stop[i][Constants.DIARIOS] = true;
                MainActivity.toggle_play[i][Constants.DIARIOS] = false;
                MainActivity.toggle_progress[i][Constants.DIARIOS] = false;
            } else {
                MainActivity.toggle_play[i][Constants.RADIOSAM] = false;
                MainActivity.toggle_pausa[i][Constants.RADIOSAM] = false;
                MainActivity.toggle_stop[i][Constants.RADIOSAM] = true;
                MainActivity.toggle_progress[i][Constants.RADIOSAM] = false;

                MainActivity.toggle_play[i][Constants.RADIOSFM] = false;
                MainActivity.toggle_pausa[i][Constants.RADIOSFM] = false;
                MainActivity.toggle_stop[i][Constants.RADIOSFM] = true;
                MainActivity.toggle_progress[i][Constants.RADIOSFM] = false;

                MainActivity.toggle_play[i][Constants.TV] = false;
                MainActivity.toggle_pausa[i][Constants.TV] = false;
                MainActivity.toggle_stop[i][Constants.TV] = true;
                MainActivity.toggle_progress[i][Constants.TV] = false;
            }
        }
        // The lists are redrawn once, after every row is reset.
        if (medioUsado == Constants.DIARIOS) {
            PrensaFragment.inicializarButtonHelper.inicializar();
        } else {
            RadiosAmFragment.inicializarButtonHelper.inicializar();
            RadiosFmFragment.inicializarButtonHelper.inicializar();
        }
    }

    //Abre enlace web del medio en cuestion
    public void abrirEnlaceWeb(View v, int position) {
        // Only URLWEB of medioActivo changes here, so after a long tap the other medioActivo
        // fields still describe the outlet loaded earlier.
        MainActivity.medioActivo.URLWEB = medios.get(position).getWeburl();
        // When the browser preference is off, an ACTION_VIEW intent goes to the system; when it is
        // on, WebBrowserActivity opens with the URL in the "UrlWeb" extra.
        if (!PreferenciasClass.getBrowser(mContext)) {
            //Opcion con browser del SO
            Intent abrirWebMedio = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.medioActivo.URLWEB));
            mContext.startActivity(abrirWebMedio);
        } else {
            //Opcion con browser propio
            Intent webIntent = new Intent(mContext, WebBrowserActivity.class);
            webIntent.putExtra("UrlWeb", MainActivity.medioActivo.URLWEB);
            mContext.startActivity(webIntent);
        }
        // The snackbar takes its name from the list item rather than medioActivo, so it names the
        // row that was tapped.
        Snackbar.make(v, "Abriendo " + medios.get(position).getNombre(), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Copies every field of the item at position into MainActivity.medioActivo and saves its name
     * as the last outlet used; each play, read and open-link action relies on this step running
     * first.
     */
    private void cargarDatosMedio(int position) {
        MainActivity.medioActivo.IDMEDIO = medios.get(position).getId();
        MainActivity.medioActivo.NOMBRE = medios.get(position).getNombre();
        MainActivity.medioActivo.DIRECCION = medios.get(position).getDireccion();
        MainActivity.medioActivo.CIUDAD = medios.get(position).getCiudad();
        MainActivity.medioActivo.PAIS = medios.get(position).getPais();
        MainActivity.medioActivo.TELEFONO = medios.get(position).getTelefono();
        MainActivity.medioActivo.URLWEB = medios.get(position).getWeburl();
        MainActivity.medioActivo.URLRSS = medios.get(position).getRssurl();
        MainActivity.medioActivo.FRECUENCIA = medios.get(position).getFrecuencia();
        MainActivity.medioActivo.GENERO = medios.get(position).getGenero();
        MainActivity.medioActivo.FACEBOOKURL = medios.get(position).getFacebookurl();
        MainActivity.medioActivo.TWITERURL = medios.get(position).getTwiterurl();
        MainActivity.medioActivo.YOUTUBEID = medios.get(position).getYoutubeid();
        MainActivity.medioActivo.LOGO = medios.get(position).getLogo();
        MainActivity.medioActivo.PRENSA = medios.get(position).getPrensa();
        MainActivity.medioActivo.RADIO = medios.get(position).getRadio();
        MainActivity.medioActivo.TV = medios.get(position).getTv();
        MainActivity.medioActivo.RSS = medios.get(position).getRss();
        MainActivity.medioActivo.BANNER = medios.get(position).getLogobanner();
        MainActivity.medioActivo.AM = medios.get(position).getAm();
        MainActivity.medioActivo.PRIVADO = medios.get(position).getPrivado();
        MainActivity.medioActivo.ONLINE = medios.get(position).getOnline();
        MainActivity.medioActivo.FAVORITO = medios.get(position).getFavorito();
        MainActivity.medioActivo.NOTAS = medios.get(position).getNotas();

        //Guarda el nombre del ultimo medio
        PreferenciasClass.setUltimoMedio(MainActivity.medioActivo.NOMBRE, mContext);

        DebugLog.d(TAG, "MedioItem Click= " + MainActivity.medioActivo.NOMBRE);
        DebugLog.d(TAG, "URLSTREAM  antes = " + MainActivity.medioActivo.URLSTREAM);
        if (MainActivity.medioActivo.URLSTREAM == null) {
            MainActivity.medioActivo.URLSTREAM = medios.get(position).getStreamingurl();
        }
        // URLSTREAM ends up as this item's streaming URL, and the debug lines log the value before
        // and after the copy.
        MainActivity.medioActivo.URLSTREAM = medios.get(position).getStreamingurl();
        DebugLog.d(TAG, "URLSTREAM despues = " + MainActivity.medioActivo.URLSTREAM);
    }

    /**
     * Reports the outlet to listenMedio and then acts by list. AM, FM and other values start the
     * stream when the outlet is online; when it is offline they open its site and offer an
     * external player. TV opens YouTube when offline; when online it stops any stream that is
     * playing or loading and replays as audio only if that preference is on. Newspapers open the
     * site and mark the row.
     */
    private void ActionClick(final View v, final int position) {
        //Algoritmo para averiguar la accion de reproduccion o apertura del medio
        MainActivity.ButtonHelper.listenMedio(MainActivity.medioActivo.NOMBRE, SplashActivity.IdAndroidUnica);

        // The default label sits first but still matches only values with no case of their own, so
        // here it covers AM, FM and anything unlisted.
        switch (medioUsado) {
            default:
                //casos radios AM o FM
                if (MainActivity.medioActivo.ONLINE) {
                    //Online, Notificacion sonido + interfase play-pausa
                    gestionRadio(mContext, true, false, false, medioUsado, position);

                } else {

                    //Offline, abrir enlace-reproductorExterno
                    abrirEnlaceWeb(v, position);

                    //Gestion para reproduccion con player externo
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // Cancelable, so dismissing the dialog without a choice runs neither button.
                    builder.setMessage(R.string.reproductorexterno);
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            "Si",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent reproductorExternoIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                    reproductorExternoIntent.setDataAndType(Uri.parse(MainActivity.medioActivo.URLSTREAM), "audio/*");
                                    mContext.startActivity(reproductorExternoIntent);
                                    Snackbar.make(v, MainActivity.medioActivo.NOMBRE + " se está abriendo en un repoductor externo debido al formato del contenido.", Snackbar.LENGTH_LONG).show();
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(mContext, "Acción cancelada", Toast.LENGTH_SHORT).show();
                                }
                            });

                    builder.create().show();
                }
                break;
            case Constants.TV:
                //Para canales de TV
                if (!MainActivity.medioActivo.ONLINE) {
                    //Offline, youtubeLive

                    String IdYoutubeVideo = MainActivity.medioActivo.YOUTUBEID;
                    // The outlet's YouTube id is appended to a watch URL and opened with
                    // ACTION_VIEW.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + IdYoutubeVideo));
                    mContext.startActivity(webIntent);
                } else {

                    //Casos online.streaming

                    if (MainActivity.isPlayRadio || MainActivity.isLoading) {
                        //Detiene la reproduccion en curso
                        gestionRadio(mContext, false, true, false, medioUsado, position);

                    }

                    // Without the audio-only preference, an online TV outlet is stopped here and
                    // nothing new starts in this method.
                    if (PreferenciasClass.getSoloAudioTV(mContext)) {

                        gestionRadio(mContext, true, false, false, medioUsado, position);

                    }

                }
                break;
            case Constants.DIARIOS:
                //Abre en navegador
                if (!PreferenciasClass.getBrowser(mContext)) {
                    //Opcion con browser del SO
                    Intent abrirWebMedio = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.medioActivo.URLWEB));
                    mContext.startActivity(abrirWebMedio);
                } else {
                    //Opcion con browser propio
                    Intent webIntent = new Intent(mContext, WebBrowserActivity.class);
                    webIntent.putExtra("UrlWeb", MainActivity.medioActivo.URLWEB);
                    mContext.startActivity(webIntent);
                }

                // The newspaper row is marked as played so statusMedia tints its newspaper icon;
                // the progress flag stays as inicializarStatus left it.
                MainActivity.toggle_play[position][medioUsado] = true;
                MainActivity.toggle_pausa[position][medioUsado] = false;
                MainActivity.toggle_stop[position][medioUsado] = false;
                notifyDataSetChanged();

                Snackbar.make(v, "Abriendo ...." + MainActivity.medioActivo.URLWEB, Snackbar.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Opening a row makes it the only expanded one, and tapping the open row again sets -1 and
     * closes it. The icon and its rotation follow the details block's current visibility, then
     * notifyDataSetChanged rebinds every row with the new state. Example: with row 3 open, a tap
     * on row 5 sets mExpandedPosition to 5, and on rebind row 3 closes while row 5 opens.
     */
    private void toogleDetalles(MediosHolder holder, boolean isExpanded, int position) {
        mExpandedPosition = isExpanded ? -1 : position;


        if (holder.linearLayoutDetails.getVisibility() != View.GONE) {
            holder.imageViewExpand.setImageResource(R.mipmap.more);
            rotate(-180.0F, holder);
        } else {
            holder.imageViewExpand.setImageResource(R.mipmap.less);
            rotate(180.0F, holder);
        }


        notifyDataSetChanged();
    }

    private void rotate(float degrees, final MediosHolder holder) {

        // Rotates around the icon's centre (0.5, 0.5 relative to itself), and setFillAfter keeps
        // the final angle after the animation ends.
        final Animation animation = new RotateAnimation(0.0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        holder.imageViewExpand.startAnimation(animation);
    }


    /**
     * The order matters: rows are reset, the position is stored, medioActivo is loaded, and only
     * then does ActionClick read it.
     */
    private void leerDiario(int position, View v, MediosHolder holder) {
        inicializarStatus(holder);
        MainActivity.cvPosicion = position;
        cargarDatosMedio(position);
        ActionClick(v, position);
        Snackbar.make(v, "Abriendo " + MainActivity.medioActivo.NOMBRE, Snackbar.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    //Preparar, validar, conexion y reproducir TV
    private void playTv(int position, View v, MediosHolder holder) {
        inicializarStatus(holder);
        MainActivity.cvPosicion = position;
        cargarDatosMedio(position);
        // True only when the stream URL, YouTube id and Facebook URL are all empty, so any one of
        // them is enough to proceed.
        boolean streamempty = MainActivity.medioActivo.URLSTREAM.isEmpty() && MainActivity.medioActivo.YOUTUBEID.isEmpty() && MainActivity.medioActivo.FACEBOOKURL.isEmpty();
        //Valida la existencia de la red y streaming
        if (Utils.isNetworkAvailable(true, mContext) && !streamempty) {
            ActionClick(v, position);
            // Stores this outlet as the previous one, which playRadio's same-outlet check compares
            // against.
            MainActivity.medioAnterior = MainActivity.medioActivo.NOMBRE;
            MainActivity.cvPosicionAnterior = MainActivity.cvPosicion;
            MainActivity.cvIdMedioAnterior = MainActivity.medioActivo.IDMEDIO;
            notifyDataSetChanged();
        } else {
            Snackbar.make(v, MainActivity.medioActivo.NOMBRE + " sin conexión actualmente!", Snackbar.LENGTH_SHORT).show();
        }
    }

    //Preparar, validar, conexion y reproducir Radio Am o Fm
    private void playRadio(int position, final View v, final MediosHolder holder) {
        inicializarStatus(holder);
        MainActivity.cvPosicion = position;
        cargarDatosMedio(position);
        //Valida en un inicio si existe el link  y acceso a internet
        medioIgual = TextUtils.equals(MainActivity.cvIdMedioAnterior, MainActivity.medioActivo.IDMEDIO);
        // Tapping the same outlet while it is still connecting only shows a message and changes no
        // state.
        if (medioIgual && MainActivity.isLoading) {
            Snackbar.make(v, "En proceso conexión con " + MainActivity.medioActivo.NOMBRE, Snackbar.LENGTH_SHORT).show();
        } else if (Utils.isNetworkAvailable(true, mContext) && !MainActivity.medioActivo.URLSTREAM.isEmpty()) {
            // The same outlet toggles: if it is playing, the tap pauses it; if it is paused, the
            // tap resumes it through gestionRadio's resume branch.
            if (medioIgual) {
                if (!MainActivity.isPauseRadio) {
                    pausaRadio(position, v, holder);
                } else {
                    gestionRadio(mContext, true, false, false, medioUsado, position);
                }
            } else {
                // A different outlet clears the pause flag so gestionRadio starts a new stream
                // instead of resuming the old one.
                MainActivity.isPauseRadio = false;
                ActionClick(v, position);
            }
            // After either path, this outlet becomes the previous one for the next same-outlet
            // check.
            MainActivity.medioAnterior = MainActivity.medioActivo.NOMBRE;
            MainActivity.cvPosicionAnterior = MainActivity.cvPosicion;
            MainActivity.cvIdMedioAnterior = MainActivity.medioActivo.IDMEDIO;
            notifyDataSetChanged();
        }
    }


    //Pausar radio
    private void pausaRadio(int position, View v, MediosHolder holder) {
        // Every row is reset before the check, so the icons clear even when nothing is playing and
        // no pause happens.
        inicializarStatus(holder);
        if (MainActivity.isPlayRadio) {
            // cvPosicion takes the holder's layout position, while gestionRadio writes its flags
            // at the position argument.
            MainActivity.cvPosicion = holder.getLayoutPosition();
            gestionRadio(mContext, false, false, true, medioUsado, position);
            notifyDataSetChanged();
        }
    }

    //Para y cierra radio
    private void stopRadio(int position, MediosHolder holder) {
        // The stop request goes to the service only when isPlayRadio is set; the row reset runs
        // either way.
        inicializarStatus(holder);
        if (MainActivity.isPlayRadio) {
            gestionRadio(mContext, false, true, false, medioUsado, position);
            // Overwrites the stored previous-outlet id so playRadio's comparison no longer matches
            // the outlet just stopped.
            MainActivity.cvIdMedioAnterior = "9999";

            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        // Built once on the first call and reused afterwards, over filterList and this list's
        // medioUsado.
        if (filter == null) {
            filter = new MediosCustomFilter(filterList, this, medioUsado);
        }

        return filter;
    }
}
