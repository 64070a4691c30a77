/*
 * Robolectric tests that start MainActivity and drive EasyFloatHelp and DeviceIdHelp through their
 * public calls. They check where float buttons are placed, how they drag and clamp, that a tap
 * opens a CustomDialog whose sure button sends a message to GameReceiver, and how show, hide and
 * dismiss act on tags. Each test starts from a freshly reset helper and an empty received list.
 * Touches are built as raw MotionEvents, and the main looper is idled so that queued UI work has
 * run before the test checks the views.
 */
package org.dalnozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gamehost.GameReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private EasyFloatHelp help;
    private FrameLayout decor;

    @Before
    public void setUp() throws Exception {
        // EasyFloatHelp keeps its first Activity in a static field, which outlives each test.
        Field instance = EasyFloatHelp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The reset must come before buildActivity, so that onCreate's init binds this test's
        // activity rather than one left over from an earlier test.
        instance.set(null, null);
        // The received list is static and would otherwise keep messages from earlier tests, which
        // would break the size checks.
        GameReceiver.received.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        help = EasyFloatHelp.getInstance();
        decor = (FrameLayout) activity.getWindow().getDecorView();
    }

    private Button lastButton() {
        // Runs pending main-thread tasks first, so that the newest button is already in the decor
        // view and is its last child.
        shadowOf(Looper.getMainLooper()).idle();
        return (Button) decor.getChildAt(decor.getChildCount() - 1);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0 and there is no meta state; only the action and
        // coordinates matter to these tests.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(event);
        // Returns the event to the shared pool once it has been dispatched.
        event.recycle();
    }

    private static void tap(View v) {
        // The press and release are about 2.8 px apart, so they count as a tap and not as a drag.
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        touch(v, MotionEvent.ACTION_UP, 12, 12);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog pressDialogButton(int id) {
        // This takes the most recently shown dialog, so it must be called only after a tap has
        // opened one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void startedActivityHostsTheFloatButtons() {
        help.createBtn("start", 1, "v");
        Button button = lastButton();
        // This holds only because setUp reset the helper before the activity was built.
        assertSame(activity, button.getContext());
        assertSame(decor, button.getParent());
    }

    @Test
    public void deviceIdIsCachedMd5OfAndroidIdSerialAndModel() throws Exception {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = DeviceIdHelp.getDeviceId(activity);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((androidId + Build.SERIAL + Build.MODEL).getBytes());
        // BigInteger(1, ...) reads the digest as a positive number, and %032x keeps leading zeros,
        // giving 32 hex characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), id);

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        // The id stays the same after ANDROID_ID changes, which shows the first result is cached.
        assertEquals(id, DeviceIdHelp.getDeviceId(activity));
    }

    @Test
    public void deviceInfoHoldsTheDeviceFields() throws Exception {
        JSONObject info = new JSONObject(DeviceIdHelp.getDeviceInfo(activity));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdkInt"));
        assertEquals(Locale.getDefault().getLanguage(), info.getString("language"));
        assertEquals(Build.HARDWARE, info.getString("hadware"));
        assertEquals(Build.BRAND, info.getString("deviceBrand"));
    }

    @Test
    public void singleButtonIsPlacedAndDragsInsideTheScreenWithoutClicking() {
        help.createBtn("drag", 1, "v");
        Button button = lastButton();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(200, params.height);
        assertEquals(100, params.leftMargin);
        assertEquals(100, params.topMargin);
        assertSame(activity.getDrawable(R.drawable.float_btn).getConstantState(),
                button.getBackground().getConstantState());

        // The drag follows the finger: down at 500,500 and move to 470,480 gives deltas of -30 and
        // -20, so the margins go from 100,100 to 70,80.
        touch(button, MotionEvent.ACTION_DOWN, 500, 500);
        touch(button, MotionEvent.ACTION_MOVE, 470, 480);
        assertEquals(70, params.leftMargin);
        assertEquals(80, params.topMargin);
        // Margins are clamped at 0 on the left and top, and at the decor size minus the 200 px
        // button on the right and bottom.
        touch(button, MotionEvent.ACTION_MOVE, -1000, -1000);
        assertEquals(0, params.leftMargin);
        assertEquals(0, params.topMargin);
        touch(button, MotionEvent.ACTION_MOVE, 5000, 5000);
        assertEquals(decor.getWidth() - 200, params.leftMargin);
        assertEquals(decor.getHeight() - 200, params.topMargin);
        touch(button, MotionEvent.ACTION_UP, 5000, 5000);
        // A press and release exactly 5 px apart is not a tap either.
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        // A 3 by 4 px offset is exactly 5 px in a straight line.
        touch(button, MotionEvent.ACTION_UP, 3, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapOpensDialogWhoseSureSendsToTheGameAndCancelSendsNothing() {
        help.createBtn("tap", 1, "v");
        Button button = lastButton();
        tap(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertTrue(dialog.isShowing());
        assertEquals(TextConfig.dialog_title.getValue(), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(TextConfig.dialog_content.getValue(), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(TextConfig.btn_sure.getValue(), ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
        assertEquals(TextConfig.btn_cancel.getValue(), ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());

        // Sure closes the dialog and sends EASY_FLOAT_CLICKED with the button tag and a type given
        // as the string "1".
        pressDialogButton(R.id.btn_sure);
        assertFalse(dialog.isShowing());
        assertEquals(1, GameReceiver.received.size());
        assertEquals("EASY_FLOAT_CLICKED", GameReceiver.received.get(0)[0]);
        assertEquals("{\"floatBtnId\":\"tap\",\"type\":\"1\"}", GameReceiver.received.get(0)[1]);

        tap(button);
        // Cancel also closes the dialog, but the message count stays at 1.
        assertFalse(pressDialogButton(R.id.btn_cancel).isShowing());
        assertEquals(1, GameReceiver.received.size());
    }

    @Test
    public void showOrHideChangesVisibilityOnlyForTypesZeroAndOneOfKnownTags() {
        help.createBtn("vis", 1, "v");
        Button button = lastButton();
        // Type 0 hides the button as INVISIBLE, not GONE, and type 1 shows it again.
        help.showOrHideEasyFloat("vis", 0);
        assertEquals(View.INVISIBLE, button.getVisibility());
        // Any other type, and any tag that was never created, leaves the visibility as it is.
        help.showOrHideEasyFloat("vis", 2);
        help.showOrHideEasyFloat("unknown", 1);
        assertEquals(View.INVISIBLE, button.getVisibility());
        help.showOrHideEasyFloat("vis", 1);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void dismissRemovesTheButtonFromScreenAndMap() {
        help.createBtn("gone", 1, "v");
        Button button = lastButton();
        // An unknown tag is ignored and the button stays attached.
        help.dismissEasyFloatBtnByTag("unknown");
        assertSame(decor, button.getParent());
        help.dismissEasyFloatBtnByTag("gone");
        assertNull(button.getParent());
        // Hiding the button after it has been dismissed has no effect, so it was also dropped from
        // the tag map.
        help.showOrHideEasyFloat("gone", 0);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void twoButtonsAreAContentButtonAndAnUnclampedDragButton() {
        int before = decor.getChildCount();
        help.createBtn("two", 2, "v");
        Button drag = lastButton();
        // Count two, which creates two views: the content button, added first and tagged
        // btn_type_3, and the drag button, added last.
        assertEquals(before + 2, decor.getChildCount());
        assertEquals("btn_type_3", decor.getChildAt(before).getTag());
        touch(drag, MotionEvent.ACTION_DOWN, 500, 500);
        touch(drag, MotionEvent.ACTION_MOVE, -500, 500);
        // Moving from 500 to -500 gives a delta of -1000, taking the margin from 100 to -900, so
        // this button is not clamped at 0.
        assertEquals(-900, ((FrameLayout.LayoutParams) drag.getLayoutParams()).leftMargin);
    }

    @Test
    public void contentButtonTapSendsItsTagAndSureRemovesOnlyIt() {
        help.createBtn("two", 2, "v");
        Button drag = lastButton();
        View content = decor.findViewWithTag("btn_type_3");
        tap(content);
        pressDialogButton(R.id.btn_sure);
        // The content button reports its own tag as floatBtnId, not the id passed to createBtn.
        assertEquals("{\"floatBtnId\":\"btn_type_3\",\"type\":\"1\"}", GameReceiver.received.get(0)[1]);
        assertNull(content.getParent());
        // Pressing sure removed the content button from the screen and the map; the drag button
        // stays attached.
        help.showOrHideEasyFloat("btn_type_3", 0);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertSame(decor, drag.getParent());
    }
}
