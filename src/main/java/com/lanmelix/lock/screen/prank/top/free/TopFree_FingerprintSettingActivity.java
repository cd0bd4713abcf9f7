/*
 * Shows a full-screen fingerprint-scanner screen over the keyguard: holding the scanner image
 * slides a bar down and back, vibrates and plays a scan sound. The screen then shows "Registration
 * successful" and closes if the hold lasted about a second or more, or shows "Try Again"
 * otherwise. A checkbox stores its state under the "checkbox" key in the "SettingPreference"
 * preferences and starts or stops TopFree_FingerprintMyService to match; when checked it also
 * registers a call-state listener. The static start_Time is shared by the touch handler and the
 * animation listeners to time the hold, and mp holds the one scan sound player. An interstitial ad
 * is requested at creation and shown once it loads.
 */
package com.lanmelix.lock.screen.prank.top.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

@SuppressWarnings("static-access")
public class TopFree_FingerprintSettingActivity extends Activity implements
        OnCheckedChangeListener {

    TextView tv_formate;
    boolean checkbox;
    SharedPreferences myprefs;
    /**
     * Boxed copy of the stored checkbox flag, read once in onCreate.
     */
    Boolean mDisplayHelp;
    RelativeLayout notificationLayout;
    Vibrator vibe;
    private Vibrator vb;
    TextView identify, missed_Call, tv_Date, tv_view, Message,
            slide_To_Unlock;
    ImageView imageView, bar;
    Display display;
    Point size;
    int screenH, screenW, window_height, windowwidth;
    Typeface face;
    /**
     * Static, so its value is shared by every instance of this activity, not only by this one's
     * listeners.
     */
    static long start_Time;
    /**
     * Drawable resource id applied to the scanner image on both touch down and touch up.
     */
    int scanner_1;
    int againCheck = 0;
    CheckBox open_screen_lock;
    KeyguardManager.KeyguardLock keyguardLock;
    MediaPlayer mp;
    /**
     * Kept as one instance so the object registered when the box is checked is the same one
     * unregistered with LISTEN_NONE in onDestroy.
     */
    StateListener phoneStateListener = new StateListener();

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {

            return true;

        } else {
            return false;
        }
    }

    // Consumes the home key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true; // because I handled the event
        }

        // Other keys are reported as unhandled without calling super.
        return false;

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window type and flags are set before the content is attached so the screen can draw
        // above the keyguard and ask it to dismiss.
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fingerprint_settings);
        InitAdmobInterstitial();
        myprefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        open_screen_lock = findViewById(R.id.checkBox1);
        // The listener is attached before setChecked, so restoring the saved value fires
        // onCheckedChanged whenever it differs from the box's current state, rewriting the
        // preference and starting or stopping the service.
        open_screen_lock.setOnCheckedChangeListener(this);
        mDisplayHelp = myprefs.getBoolean("checkbox", false);
        open_screen_lock.setChecked(mDisplayHelp);

        // Applies the same stored value again; since the box already matches it, this causes no
        // change and fires no listener.
        if (!myprefs.getBoolean("checkbox", false)) {
            open_screen_lock.setChecked(false);
        } else {
            open_screen_lock.setChecked(true);
        }

        identify = findViewById(R.id.my_Txt);
        face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        identify.setTypeface(face);

        display = getWindowManager().getDefaultDisplay();
        size = new Point();

        // Screen size in pixels; screenH sets how far the bar slides.
        display.getSize(size);

        screenW = size.x;
        screenH = size.y;

        tv_formate = findViewById(R.id.text_View_1);

        notificationLayout = findViewById(R.id.layout_Notification);

        vibe = (Vibrator) getApplication().getSystemService(
                Context.VIBRATOR_SERVICE);
        // Counts 1000 ms in 60 ms ticks; both success paths cancel it.
        MyCounter myCounter = new MyCounter(1000, 60);

        // An extra "kill" equal to 1 closes the activity at once, though the rest of onCreate
        // still runs because finish() only schedules the close.
        if (getIntent() != null && getIntent().hasExtra("kill")
                && getIntent().getExtras().getInt("kill") == 1) {
            finish();
        }

        bar = findViewById(R.id.bar);
        scanner_1 = R.drawable.scanner;

        // The bar stays hidden until the scanner is touched.
        bar.setVisibility(View.INVISIBLE);
        imageView = findViewById(R.id.righ_ttrans);
        imageView.setBackgroundResource(R.drawable.scanner);

        imageView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Each touch event builds fresh ta and bt: ta slides the bar from an offset equal
                // to its x position down to screenH/2.7, and bt slides it back. For screenH 1920
                // that is about 711 px.
                int barX = (int) bar.getX();
                TranslateAnimation ta = new TranslateAnimation(0,
                        0, barX, (float) (screenH/ 2.7));
                final TranslateAnimation bt = new TranslateAnimation(0, 0,
                        (float) (screenH / 2.7), barX);
                // Listeners and bt's duration are set only in the ACTION_DOWN branch, so the bt
                // started on ACTION_UP has no listener and Animation's default duration.
                ta.setDuration(1000);

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {

                        imageView.setBackgroundResource(scanner_1);
                        bar.setVisibility(View.VISIBLE);
                        bar.setAnimation(ta);
                        bar.startAnimation(ta);
                        // Vibrates for up to 2000 ms; ACTION_UP cancels it earlier.
                        vibe.vibrate(2000);

                        // start_Time is set on touch down and again when the downward animation
                        // starts, and the elapsed checks below measure from it.
                        start_Time = System.currentTimeMillis();
                        ta.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {

                                // Restarts timing when the slide really begins, so the hold is
                                // measured from the animation start.
                                start_Time = System.currentTimeMillis();
                                // Releases the previous player so only one scan sound exists at a
                                // time.
                                if (mp != null)
                                    mp.release();
                                mp = MediaPlayer.create(
                                        TopFree_FingerprintSettingActivity.this,
                                        R.raw.scan_music);
                                mp.start();

                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Chains the return slide: when the downward slide ends, the bar
                                // slides back over 1000 ms.
                                bt.setDuration(1000);
                                bar.setAnimation(bt);
                                bar.startAnimation(bt);
                            }
                        });
                        bt.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Judged after both slides finish. For example, a slide starting
                                // at t=0 whose return ends at t≈2000 gives 2000 > 1000, so it
                                // counts as success. An elapsed time of exactly 1000 ms matches
                                // neither branch and leaves the text unchanged.
                                if (System.currentTimeMillis() - start_Time > 1000) {
                                    identify.setTextColor(getResources()
                                            .getColor(R.color.white));
                                    identify.setText("Registration successful..!");

                                    myCounter.cancel();
                                    mp.stop();
                                    finish();

                                } else if (System.currentTimeMillis()
                                        - start_Time < 1000) {

                                    identify.setTextColor(getResources()
                                            .getColor(R.color.red));
                                    identify.setText("Try Again");
                                    mp.stop();
                                }

                            }
                        });
                    }
                    return true;

                    // Lifting the finger judges the hold, measured from start_Time with >= rather
                    // than the listener's >. Lifting at t=1200 after t=0 succeeds and closes the
                    // screen; lifting at t=600 shows "Try Again...!".
                    case MotionEvent.ACTION_UP: {

                        bar.setVisibility(View.INVISIBLE);
                        imageView.setBackgroundResource(scanner_1);
                        bar.setAnimation(bt);
                        bar.startAnimation(bt);
                        // Stops the vibration begun on touch down.
                        vibe.cancel();
                        ta.cancel();

                        if (System.currentTimeMillis() - start_Time >= 1000) {

                            identify.setTextColor(getResources().getColor(
                                    R.color.white));
                            identify.setText("Registration successful..!");
                            myCounter.cancel();

                            mp.stop();
                            finish();

                        } else if (System.currentTimeMillis() - start_Time < 1000) {
                            identify.setTextColor(getResources().getColor(
                                    R.color.red));
                            identify.setText("Try Again...!");
                            // mp exists only once a slide has started, hence the null check.
                            if (mp != null)
                                mp.stop();
                        }

                    }
                    break;

                    default:
                        break;
                }

                // Only ACTION_DOWN returns true, which keeps the view receiving the rest of the
                // gesture, including ACTION_UP.
                return false;
            }
        });

        // Start Service
         startService(new Intent(this, TopFree_FingerprintMyService.class));
    }

    @Override
    public void onDestroy() {

        // Releases the scan sound and stops the call-state callbacks registered from the checkbox.
        super.onDestroy();
        if (mp != null)
            mp.release();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
                phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Returns true without adding items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empty body with no super call, so the back key does nothing here.
     */
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.checkBox1:

                // commit writes synchronously, so turnOnOffLockScreen below reads the new value.
                SharedPreferences.Editor mLockEditor = myprefs.edit();
                mLockEditor.putBoolean("checkbox", isChecked);
                mLockEditor.commit();

                if (isChecked) {

                    // Any exception from starting the service or registering the listener is
                    // swallowed, and turnOnOffLockScreen is then skipped.
                    try {
                        startService(new Intent(
                                TopFree_FingerprintSettingActivity.this,
                                TopFree_FingerprintMyService.class));

                        TelephonyManager telephonyManager = (TelephonyManager) this
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        telephonyManager.listen(phoneStateListener,
                                PhoneStateListener.LISTEN_CALL_STATE);
                        // With the flag just stored as true, this sends the service another start
                        // request.
                        turnOnOffLockScreen();

                    } catch (Exception e) {
                    }

                } else {
                    // With the flag stored as false, this stops the service.
                    turnOnOffLockScreen();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Chooses start or stop from the stored preference rather than from the checkbox itself.
     */
    private void turnOnOffLockScreen() {

        if (myprefs.getBoolean("checkbox", false)) {

            startService(new Intent(
                    TopFree_FingerprintSettingActivity.this,
                    TopFree_FingerprintMyService.class));

        } else {
            stopService(new Intent(
                    TopFree_FingerprintSettingActivity.this,
                    TopFree_FingerprintMyService.class));

        }
    }

    private PublisherInterstitialAd interstitial_Ad;

    /**
     * Builds and loads the interstitial; its listener shows the ad as soon as loading completes,
     * checking isLoaded first.
     */
    public void InitAdmobInterstitial() {

        interstitial_Ad = new PublisherInterstitialAd(this);
        interstitial_Ad.setAdUnitId("YOUR_AD_UNIT_ID");

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        interstitial_Ad.loadAd(adRequest);

        interstitial_Ad.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                if (interstitial_Ad.isLoaded())
                    interstitial_Ad.show();

            }

        });
    }

    /**
     * When its countdown ends, onFinish stops vibration through vb and closes the screen; onTick
     * does nothing.
     */
    public class MyCounter extends CountDownTimer {

        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            vb.cancel();
            finish();

        }

        @Override
        public void onTick(long arg0) {

        }

    }

    class StateListener extends PhoneStateListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);

            // Idle and ringing states fall to default and leave the screen open.
            switch (state) {

                // Once a call is active, the screen closes so it does not cover the call.
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    System.out.println("Call Activity");
                    finish();

                    break;

                default:
                    break;
            }

        }
    }

}
