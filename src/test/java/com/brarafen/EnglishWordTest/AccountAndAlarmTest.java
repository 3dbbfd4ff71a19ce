/*
 * Robolectric tests for sign-up and sign-in, the profile screen, alarm scheduling on the home
 * screen, and what AlarmReceiver and AlarmService do when the broadcast arrives. Firebase calls,
 * alarms, notifications, media playback and wake locks are observed through shadows and AppTest
 * helpers. Each test reads its results only after the action that causes them.
 */
package com.brarafen.EnglishWordTest;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountAndAlarmTest extends AppTest {

    @Test
    public void signUpWritesTheUserAndSignInOpensHome() {
        FirebaseUser user = signUp("ali");
        assertEquals("ali", user.getDisplayName());
        User saved = read("users/" + user.getUid(), User.class);
        // All four User fields are joined into one string so a mismatch shows every field at once;
        // the count must start as "0".
        assertEquals("ali " + user.getEmail() + " " + user.getUid() + " 0",
                saved.getUserName() + " " + saved.getEmail() + " " + saved.getuId() + " " + saved.getwCount());

        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class);
        // Only the e-mail is typed, so the empty-field check must toast and no sign-in may happen.
        type(login, R.id.edtEmail, user.getEmail());
        click(login.findViewById(R.id.btnGiris));
        assertEquals("Lütfen boş alanları doldurunuz!!!", toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(login, R.id.edtPassword, "wrong-password");
        click(login.findViewById(R.id.btnGiris));
        // Firebase's own error text must reach the toast unchanged, and a failed sign-in opens no
        // screen.
        assertEquals("The password is invalid or the user does not have a password.", toast());
        assertNull(next());

        // This is the password signUp registered; success must open the home screen and leave this
        // user signed in.
        type(login, R.id.edtPassword, "secret1");
        click(login.findViewById(R.id.btnGiris));
        assertEquals(activity_callender.class.getName(), next().getComponent().getClassName());
        assertEquals(user, FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signUpWithATakenEmailFails() {
        String email = signUp("ali").getEmail();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtUserName, "veli");
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, "secret2");
        click(login.findViewById(R.id.btnKayit));
        // The failure comes from Firebase, not from the field check, so Firebase's message is
        // shown and no screen opens.
        assertEquals("The email address is already in use by another account.", toast());
        assertNull(next());
    }

    @Test
    public void homeSchedulesTheAlarmAndTheReminderAtThePickedTime() {
        activity_callender home = start(activity_callender.class);
        TimePicker picker = home.findViewById(R.id.timePicker);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(AlarmManager.class));
        // Each row is hour, minute, button. 00:01 has nearly always passed and 23:59 nearly always
        // lies ahead, so the two picks usually cover both the tomorrow and the today branch.
        int[][] picks = {{0, 1, R.id.btnAlarm}, {23, 59, R.id.btnHatirlatici}};
        for (int[] pick : picks) {
            picker.setCurrentHour(pick[0]);
            picker.setCurrentMinute(pick[1]);
            click(home.findViewById(pick[2]));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            long now = System.currentTimeMillis();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Whichever branch ran, the trigger must fall within the next 24 hours and land
            // exactly on the picked minute with zero seconds.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
            assertEquals(pick[0] + ":" + pick[1] + ":0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
            assertEquals(pick[2] == R.id.btnAlarm ? 1 : 2, broadcast.getIntExtra("requestCode", 0));
            // Clearing keeps the next pick's peek from seeing this alarm.
            alarms.getScheduledAlarms().clear();
        }
    }

    @Test
    public void alarmOpensTheQuizStartsTheServiceAndRings() {
        // Registers the default ringtone with the media shadow as a 1000 ms clip, so the player
        // can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = app().getSystemService(AudioManager.class);
        // A ring volume above zero takes the ringing path; the volume-0 run below checks the
        // silent path.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.onReceive(app(), new Intent().putExtra("requestCode", 1));

        assertEquals(AlarmClose.class.getName(), next().getComponent().getClassName());
        MediaPlayer player = receiver.mediaPlayer;
        assertTrue(player.isPlaying() && player.isLooping());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());

        // The wake lock must be held from the broadcast until the service finishes its work.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The service is built and its work is run directly, because the shadow only records the
        // start request.
        Robolectric.buildService(AlarmService.class, service).create().get().onHandleIntent(service);
        Notification notification = onlyNotification();
        assertEquals("Wake Up! Wake Up!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        receiver = new AlarmReceiver();
        receiver.onReceive(app(), new Intent().putExtra("requestCode", 1));
        // With the ring stream muted, the player must end up released instead of playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(receiver.mediaPlayer).getState());
    }

    @Test
    public void reminderPostsANotificationThatOpensSignIn() {
        // Code 2 takes the reminder path: it posts a notification whose tap opens sign-in, and
        // starts no screen at once.
        new AlarmReceiver().onReceive(app(), new Intent().putExtra("requestCode", 2));
        Notification notification = onlyNotification();
        assertEquals("Haydi biraz kelime çalış :)", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void profileSettingsSaveANewName() {
        FirebaseUser user = signUp("ali");
        Profil_Setting settings = start(Profil_Setting.class);
        EditText name = settings.findViewById(R.id.edtUserName);
        // The name saved at sign-up must appear once the one-time read completes.
        assertEquals("ali", name.getText().toString());

        // A single space trims to empty and must be refused.
        name.setText(" ");
        click(settings.findViewById(R.id.btnKaydet));
        assertEquals("Lütfen boş alanları doldurunuz!!!", toast());

        name.setText("Ali Veli");
        click(settings.findViewById(R.id.btnKaydet));
        assertEquals("Ali Veli", read("users/" + user.getUid() + "/userName", String.class));
        assertTrue(settings.isFinishing());
    }

    private static Notification onlyNotification() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // Exactly one notification must be posted; it is fetched by id 1.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(1);
    }
}
