package org.dalnozo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gamehost.GameReceiver;

/**
 * Plays the game's scripts: starts the app, reads the device id and info, adds a float button,
 * taps it and confirms the dialog. Run it with: mvn -B test -Dtest=GameScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {
    @Test
    public void run() {
        // setup() runs onCreate, which binds the activity to EasyFloatHelp before createBtn uses
        // it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("deviceId: " + DeviceIdHelp.getDeviceId(activity));
        System.out.println("deviceInfo: " + DeviceIdHelp.getDeviceInfo(activity));

        EasyFloatHelp.getInstance().createBtn("float_1", 1, "value");
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // The newest child of the decor view is the button just added.
        View button = decor.getChildAt(decor.getChildCount() - 1);
        // A press and release at the same point count as a tap, which opens the confirm dialog.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the posted main-thread work so that the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        // received is static and is not cleared here, so it lists every message sent in this JVM.
        for (String[] message : GameReceiver.received) {
            System.out.println("game received: " + message[0] + " " + message[1]);
        }
    }
}
