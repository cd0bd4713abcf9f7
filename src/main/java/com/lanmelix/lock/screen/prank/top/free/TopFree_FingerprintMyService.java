package com.lanmelix.lock.screen.prank.top.free;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock screen is wanted. On each screen-off it brings the fingerprint screen up, so
 * that it is what shows when the screen comes back on, as long as the stored flag "checkbox" is
 * true.
 */
public class TopFree_FingerprintMyService extends Service {

    // ACTION_SCREEN_OFF can't be declared in the manifest, so the receiver is registered here.
    BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (getSharedPreferences("SettingPreference", Context.MODE_PRIVATE)
                    .getBoolean("checkbox", false)) {

                Intent lockScreen = new Intent(context,
                        TopFree_FingerprintSettingActivity.class);
                lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockScreen);
            }
        }
    };

    @Override
    public void onCreate() {

        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {

        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
