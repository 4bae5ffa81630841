/*
 * Wraps a NotificationCompat builder that already has the small icon and auto-cancel set. Callers
 * construct it with a context, call setContent with the title, text and tap intent, then call
 * build.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.leo.kang.cetfour.R;

/**
 * Builds the app's notifications on one channel, created on Android O and later.
 */
public class NotificationBuilder {
    private static final String CHANNEL_ID = "cet4";
    private final NotificationCompat.Builder builder;

    public NotificationBuilder(Context context) {
        // Notification channels exist only from API 26. Calling createNotificationChannel again
        // for an existing id keeps the importance the user has set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With IMPORTANCE_LOW the notification is shown without a sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The channel id is passed on every version, and older versions ignore it. Auto-cancel
        // removes the notification when it is tapped.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.ic_listen).setAutoCancel(true);
    }

    public NotificationBuilder setContent(String title, String text, PendingIntent intent) {
        // Returns this so that the call can be chained into build().
        builder.setContentTitle(title).setContentText(text).setContentIntent(intent);
        return this;
    }

    public Notification build() {
        return builder.build();
    }
}
