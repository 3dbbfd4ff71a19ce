/*
 * Home screen with a time picker and two buttons that schedule one-shot broadcasts through
 * AlarmManager. alarmKur turns the picked hour and minute into the next future instant and tags
 * the intent with the button's code. The screen also creates the notification channel the
 * receivers post to. It hosts navigationKur, a static helper that other screens call to wire their
 * bottom bar the same way.
 */
package com.brarafen.EnglishWordTest;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Home screen: the picked time sets the wake-up alarm (requestCode 1) or the study reminder
 * (requestCode 2), each a broadcast to AlarmReceiver.
 */
public class activity_callender extends AppCompatActivity {

    private TimePicker timePicker;
    private Button btnAlarm, btnHatirlatici;
    private AlarmManager alarmManager;

    private void init() {
        getSupportActionBar().setTitle("Alarm");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));
        timePicker = findViewById(R.id.timePicker);
        btnAlarm = findViewById(R.id.btnAlarm);
        btnHatirlatici = findViewById(R.id.btnHatirlatici);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // AlarmReceiver and AlarmService post their notifications to channel "1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O onward; earlier versions post without one.
            // Creating the channel again with the same id on each launch keeps the existing one.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("1", "English Word Test", NotificationManager.IMPORTANCE_HIGH));
        }

        navigationKur(this, findViewById(R.id.navigation));
    }

    /**
     * Wires a screen's bottom navigation as SaveWords and UsersActivity do: each item opens its
     * screen, and BottomNavigationBehavior hides the bar while the content scrolls down.
     */
    static void navigationKur(final AppCompatActivity activity, BottomNavigationView navigation) {
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Class<?> ekran;
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        ekran = activity_callender.class;
                        break;
                    case R.id.navigation_myword:
                        ekran = SaveWords.class;
                        break;
                    case R.id.navigation_adminword:
                        ekran = Words_List.class;
                        break;
                    // Any item not matched above, including an unknown id, opens UsersActivity.
                    default:
                        ekran = UsersActivity.class;
                }
                // Comparing with the caller's class stops a tap on the current screen's own item
                // from stacking a second copy of that screen.
                if (ekran != activity.getClass()) {
                    activity.startActivity(new Intent(activity, ekran));
                }
                // Returning false tells the bar not to mark the tapped item as selected, so the
                // highlight stays where the layout put it.
                return false;
            }
        });
        // The cast needs the bar's direct parent to be a CoordinatorLayout; any other parent
        // throws ClassCastException here.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationBehavior());
    }

    /**
     * Schedules the broadcast at the picked time, or at that time tomorrow when it has passed.
     * AlarmReceiver reads the "requestCode" extra: 2 is the study reminder, any other the alarm.
     */
    private void alarmKur(int requestCode) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        // Zeroing seconds and milliseconds makes the alarm fire exactly on the minute, for example
        // at 07:30:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 14:30:20, picking 09:00 or 14:30 gives a time that is not after now, so it
        // moves to the same time tomorrow; picking 14:31 stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(activity_callender.this, AlarmReceiver.class);
        intent.putExtra("requestCode", requestCode);
        // The request code is part of the PendingIntent's identity, so the alarm and the reminder
        // coexist. Setting the same one again updates its extras and replaces its earlier
        // schedule.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity_callender.this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // %02d pads to two digits, so 9:05 shows as "09:05".
        Toast.makeText(activity_callender.this, String.format("Alarm kuruldu: %02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callender);
        init();

        btnAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmKur(1);
            }
        });
        btnHatirlatici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarmKur(2);
            }
        });
    }
}
