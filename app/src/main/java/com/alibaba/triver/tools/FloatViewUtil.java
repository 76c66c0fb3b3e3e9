/*
 * Adds a draggable floating view, inflated from a layout resource, into a caller-supplied parent,
 * and passes taps on it to a caller's click listener unless TriverAnalyzerActivity is on screen.
 * Both public methods share the same static drag state and visibility flag, so every floating view
 * created here reads and writes the same values. ACTION_DOWN records the start point. ACTION_MOVE
 * marks a drag once the finger has gone more than 20 pixels on either axis, and from then on each
 * event recentres the view under the finger through its FrameLayout margins. Each call also
 * registers lifecycle callbacks that hold the flag true while that activity is started.
 */
package com.alibaba.triver.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class FloatViewUtil {

    /**
     * Set once a gesture moves past the 20-pixel threshold and cleared only on the next
     * ACTION_DOWN; being static, it is shared by every view made here.
     */
    static boolean isReadyToMove = false;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, the origin the move threshold is
     * measured from.
     */
    static float beginX = 0;
    static float beginY = 0;
    public static boolean isCreated = false;

    /**
     * True between onActivityStarted and onActivityStopped of TriverAnalyzerActivity; while it is
     * true, taps on any floating view are ignored.
     */
    private static boolean isAnalyzerShow = false;

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    /**
     * Places the view flush with the right edge of the default display, with its top at half the
     * display height.
     */
    public static void createFloatView(final Application application, final int resId, ViewGroup parent, final View.OnClickListener buttonOnClickListener) {
        final WeakReference<View.OnClickListener> clickListener = new WeakReference<View.OnClickListener>(buttonOnClickListener);
        final WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with a null root drops the resource root's layout attributes, so placement
        // comes only from params.
        final View mFloatLayout = LayoutInflater.from(application).inflate(resId, null);
        parent.addView(mFloatLayout, params);

        // UNSPECIFIED specs give the view its natural size before any layout pass, and the margin
        // arithmetic below depends on that measured size.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Example: on a 1080x1920 display, a view 150 pixels wide gets leftMargin 930 and
        // topMargin 960.
        params.leftMargin = wm.getDefaultDisplay().getWidth() - mFloatLayout.getMeasuredWidth();
        params.topMargin = wm.getDefaultDisplay().getHeight() / 2;

        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_UP does nothing, so isReadyToMove keeps its value until the next
                // ACTION_DOWN resets it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginX = event.getRawX();
                        beginY = event.getRawY();
                        isReadyToMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getRawX();
                        float currentY = event.getRawY();
                        // Example: a press at (500, 800) and a move to (515, 830) starts a drag,
                        // because the y change is 30 and exceeds 20.
                        if (Math.abs(currentY - beginY) > 20 || Math.abs(currentX - beginX) > 20) {
                            isReadyToMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // During a drag the event is consumed, including the ACTION_UP that ends it, so no
                // click fires. Returning false before that leaves the event to the view's own
                // handling, which produces the click.
                if (isReadyToMove) {
                    FrameLayout.LayoutParams clp=(FrameLayout.LayoutParams)mFloatLayout.getLayoutParams();
                    // Puts the view's centre under the finger, then raises it 25 more pixels.
                    // Example: a 150x100 view touched at (600, 900) gets leftMargin 525 and
                    // topMargin 825.
                    clp.leftMargin = (int) event.getRawX() - mFloatLayout.getMeasuredWidth() / 2;
                    clp.topMargin = (int) event.getRawY() - mFloatLayout.getMeasuredHeight() / 2 - 25;
                    mFloatLayout.setLayoutParams(clp);
                    return true;
                } else {
                    return false;
                }
            }
        });

        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener held by the weak reference is tried first; if it has been cleared,
                // the captured buttonOnClickListener parameter is called directly.
                if (clickListener!=null && !isAnalyzerShow) {
                    View.OnClickListener listener = clickListener.get();
                    if (listener != null) {
                        listener.onClick(view);
                        return;
                    }
                    buttonOnClickListener.onClick(view);
                }
            }
        });

        // Each call adds another set of callbacks. Only the started and stopped hooks act, and
        // only for TriverAnalyzerActivity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Same as createFloatView except for placement: only topMargin is set, to twice the measured
     * width, so leftMargin stays 0 and the view starts at the left edge. Example: a view 150
     * pixels wide starts 300 pixels from the top.
     */
    public static void createEnvFloatView(final Application application, final int resId, ViewGroup parent, final View.OnClickListener buttonOnClickListener) {
        final WeakReference<View.OnClickListener> clickListener = new WeakReference<View.OnClickListener>(buttonOnClickListener);
        final WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final View mFloatLayout = LayoutInflater.from(application).inflate(resId, null);
        parent.addView(mFloatLayout, params);

        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        params.topMargin = mFloatLayout.getMeasuredWidth() * 2;

        // Drag handling matches createFloatView's and writes the same static beginX, beginY and
        // isReadyToMove.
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
                        float currentX = event.getRawX();
                        float currentY = event.getRawY();
                        if (Math.abs(currentY - beginY) > 20 || Math.abs(currentX - beginX) > 20) {
                            isReadyToMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                if (isReadyToMove) {
                    FrameLayout.LayoutParams clp=(FrameLayout.LayoutParams)mFloatLayout.getLayoutParams();
                    clp.leftMargin = (int) event.getRawX() - mFloatLayout.getMeasuredWidth() / 2;
                    clp.topMargin = (int) event.getRawY() - mFloatLayout.getMeasuredHeight() / 2 - 25;
                    mFloatLayout.setLayoutParams(clp);
                    return true;
                } else {
                    return false;
                }
            }
        });

        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && !isAnalyzerShow) {
                    View.OnClickListener listener = clickListener.get();
                    if (listener != null) {
                        listener.onClick(view);
                        return;
                    }
                    buttonOnClickListener.onClick(view);
                }
            }
        });

        // These callbacks set the same isAnalyzerShow flag, so taps on floating views from both
        // methods are ignored together while the analyzer is shown.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof TriverAnalyzerActivity) {
                    isAnalyzerShow = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
