/*
 * Adds floating buttons on top of an activity's decor view and keeps them in a map keyed by tag,
 * so they can later be hidden, shown or removed. A tap on any button opens a confirmation dialog.
 * init must run first, because every create method and the dialog use the stored activity.
 * Confirming the dialog passes the tapped button's JSON (its tag and a type of "1") to
 * NativeCall's sendMsgToGame under EASY_FLOAT_CLICKED. It then removes the button stored under
 * contentName, whichever button was tapped.
 */
package org.dalnozo;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.branoza.NativeCall;
import org.branoza.NativeCmd;

public class EasyFloatHelp {

    String TAG="EasyFloatHelp";
    private Activity activity;
    private static EasyFloatHelp instance;
    /**
     * Set by each create method before its button enters the map, so it is non-null whenever
     * dismissEasyFloatBtnByTag finds a button to remove.
     */
    private FrameLayout rootView;
    /**
     * Holds the latest confirmation dialog; each showDialog replaces it, and its button listeners
     * dismiss whatever dialog this field holds at click time.
     */
    private CustomDialog mDialog;
    /**
     * Tag under which createBtn places its extra button when btnCount is 2, and the tag that
     * confirming the dialog always removes.
     */
    private String contentName="btn_type_3";
    /**
     * Creates the shared instance on first call, without locking; all callers share its activity,
     * map, root view and dialog.
     */
    public static EasyFloatHelp getInstance() {
        if (instance == null) {
            instance = new EasyFloatHelp();
        }
        return instance;
    }

    /**
     * Only the first activity is kept; later calls are ignored even with a different activity, so
     * buttons keep going onto the first one's window.
     */
    public void init(Activity mActivity) {
        if (activity != null) {
            return;
        }
        this.activity = mActivity;
    }

    /**
     * btnCount chooses the layout. 1 adds one button. 2 calls createBtn3 with contentName and then
     * createBtn2. Any other value adds nothing. btnTag becomes the map key, and value is passed
     * along.
     */
    public void createBtn(String btnTag, int btnCount, String value) {

        if (btnCount == 1) {
            createBtn1(btnTag,value);
        } else if (btnCount == 2) {
           // The extra button goes in first at top margin 300, then btnTag's button at top margin
           // 100, both at left margin 100.
           createBtn3(contentName,value);
           createBtn2(btnTag,value);
        }
    }


    /**
     * Putting an existing tag replaces the map entry, but the older button stays in the view and
     * can no longer be reached by tag.
     */
    private Map<String, Button> buttonMap = new HashMap<>();
    public void createBtn1(String btnTag, String value) {
        // The decor view is cast to FrameLayout. The button is 200 by 200 pixels at 100,100 from
        // the top left, drawn at 0.7 scale around its centre, so it looks about 140 pixels wide.
        rootView = (FrameLayout) activity.getWindow().getDecorView();
        Button btn = new Button(activity);
        buttonMap.put(btnTag, btn);
        btn.setScaleX(0.7f);
        btn.setScaleY(0.7f);
        btn.setBackground(activity.getResources().getDrawable(R.drawable.float_btn));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.START | Gravity.TOP;
        params.leftMargin = 100;
        params.topMargin = 100;
        rootView.addView(btn, params);
        // The click listener captures btnTag, so the JSON names this button's tag even though no
        // view tag is set.
        btn.setOnClickListener(v -> {
            Log.d(TAG, "createBtn1: 33366666");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("floatBtnId", btnTag);
                jsonObject.put("type", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, jsonObject.toString());
            showDialog(jsonObject.toString());
        });
        // 设置按钮的拖动和点击逻辑
        btn.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the last event and of the press: last* drive step-by-step
            // dragging, while start* measure the total travel for the tap test.
            private int lastX, lastY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        startX = lastX;
                        startY = lastY;
                        // Returning true on down is what lets this listener receive the following
                        // move and up events.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // New margins are the old ones plus the step, then clamped to the root
                        // view, e.g. with a root 1080 wide and a button 200 wide, a left of 950
                        // becomes min(950, 880) = 880, and -30 becomes 0.
                        int left = layoutParams.leftMargin + dx;
                        int top = layoutParams.topMargin + dy;

                        // 限制移动范围在整个屏幕内
                        left = Math.max(0, Math.min(left, rootView.getWidth() - v.getWidth()));
                        top = Math.max(0, Math.min(top, rootView.getHeight() - v.getHeight()));

                        // Writing the margins and then setting layout params again requests a new
                        // layout, so the button shows at its new place.
                        layoutParams.leftMargin = left;
                        layoutParams.topMargin = top;
                        // 应用更新的 LayoutParams
                        v.setLayoutParams(params);

                        // Advancing last* on each move makes dx and dy relative to the previous
                        // event, so the margins grow by the step rather than by the total travel.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        int endX = (int) event.getRawX();
                        int endY = (int) event.getRawY();
                        int xDiff = endX - startX;
                        int yDiff = endY - startY;
                        // Straight-line travel from press to release, e.g. a move of (3, 4) gives
                        // 5.0, which is not below the 5.0 threshold, so it counts as a drag.
                        double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);

