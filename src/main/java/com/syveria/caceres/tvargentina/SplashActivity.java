/*
 * Runs once at launch with no layout. It stores in static fields whether the network is up, the
 * device's ANDROID_ID and the installed version name, then starts MainActivity and finishes itself
 * so that Back does not return here. Other screens read these fields; About, for example, prints
 * VERSION_NOMBRE.
 */
package com.syveria.caceres.tvargentina;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.syveria.caceres.tvargentina.Utilidades.DebugLog;
import com.syveria.caceres.tvargentina.Utilidades.Utils;

/**
 * Pantalla de inicio: guarda el estado de la red, el id del dispositivo y la versión, y abre
 * MainActivity.
 */
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    public static boolean onlineOk;
    public static String IdAndroidUnica;
    /**
     * Starts empty and stays empty if the package lookup fails or the package has no versionName.
     */
    public static String VERSION_NOMBRE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onlineOk = Utils.isNetworkAvailable(true, this);
        IdAndroidUnica = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (version != null) {
                VERSION_NOMBRE = version;
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e(TAG, "Error " + e.toString());
        }
        DebugLog.d(TAG, "onlineOk = " + onlineOk + ", version = " + VERSION_NOMBRE);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
