/*
 * Shows a SplashFragment as a full-screen debug overlay on an activity. mockAdv inflates the mock
 * layout, adds it to the activity's debug root layout, hides the status bar and starts a countdown
 * on a main-looper handler. The handler first wires the skip button, then ticks once per
 * SCHEDULER_INTERVAL and updates the skip text. When the count runs out, or the user taps skip,
 * overSplash removes the overlay. mockAdv must run before any message is handled, since the
 * handler reads the views it sets.
 */
package com.alibaba.wireless.launch.developer.mock;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.home.fragment.SplashFragment;
import com.alibaba.wireless.widget.SafeHandler;

public class SplashViewMock {
    /**
     * Tick length in milliseconds for the skip countdown, as passed to sendEmptyMessageDelayed.
     */
    private final static int SCHEDULER_INTERVAL = 1000;// 定时器时间间隔
    public final static int SHOW_SPLASH = 1;// 闪屏页开始展示控制handler
    public final static int HIDE_SPLASH = 2;// 闪屏页关闭控制handler

    private ViewGroup mRootView;
    private Activity mActivity;
    private SplashFragment mSplashView;// 广告闪屏页面
    private View mAdvView;
    private FrameLayout mSplashLayout;
    /**
     * Count shown on the skip label, lowered by each HIDE_SPLASH tick.
     */
    private int hideRemain;// 闪屏跳过倒计时

    /**
     * 开机大图闪屏停留定时器handler
     */
    private SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted with no delay, so the skip button gets its listener on the next main-loop
                // pass after showSplash.
                case SHOW_SPLASH:
                    mSplashView.setOverClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overSplash();
                        }
                    });
                    break;

                case HIDE_SPLASH:
                    // Example: starting at 3, the ticks show 2, then 1, then 0 and close, so the
                    // overlay lasts three intervals unless skipped.
                    if (hideRemain > 1) {
                        hideRemain--;
                        mSplashView.setOverText("跳过: " + hideRemain);
                        mSafeHandler.sendEmptyMessageDelayed(HIDE_SPLASH, SCHEDULER_INTERVAL);
                    } else {
                        mSplashView.setOverText("跳过: 0");
                        overSplash();
                    }
            }
        }
    };

    public void mockAdv(Activity activity) {
        this.mActivity = activity;
        mAdvView = LayoutInflater.from(activity).inflate(R.layout.debug_mock_adv_layout, null, false);
        mSplashLayout = (FrameLayout) mAdvView.findViewById(R.id.debug_splash_layout);
        mSplashView = (SplashFragment) mAdvView.findViewById(R.id.debug_splash);
        // The activity layout must contain debug_root_layout; the overlay is added to it with
        // match-parent RelativeLayout params.
        mRootView = (ViewGroup) activity.findViewById(R.id.debug_root_layout);
        mAdvView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mRootView.addView(mAdvView);
        showSplash();
    }

    private void showSplash() {
        // 隐藏状态栏
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The fullscreen and no-limits flags let the splash cover the status bar area. They are
        // not cleared when the overlay is removed.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Message message = mSafeHandler.obtainMessage();
        message.what = SHOW_SPLASH;
        mSafeHandler.sendMessageDelayed(message, 0);// 开始播放闪屏

        // The label starts at 3 and the first tick comes one interval later.
        hideRemain = 3;
        mSplashView.setOverText("跳过: " + hideRemain);
        mSafeHandler.sendEmptyMessageDelayed(HIDE_SPLASH, SCHEDULER_INTERVAL);// 定时关闭
    }

    /**
     * 移除闪屏视图
     */
    private void overSplash() {
        // Pending ticks are cancelled first so a skip tap does not leave a countdown running. The
        // null check makes a second call do nothing.
        mSafeHandler.removeMessages(HIDE_SPLASH);
        if (mSplashView != null) {
            mSplashLayout.removeView(mSplashView);
            mSplashView = null;
            mRootView.removeView(mAdvView);
        }
    }
}
