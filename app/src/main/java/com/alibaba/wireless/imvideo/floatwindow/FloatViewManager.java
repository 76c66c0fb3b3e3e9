/*
 * Manages one floating call window. It adds the window as a system overlay near the top right,
 * lets the user drag it, and after release slides it to the nearer side edge. The view and its
 * size come from a FloatViewFactory; removeFloatView detaches the view and unregisters the
 * factory's timer label. The static isCreated flag blocks a second create and stops a running
 * slide once the window is gone. handleSwitchScreenInternal leaves the call screen: it sets window
 * mode, finishes the activity and creates the overlay half a second later.
 */
package com.alibaba.wireless.imvideo.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class FloatViewManager {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static FloatViewManager instance = new FloatViewManager();

    private WindowManager mWindowManager;
    private FrameLayout mFloatLayout;
    private Handler mHandler = Handler_.getInstance();
    private FloatViewFactory factory = new FloatViewFactory();
    private boolean mInWindowMode = false;
    /**
     * The number of 10 ms steps needed to cross half the screen width while sliding; on a 1080 px
     * screen, each step moves 27 px.
     */
    private static final int STEP_NUM = 20;

    public static FloatViewManager getInstance() {
        return instance;
    }

    /**
     * Shared by the touch listener: the raw touch-down point, and whether the finger has moved far
     * enough to count as a drag.
     */
    static float beginX, beginY;
    static boolean isReadyToMove = false;
    /**
     * In this class it is set only by createFloatView and cleared only by removeFloatView.
     */
    public static boolean isCreated = false;

    /**
     * 创建悬浮窗
     */
    public void createFloatView(final Context context, boolean ifRemote) {
        // A second call while the window exists is ignored, even if ifRemote differs.
        if (isCreated) {
            return;
        }
        isCreated = true;
        final float density = context.getResources().getDisplayMetrics().density;
        final int widthPixels = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFloatLayout = (FrameLayout) factory.getFloatView(ifRemote);
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; either type needs the
        // draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT < 26) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath and touches outside the window
        // pass through.
        wmParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With left/top gravity, x and y are pixel offsets from the top-left corner of the screen.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        wmParams.width = mFloatLayout.getLayoutParams().width;
        wmParams.height = mFloatLayout.getLayoutParams().height;

        final int marginX = (int) (10f * density);
        // Starts at the top right. For example, on a 1080 px screen at density 3 with a 258 px
        // video view, x = 1080 - 30 - 258 = 792 and y = 15.
        wmParams.x = widthPixels - marginX - wmParams.width;
        wmParams.y = (int) (5f * density);
        mWindowManager.addView(mFloatLayout, wmParams);
        // Measuring with unspecified specs fills getMeasuredWidth and getMeasuredHeight, which the
        // drag and slide maths below rely on.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginX = event.getRawX();
                        beginY = event.getRawY();
                        isReadyToMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts as a drag only once the finger leaves a 5 dp box around
                        // the touch-down point, so a small jitter still lets the factory's click
                        // listener get the tap.
                        if (Math.abs(event.getRawY() - beginY) > 5f * density
                                || Math
                                .abs(event.getRawX() - beginX) > 5f * density) {
                            isReadyToMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        final int[] location = new int[2];
                        if (mFloatLayout != null) {
                            mFloatLayout.getLocationOnScreen(location);
                            // The y used for the whole slide is fixed at release: the on-screen
                            // top minus 25 dp.
                            final int currentY = (int) (location[1] - 25f * density);
                            // 松手后逐步贴靠到最近的屏幕边缘
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Ends the slide if the window was removed between steps,
                                    // since mFloatLayout is null by then.
                                    if (!isCreated) {
                                        return;
                                    }
                                    int[] location = new int[2];
                                    mFloatLayout.getLocationOnScreen(location);
                                    int currentX = location[0];
                                    int distance = widthPixels / 2 / STEP_NUM;
                                    boolean ifStop = false;
                                    // The view's centre picks the edge: to the right of mid-screen
                                    // it slides right, otherwise it slides left.
                                    if (currentX + mFloatLayout.getMeasuredWidth() / 2 > widthPixels / 2) {
                                        currentX += distance;
                                        // Clamped so that the final gap equals marginX, the same
                                        // gap as the first placement.
                                        if (currentX >= widthPixels - mFloatLayout.getMeasuredWidth() - marginX) {
                                            currentX = widthPixels - mFloatLayout.getMeasuredWidth() - marginX;
                                            ifStop = true;
                                        }
                                        wmParams.x = currentX;
                                        wmParams.y = currentY;
                                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                    } else {
                                        currentX -= distance;
                                        if (currentX <= marginX) {
                                            currentX = marginX;
                                            ifStop = true;
                                        }
                                        wmParams.x = currentX;
                                        wmParams.y = currentY;
                                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                    }
                                    if (!ifStop) {
                                        // Posts itself again every 10 ms until an edge is reached.
                                        mHandler.postDelayed(this, 10);
                                    }
                                }
                            }, 10);
                        }
                        break;
                }
                // While dragging, every event, including ACTION_UP, centres the view under the
                // finger. Returning true then stops the click listener from firing after a drag.
                if (isReadyToMove && event != null && mFloatLayout != null) {
                    wmParams.x = (int) event.getRawX() - (mFloatLayout.getMeasuredWidth() / 2);
                    wmParams.y = (int) event.getRawY() - (mFloatLayout.getMeasuredHeight() / 2) - 25;
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 移除悬浮窗
     */
    public void removeFloatView() {
        // Throwables from removeView, such as the IllegalArgumentException for a view that is not
        // attached, are logged rather than passed on.
        try {
            if (isCreated) {
                // Cleared first, so a pending slide step sees it and stops before it touches the
                // nulled layout.
                isCreated = false;
                if (mWindowManager != null && mFloatLayout != null) {
                    mWindowManager.removeView(mFloatLayout);
                    mFloatLayout = null;
                    factory.unregister();
                }
            }
        } catch (Throwable e) {
            Log.e("removeFloatView", e.getMessage(), e);
        }
    }

    /**
     * 标识现在在浮窗模式中
     */
    public void setInWindowMode(boolean value) {
        // Only stored here; within this class it is set to true by handleSwitchScreenInternal.
        mInWindowMode = value;
    }

    /**
     * 判断现在是否在悬浮窗模式
     */
    public boolean getInWindowMode() {
        return mInWindowMode;
    }

    public static void handleSwitchScreenInternal(Activity activity) {
        getInstance().setInWindowMode(true);
        // The overlay is made 500 ms later with the application context, which, unlike the
        // activity finished below, is still there after the delay.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The overlay shows the stream that was in the main view: local if it was, remote
                // otherwise.
                if (VideoEngine.getInstance().isLocalShowInMainView()) {
                    FloatViewManager.getInstance().createFloatView(AppUtil.getApplication(), false);
                } else {
                    FloatViewManager.getInstance().createFloatView(AppUtil.getApplication(), true);
                }
            }
        }, 500L);
        // With a null activity the overlay is still scheduled; only the finish is skipped.
        if (null != activity) {
            activity.finish();
        }
    }
}
