/*
 * Plays one audio file, named by path in the start intent, as a started service. On Android O and
 * later, each start first puts the service in the foreground with a notification that reopens
 * MainActivity. The file is then loaded into a single reused MediaPlayer, and onPrepared begins
 * playback. When playback ends the notification is removed, and onDestroy stops and releases the
 * player.
 */
package com.leo.kang.cetfour;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import unnamed.NotificationBuilder;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer;

    /**
     * Below API 26 no notification is shown. Every start uses id 5, so repeated starts update one
     * notification instead of adding more.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent startIntent = new Intent(getApplicationContext(), MainActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder builder = new NotificationBuilder(BaseApp.instance).setContent("app正在播放音频", "app正在播放音频...", pendingIntent);
        // 开启前台
        startForeground(5, builder.build());
    }

    private void playFromIntent(Intent intent) {
        if (null == intent) {
            stopSelf();
            return;
        }
        String path = intent.getStringExtra("key_word_path");
        // A missing or nonexistent path plays nothing, so the service stops, and onDestroy takes
        // down the foreground notification already shown.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            stopSelf();
            return;
        }
        try {
            if (!TextUtils.isEmpty(path)) {
                // reset returns the player to the idle state, so a new data source can be set even
                // while the previous file is loaded or playing.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the foreground state and its notification are dropped; the service itself keeps
        // running until it is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts playback once the player reports it is ready, unless it is already playing.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startForegroundNotification();
        playFromIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        playFromIntent(intent);
        // After a kill, START_STICKY may restart the service with a null intent, on which
        // playFromIntent stops the service.
        return START_STICKY;
    }
}
