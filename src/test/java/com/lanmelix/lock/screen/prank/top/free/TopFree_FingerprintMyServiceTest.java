/*
 * Checks the service's screen-off receiver: with the stored "checkbox" flag true, a screen-off
 * opens the fingerprint screen in a new task, and with it false nothing opens. The service is
 * created once, and each helper call stores the flag, broadcasts a screen-off and returns the next
 * activity start Robolectric recorded.
 */
package com.lanmelix.lock.screen.prank.top.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopFree_FingerprintMyServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOffWithFlag(boolean checkbox) {
        app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("checkbox", checkbox).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the main looper so the broadcast is delivered before the check.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffBringsTheFingerprintScreenUpOnlyWhenTicked() {
        Robolectric.buildService(TopFree_FingerprintMyService.class).create();

        Intent started = screenOffWithFlag(true);
        assertEquals(TopFree_FingerprintSettingActivity.class.getName(),
                started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // getNextStartedActivity removes what it returns, so the first start is already gone and
        // null here means the false flag started nothing.
        assertNull(screenOffWithFlag(false));
    }
}
