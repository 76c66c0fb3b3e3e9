/*
 * A control button that, when clicked, either opens a full-screen popup hosting the wormhole view
 * or passes the click to a listener, depending on the allow-click flag. onCreate attaches the same
 * handler to the button and to the inflated root, if that reference still yields a view. The popup
 * is one static PopupWindow shared by every instance. showHoleView creates it lazily, shows it
 * centred over the activity's decor view and gives the wormhole view a callback that dismisses it.
 * Dismissal clears the static field, so the next show builds a fresh window.
 */
package com.alibaba.wireless.library.omni.wormhole;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.util.Handler_;

public class V5WormHoleControlView extends BaseView implements View.OnClickListener {

    /**
     * Defaults to opening the popup; false redirects clicks to the listener instead.
     */
    private boolean mAllowClick = true;//点击按钮是否有反应

    public V5WormHoleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {

        return R.layout.v5_wormhole_control_button;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        findViewByID(R.id.v5_nav_control_button).setOnClickListener(this);
        // The root is clickable too, so a tap anywhere on the inflated layout behaves like the
        // button.
        if (null != mInflatedViewRef) {
            View view = mInflatedViewRef.get();
            if (null != view) {
                view.setOnClickListener(this);
            }

        }
    }

    private OnClickHoleControlButtonListener mOnClickHoleControlButtonListener;

    public void setOnClickHoleControlButton(OnClickHoleControlButtonListener listener) {
        mOnClickHoleControlButtonListener = listener;
    }

    public void setAllowClick(boolean allowClick) {
        mAllowClick = allowClick;
    }

    @Override
    public void onClick(View v) {
        // Exactly one path runs: the popup without notifying the listener, or the listener (if
        // set) without any popup.
        if (mAllowClick) {
            showHoleView(mActivity);
        } else {
            if (mOnClickHoleControlButtonListener != null) {
                mOnClickHoleControlButtonListener.onClickHoleControlButton();
            }
        }
    }

    public interface OnClickHoleControlButtonListener {
        public void onClickHoleControlButton();
    }

    private static PopupWindow mPopUpWindow;

    public static void showHoleView(Activity context) {
        View mContentView = LayoutInflater.from(context).inflate(R.layout.v5_wormhole_layout, null);
        if (mPopUpWindow == null) {
            mPopUpWindow = new PopupWindow(mContentView, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            // Setting a background lets the window react to outside touches and the back key by
            // dismissing; this is well-known PopupWindow behaviour.
            mPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopUpWindow.setOutsideTouchable(true);
            mPopUpWindow.setFocusable(true);
            mPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Any dismissal, including an outside touch, nulls the static so the next
                    // showHoleView creates a new window instead of reusing a dismissed one.
                    mPopUpWindow = null;
                }
            });
        }

        // The window is shown even when it already existed, so its fill-parent size covers the
        // whole decor view.
        mPopUpWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        V5WormHoleView mWormHoleView = new V5WormHoleView(mContentView);
        mWormHoleView.showHandler(new V5WormHoleDismiss() {

            @Override
            public void dismiss() {
                dismissPopupWindow();
            }
        });
    }

    public static void dismissPopupWindow() {
        // The work is deferred through Handler_.post; the null check runs when the task executes,
        // so several queued calls dismiss the window at most once.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (mPopUpWindow != null) {
                    mPopUpWindow.dismiss();
                    mPopUpWindow = null;
                }

            }
        });
    }

    public interface V5WormHoleDismiss {
        public void dismiss();
    }
}
