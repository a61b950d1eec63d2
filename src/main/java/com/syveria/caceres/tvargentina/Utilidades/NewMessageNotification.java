/*
 * Builds and posts the app's single status-bar notification and removes it again. Both notify and
 * cancel address it by the fixed tag "Escuchando" with id 0, so each new call replaces the shown
 * notification instead of adding another, and cancel clears whichever one is showing. Before
 * Android 2.0 (Eclair), where tagged calls do not exist, the tag's hash code serves as the numeric
 * id in both paths so they still match.
 */
package com.syveria.caceres.tvargentina.Utilidades;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.syveria.caceres.tvargentina.MainActivity;
import com.syveria.caceres.tvargentina.R;

public class NewMessageNotification {

    private static final String NOTIFICATION_TAG = "Escuchando";

    /**
     * titulo serves as both title and ticker. number is shown as the notification's count.
     */
    public static void notify(final Context context, final String titulo,String cuerpo, final Bitmap icono,
                              final int number) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Only the default lights are requested; no default sound or vibration is set.
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        // Set required fields, including the small icon, the notification title, and text.
        builder.setSmallIcon(R.drawable.icn_icon_white);
        builder.setContentTitle(titulo);
        builder.setContentText(cuerpo);
        builder.setColor(context.getResources().getColor(R.color.colorPrimary));
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setLargeIcon(icono);
        builder.setTicker(titulo);
        builder.setNumber(number);

        // Opens MainActivity when the notification is tapped.
        builder.setContentIntent(PendingIntent.getActivity(context,0, new Intent(context,MainActivity.class ),PendingIntent.FLAG_UPDATE_CURRENT));

        // Tapping also removes it from the bar. The PendingIntent above uses request code 0 with
        // FLAG_UPDATE_CURRENT, so repeated calls reuse one PendingIntent and update its extras.
        builder.setAutoCancel(true);

        notify(context, builder.build());
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void notify(final Context context, final Notification notification) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both branches must use the same key as cancel, or cancel would not find the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }
}
