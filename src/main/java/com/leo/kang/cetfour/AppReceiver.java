package com.leo.kang.cetfour;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DailySentenceStore;
import unnamed.DateUtils;
import unnamed.NotificationBuilder;
import unnamed.Prefs;
import unnamed.WordItem;

/**
 * Sent once the daily sentence has been fetched: shows today's sentence in a notification that
 * opens the daily-English pages (push type 4096), unless the user turned notifications off.
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The switch defaults to on, so the notification still shows when the setting has never
        // been stored.
        if (!Prefs.getBoolean2("key_notification_switch", true)) {
            return;
        }
        // Only today's sentence is shown, looked up by the compact current date. If none is
        // stored, nothing is posted.
        WordItem sentence = DailySentenceStore.getInstance().getSentence(DateUtils.currentDateCompact());
        if (sentence == null) {
            return;
        }
        Intent open = new Intent(context, MainActivity.class).putExtra("type", "4096");
        // Request code and notification id are both fixed at 4096. A new sentence replaces the
        // shown notification, and FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 4096, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(4096, new NotificationBuilder(context).setContent(sentence.english, sentence.chinese, pendingIntent).build());
    }
}