                        Log.d(TAG, "移动距离: " + distance + " 像素");

                        // 触发 onClick 事件仅当移动距离小于某个阈值时
                        double threshold = 5.0; // 设定阈值
                        if (distance < threshold) {
                            // Because this listener consumes the touch, the view's own click
                            // handling does not run, so performClick is what calls the click
                            // listener and opens the dialog.
                            v.performClick();
                            return true;
                        }
                        // A drag returns false and does not click.
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Builds the same button as createBtn1, but its dragging has no clamping, so the button can be
     * moved partly or fully outside the root view.
     */
    public void createBtn2(String btnTag, String value) {

        rootView = (FrameLayout) activity.getWindow().getDecorView();
        Button button2 = new Button(activity);
        buttonMap.put(btnTag, button2);
        button2.setScaleX(0.7f);
        button2.setScaleY(0.7f);
        button2.setBackground(activity.getResources().getDrawable(R.drawable.float_btn));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.START | Gravity.TOP;
        params.leftMargin = 100;
        params.topMargin = 100;
        rootView.addView(button2, params);
        button2.setOnClickListener(v -> {
            Log.d(TAG, "createBtn1: 33366666");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("floatBtnId", btnTag);
                jsonObject.put("type", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, jsonObject.toString());
            showDialog(jsonObject.toString());
        });
        // 设置按钮的拖动和点击逻辑
        button2.setOnTouchListener(new View.OnTouchListener() {
            private int lastX, lastY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        startX = lastX;
                        startY = lastY;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // Margins move by the raw step with no bounds, e.g. a left margin of 100
                        // and a step of -150 gives -50.
                        layoutParams.leftMargin += dx;
                        layoutParams.topMargin += dy;
                        // 应用更新的 LayoutParams
                        v.setLayoutParams(params);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        int endX = (int) event.getRawX();
                        int endY = (int) event.getRawY();
                        int xDiff = endX - startX;
                        int yDiff = endY - startY;
                        double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);

                        Log.d(TAG, "移动距离: " + distance + " 像素");

                        // 触发 onClick 事件仅当移动距离小于某个阈值时
                        double threshold = 5.0; // 设定阈值
                        if (distance < threshold) {
                            v.performClick();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * This button gets no touch listener, so it cannot be dragged. Its click handler reads the tag
     * from the view instead of a captured variable, which is why the tag is set here.
     */
    public void createBtn3(String btnTag, String value) {
        rootView = (FrameLayout) activity.getWindow().getDecorView();
        Button button3 = new Button(activity);
        buttonMap.put(btnTag, button3);
        button3.setTag(btnTag);
        button3.setScaleX(0.7f);
        button3.setScaleY(0.7f);
        button3.setBackground(activity.getResources().getDrawable(R.drawable.float_btn));
        // Below createBtn2's button, which takes 100..300 from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.START | Gravity.TOP;
        params.leftMargin = 100;
        params.topMargin = 300;
        rootView.addView(button3, params);
        // Attaches the shared click handler, which needs the view tag set above to build its JSON.
        easyFloatClick(button3, null);
    }

    private void easyFloatClick(View view, MotionEvent event) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject=new JSONObject();
                try {
              // getTag() must be non-null here; createBtn3 sets the tag before attaching this
              // listener.
              jsonObject.put("floatBtnId",v.getTag().toString());
                    jsonObject.put("type","1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG,jsonObject.toString());
              showDialog(jsonObject.toString());
            }
        });
    }

    /*显示隐藏悬浮按钮*/
    public void showOrHideEasyFloat(String btnTag, int type) {
       // An unknown tag is ignored. Type 0 hides the button and type 1 shows it; any other type
       // returns without changing visibility. A hidden button stays in the view and in the map,
       // unlike with dismissEasyFloatBtnByTag.
       Button button= buttonMap.get(btnTag);
       if(button!=null) {
           int visible = View.VISIBLE;
           if (type == 0) {
               visible = View.INVISIBLE;
           } else if (type == 1) {
               visible = View.VISIBLE;
           } else {
               return;
           }
           button.setVisibility(visible);
       }
    }


    /**
     * Removes the button from both the view and the map, so an unknown or already removed tag does
     * nothing.
     */
    public void dismissEasyFloatBtnByTag(String tag) {
        Button btn = buttonMap.get(tag);
        if (btn != null) {
            rootView.removeView(btn);
            buttonMap.remove(tag);
        }
    }

    /*悬浮按钮点击确认框*/
    public void showDialog(String data){
        // The title, message and button labels come from TextConfig; by what they do, the first
        // listener confirms and the second cancels.
        mDialog = new CustomDialog(activity, TextConfig.dialog_title.getValue(), TextConfig.dialog_content.getValue(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is sent before the dialog closes and before contentName's button is
                // removed.
                NativeCall.getInstance().sendMsgToGame(NativeCmd.EASY_FLOAT_CLICKED, data);
                mDialog.dismiss();
                dismissEasyFloatBtnByTag(contentName);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }, TextConfig.btn_sure.getValue(), TextConfig.btn_cancel.getValue());
        // Tapping outside the dialog closes it without sending anything, like the cancel button.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}
