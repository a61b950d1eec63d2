package com.syveria.caceres.tvargentina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.syveria.caceres.tvargentina.Servicios.RadioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part, which a device does on its own and Robolectric does not: the device id, the
 * binding of RadioService to MainActivity, the network state, and the creation at start of the
 * content providers that the manifest declares (Robolectric creates one on its first query only;
 * Picasso.get() needs PicassoProvider created). Then the app starts as the
 * launcher does: SplashActivity, and the activity it opens.
 */
public final class Anfitrion {

    public static final String ID_DISPOSITIVO = "dispositivo-de-prueba";

    private Anfitrion() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void preparar(boolean enLinea) {
        Application app = app();
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ID_DISPOSITIVO);
        RadioService servicio = Robolectric.setupService(RadioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), servicio.onBind(null));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(enLinea ? ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts SplashActivity and follows the intent it starts to MainActivity. */
    public static ActivityController<MainActivity> iniciar() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent siguiente = shadowOf(app()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, siguiente).setup();
        esperar();
        return main;
    }

    /** Lets background work (AsyncTask, loaders) finish and runs what it posts to the main thread. */
    public static void esperar() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
