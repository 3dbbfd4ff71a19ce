/*
 * Handles alarm broadcasts in two ways, chosen first by the intent's extra and then by a stop
 * value. The reminder path posts a notification that opens LoginActivity. The alarm path opens the
 * quiz, starts AlarmService under a wake lock and loops the default ringtone on the ring stream.
 * The stop path ends the process instead, and the quiz's close button reaches it by calling
 * onReceive directly.
 */
package com.brarafen.EnglishWordTest;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.stats.GCoreWakefulBroadcastReceiver;

import java.io.IOException;

/**
 * The "requestCode" extra set to 2 posts a study reminder. Otherwise, if the requestCode field, or
 * the "REQUEST_CODE" stored in the MyPref preferences, is 2, the player is stopped and the process
 * exits. Any other value opens the quiz, starts AlarmService and loops a ringtone.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The player created in the current onReceive call; stopPlayer stops it, releases it and
     * clears the field.
     */
    MediaPlayer mediaPlayer;
    private NotificationManager alarmNotificationManager;
    static Uri ringtoneUri;
    AudioManager audioManager;
    /**
     * requestCode is the stop signal (2 stops), set by the caller or read from MyPref.
     * requestCodeExtra is the value read from the intent's extras.
     */
    public int requestCode, requestCodeExtra;
    public SharedPreferences preferences;

    protected void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the intent has no extras, getExtras returns null and the exception is swallowed.
        // requestCodeExtra then keeps its current value, which is 0 on a new instance.
        try {
            // An intent that has extras but no requestCode key yields 3, which leads to the alarm
            // or stop branch.
            requestCodeExtra = intent.getExtras().getInt("requestCode", 3);
        } catch (Exception e) {

        }
        Log.d("", "onReceive:4 " + requestCode + "" + requestCodeExtra);
        if (requestCodeExtra == 2) {
            alarmNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intents = new Intent(context, LoginActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intents, 0);
            NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(context, "1")
                    .setContentTitle("English Word Test")
                    .setSmallIcon(R.drawable.ic_admin)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Haydi biraz kelime çalış :)"))
                    .setContentText("Haydi biraz kelime çalış :)");
            alarmNotificationBuilder.setContentIntent(contentIntent);
            // Notification id 1 is also used by AlarmService, so either notification replaces the
            // other while it is shown.
            alarmNotificationManager.notify(1, alarmNotificationBuilder.build());
        } else {
            this.preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // A stored stop value (2) stops the alarm; with none stored the field keeps its value.
            requestCode = this.preferences.getInt("REQUEST_CODE", requestCode);

            mediaPlayer = new MediaPlayer();

            // Falls back to the default notification sound only when no TYPE_ALL default is found.
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);

            if (ringtoneUri == null) {
                ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            try {
                // A failed setDataSource only prints its trace, and processing continues.
                mediaPlayer.setDataSource(context, ringtoneUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The data source is set before this check, so the stop path also builds a player
            // before releasing it.
            if (requestCode == 2) {

                if (mediaPlayer != null) {
                    Log.d("", "onReceive:4 " + requestCode + "" + requestCodeExtra);
                    stopPlayer();
                    System.exit(0);
                }
            } else {
                Intent intents = new Intent(context, AlarmClose.class);
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intents);

                ComponentName comp = new ComponentName(context.getPackageName(), AlarmService.class.getName());

                // The received intent is retargeted at AlarmService and started as a wakeful
                // service. The wake lock it holds lasts until AlarmService calls
                // completeWakefulIntent.
                GCoreWakefulBroadcastReceiver.startWakefulService(context, (intent.setComponent(comp)));
                try {
                    Toast.makeText(context, "Alarm Çalıyor! Artık Uyan!", Toast.LENGTH_LONG).show();
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Plays only when the ring stream volume is above zero. With a muted ring
                    // stream the player is released without sound, while the toast above still
                    // shows.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {

                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

                        mediaPlayer.setLooping(true);

                        mediaPlayer.prepare();

                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
