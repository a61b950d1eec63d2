/*
 * Shows a dialog, built from the dialog_setting_battery layout, that asks the user to let the app
 * play audio in the background by leaving battery optimization. A checkbox mirrors the
 * NoSettingBattery preference through PreferenciasClass. The settings button opens the system list
 * of optimization settings, the accept button asks the system to exempt this package directly, and
 * cancel shows a warning; each then closes the dialog. Both system screens exist only from Android
 * 6.0 (M).
 */
package com.syveria.caceres.tvargentina.Utilidades;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.syveria.caceres.tvargentina.R;

public class SettingBatteryDialog extends DialogFragment {
    private static final String TAG = "SettingBatteryDialog";
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        return createDialogo();

    }

    public AlertDialog createDialogo(){
        // getActivity() must be non-null, so the dialog can only be built while the fragment is
        // attached.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //LayoutInflater is used to inflate layout XML file
        LayoutInflater inflater = getActivity().getLayoutInflater();
        //get the custom XML layout
        View mView =  inflater.inflate(R.layout.dialog_setting_battery, null);
        builder.setView(mView);

        Button btSetting=mView.findViewById(R.id.setting_boton);
        Button btCancel=mView.findViewById(R.id.cancelar_boton);
        Button btAceptar=mView.findViewById(R.id.aceptar_boton);
        final CheckBox mostrar_setting_check=mView.findViewById(R.id.mostrar_setting_check);

        // The box starts from the stored value, unchecked when nothing has been saved.
        if (PreferenciasClass.getShowSettingBattery(getContext())){
            mostrar_setting_check.setChecked(true);
        }else{
            mostrar_setting_check.setChecked(false);
        }

        // Each tap saves at once, so the choice stays even if the dialog is then cancelled.
        mostrar_setting_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mostrar_setting_check.isChecked()){
                    PreferenciasClass.setShowSettingBattery(true,getContext());
                }else{
                    PreferenciasClass.setShowSettingBattery(false,getContext());
                }
            }
        });

        btSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPowerSettings();
                dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a warning; nothing is saved.
                Toast.makeText(getContext(), "No se podrá reproducir audio si la App está en background!", Toast.LENGTH_LONG).show();
                dismiss();
            }
        });

        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Android 6.0 the button only closes the dialog, because the exemption check
                // and request do not exist there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent();
                    String packageName = getContext().getPackageName();
                    PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                    // An app already exempt gets only a confirmation toast; otherwise the system
                    // prompt for this package is opened.
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                        // The preference is cleared and the toast shown as soon as the prompt is
                        // launched, before the user answers it.
                        PreferenciasClass.setShowSettingBattery(false, getContext());
                        Toast.makeText(getContext(), "Proceso correcto para reproducción de audio", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getContext(), "Sistema optimizado para background de radio!", Toast.LENGTH_LONG).show();
                    }
                }

                dismiss();
            }
        });

        // The layout's buttons are not builder buttons, so their listeners above call dismiss()
        // themselves.
        return builder.create();
    }

    private void openPowerSettings(){
        // The result comes back with request code 0 through this fragment's onActivityResult.
        // Like the accept button, this exists only from Android 6.0 (M); before it the button just
        // closes the dialog.
        int OPTIMIZER_REQUEST_CODE = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), OPTIMIZER_REQUEST_CODE);
        }
    }







}
