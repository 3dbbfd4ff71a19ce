/*
 * Posts a wake-up notification that reopens the quiz, then releases the wake lock taken when
 * AlarmReceiver started this service. Each intent is handled on the IntentService's worker thread.
 */
package com.brarafen.EnglishWordTest;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.stats.GCoreWakefulBroadcastReceiver;

public class AlarmService extends IntentService {

    private NotificationManager alarmNotificationManager;

    /**
     * The name labels the worker thread that IntentService creates.
     */
    public AlarmService() {
        super("AlarmService");
    }

    private void sendNotification(String msg) {
        Log.d("AlarmService", "Preparing to send notification...: " + msg);
        alarmNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Tapping the notification opens AlarmClose; request code and flags are both 0.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, AlarmClose.class), 0);

        NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(this, "1")
                .setContentTitle("Alarm")
                .setSmallIcon(R.drawable.ic_admin)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg);
        alarmNotificationBuilder.setContentIntent(contentIntent);
        // Notification id 1 is shared with AlarmReceiver's reminder, so posting here replaces that
        // notification if it is still shown.
        alarmNotificationManager.notify(1, alarmNotificationBuilder.build());

        Log.d("AlarmService", "Notification sent.");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        sendNotification("Wake Up! Wake Up!");
        // Releases the wake lock that AlarmReceiver took when it started this service.
        GCoreWakefulBroadcastReceiver.completeWakefulIntent(this, intent);
    }
}
