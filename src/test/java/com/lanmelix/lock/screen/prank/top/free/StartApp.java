package com.lanmelix.lock.screen.prank.top.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as its host would: launches it by the launcher intent, lets the main looper run,
 * prints what the screen shows and writes the window to target/screen.png. Run it with
 * mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Tells Robolectric's media player what the raw sound holds: a short clip, ready at once. */
    static void addScanMusic(Context context) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.scan_music),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Launches the activity that the manifest names for the launcher intent, set up and resumed. */
    static Activity launch(Intent launcher) throws Exception {
        addScanMusic(RuntimeEnvironment.getApplication());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(launcherIntent());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println(((TextView) activity.findViewById(R.id.text_View_1)).getText());
        CheckBox lock = activity.findViewById(R.id.checkBox1);
        System.out.println("[" + (lock.isChecked() ? "x" : " ") + "] " + lock.getText());
        System.out.println(((TextView) activity.findViewById(R.id.my_Txt)).getText());

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/screen.png");
    }
}
