/*
 * Drives the fingerprint screen under Robolectric: each test launches it through StartApp, feeds
 * it touches, key events, call states or intent extras, and checks its text, colours, visibility,
 * the stored "checkbox" flag, the services it starts or stops and whether it is finishing. The
 * scanner's timing is reached through hold, which steps the main looper one task at a time so the
 * clock moves as the screen's own tasks come due.
 */
package com.lanmelix.lock.screen.prank.top.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the fingerprint screen does, each case launched by the launcher intent. The app's
 * package is instrumented (robolectric.properties), so its System.currentTimeMillis follows the
 * same clock as the animations.
 */
@RunWith(RobolectricTestRunner.class)
public class TopFree_FingerprintSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Throws ClassCastException if the launcher intent resolves to another activity, so each test
     * also checks which screen the launcher opens.
     */
    private TopFree_FingerprintSettingActivity launch() throws Exception {
        return launch(StartApp.launcherIntent());
    }

    private TopFree_FingerprintSettingActivity launch(Intent intent) throws Exception {
        return (TopFree_FingerprintSettingActivity) StartApp.launch(intent);
    }

    /**
     * Reads the same file and key the service reads; a missing value counts as unticked.
     */
    private boolean storedFlag() {
        return app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE)
                .getBoolean("checkbox", false);
    }

    /**
     * Sends one event at (1,1) with down and event time both now, and returns whether the view
     * consumed it.
     */
    private static boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Holds the scanner for about the given time, a frame at a time, then releases it. */
    private static void hold(TopFree_FingerprintSettingActivity activity, long millis) {
        long down = SystemClock.uptimeMillis();
        assertTrue(touch(activity.imageView, MotionEvent.ACTION_DOWN));
        // Each task run moves the looper clock to when that task was due, so hold(activity, 300)
        // runs tasks until 300 ms have passed since the down; with 0 the loop never runs and the
        // up follows at once.
        while (SystemClock.uptimeMillis() - down < millis) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        touch(activity.imageView, MotionEvent.ACTION_UP);
    }

    @Test
    public void launcherOpensTheScreenStartsTheServiceAndShowsTheAd() throws Exception {
        TopFree_FingerprintSettingActivity activity = launch();

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        Typeface face = activity.identify.getTypeface();
        assertNotNull(face);
        assertNotSame(Typeface.DEFAULT, face);
        assertFalse(activity.open_screen_lock.isChecked());
        // The launch itself starts the service, even with the box unticked.
        assertEquals(TopFree_FingerprintMyService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The ad stub logs its unit id only from show, so this checks that show was called by the
        // time launch returned.
        assertTrue(ShadowLog.getLogsForTag("PublisherInterstitialAd").stream()
                .anyMatch(log -> log.msg.contains("YOUR_AD_UNIT_ID")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lockScreenCheckboxIsStoredAndRunsTheService() throws Exception {
        CheckBox box = launch().findViewById(R.id.checkBox1);
        // Drops the start made by the launch, so the next recorded start comes from the click.
        shadowOf(app).clearStartedServices();
        box.performClick();
        assertTrue(storedFlag());
        assertEquals(TopFree_FingerprintMyService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A fresh launch reads the stored flag back, so the box shows ticked.
        box = launch().findViewById(R.id.checkBox1);
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(storedFlag());
        // Unticking both clears the flag and stops the service; the third launch confirms the
        // cleared flag comes back as unticked.
        assertEquals(TopFree_FingerprintMyService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(((CheckBox) launch().findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void scannerReleasedEarlyAsksToTryAgain() throws Exception {
        TopFree_FingerprintSettingActivity activity = launch();
        // 300 ms is short of the second needed to register, so the screen asks again, hides the
        // bar and stays open.
        hold(activity, 300);

        assertEquals("Try Again...!", activity.identify.getText().toString());
        assertEquals(Color.RED, activity.identify.getCurrentTextColor());
        assertEquals(View.INVISIBLE, activity.bar.getVisibility());
        assertFalse(activity.isFinishing());

        // A first tap released before the sweep has started
        TopFree_FingerprintSettingActivity tapped = launch();
        hold(tapped, 0);
        assertEquals("Try Again...!", tapped.identify.getText().toString());
        assertFalse(tapped.isFinishing());
    }

    @Test
    public void scannerHeldForASecondOrTheWholeSweepRegisters() throws Exception {
        TopFree_FingerprintSettingActivity released = launch();
        // 1100 ms passes the one second mark, so the release counts as success and the screen
        // finishes.
        hold(released, 1100);
        assertEquals("Registration successful..!", released.identify.getText().toString());
        assertEquals(Color.WHITE, released.identify.getCurrentTextColor());
        assertTrue(released.isFinishing());

        TopFree_FingerprintSettingActivity held = launch();
        touch(held.imageView, MotionEvent.ACTION_DOWN);
        // One task is enough to start the scan: bar shown, vibration and sound running.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, held.bar.getVisibility());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
                .isVibrating());
        assertTrue(held.mp.isPlaying());
        // Running every pending task without a release lets the sweep finish, which registers just
        // as a long hold does.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Registration successful..!", held.identify.getText().toString());
        assertTrue(held.isFinishing());
    }

    @Test
    public void callGoingOffHookClosesTheTickedScreen() throws Exception {
        Activity activity = launch();
        // Ticks the box first; the call states reach the screen without running the looper, as the
        // asserts right after them show, and only going off hook closes it.
        activity.findViewById(R.id.checkBox1).performClick();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(
                Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(activity.isFinishing());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void killExtraOfOneClosesTheScreen() throws Exception {
        // Only a kill extra of 1 closes the screen at launch; 0 leaves it open.
        assertTrue(launch(StartApp.launcherIntent().putExtra("kill", 1)).isFinishing());
        assertFalse(launch(StartApp.launcherIntent().putExtra("kill", 0)).isFinishing());
    }

    @Test
    public void backAndHomeDoNotDismissTheScreen() throws Exception {
        Activity activity = launch();
        // Back as key events and as onBackPressed, and a Home down that the screen reports as
        // handled, all leave it open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        assertTrue(activity.dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.isFinishing());
    }
}
