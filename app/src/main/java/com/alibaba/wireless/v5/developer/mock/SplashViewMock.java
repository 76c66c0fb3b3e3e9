/*
 * Overlays a mock advertising splash on an activity's root layout and removes it after a
 * three-second countdown or when the user taps skip. mockAdv inflates the layout, attaches it to
 * the activity view with id debug_root_layout, then calls showSplash. showSplash sets the window
 * flags, posts SHOW_SPLASH to attach the skip listener, and starts the HIDE_SPLASH countdown. The
 * main-looper handler re-posts HIDE_SPLASH each second, updating the label until the count runs
 * out, then calls overSplash. mockAdv must run first, because every handler branch uses
 * mSplashView.
 */
package com.alibaba.wireless.v5.developer.mock;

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
import com.alibaba.wireless.v5.home.fragment.SplashFragment;
import com.alibaba.wireless.widget.SafeHandler;

/**
 * 模拟打开App时广告闪屏，倒计时消失
 */
public class SplashViewMock {

    /**
     * Delay in milliseconds between countdown ticks, passed to sendEmptyMessageDelayed.
     */
    private static final int SCHEDULER_INTERVAL = 1000;
    public static final int SHOW_SPLASH = 1;
    public static final int HIDE_SPLASH = 2;

    /**
     * Seconds shown on the skip label; showSplash sets it to 3 and each HIDE_SPLASH tick lowers
     * it.
     */
    private int hideRemain; // 隐藏剩余时间
    private ViewGroup mRootView; // Activity的根View
    private View mAdvView; // 广告页面View
    private Activity mActivity;
    private FrameLayout mSplashLayout;
    private SplashFragment mSplashView;

    /**
     * Bound to the main looper so the view changes in handleMessage run on the UI thread whichever
     * thread posts.
     */
    private SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case SHOW_SPLASH:
                    mSplashView.setOverClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            overSplash();
                        }
                    });
                    break;
                case HIDE_SPLASH:
                    // Trace from 3: the first tick shows 2, the second shows 1, and the third
                    // finds hideRemain at 1, shows 0 and closes, so the splash lasts about three
                    // seconds.
                    if (hideRemain > 1) {
                        hideRemain--;
                        mSplashView.setOverText("跳过: " + hideRemain);
                        // Each tick schedules the next one; the chain stops only when overSplash
                        // removes the pending HIDE_SPLASH.
                        mSafeHandler.sendEmptyMessageDelayed(HIDE_SPLASH, SCHEDULER_INTERVAL);
                    } else {
                        mSplashView.setOverText("跳过: " + 0);
                        overSplash();
                    }
                    break;
            }
        }
    };

    public void mockAdv(Activity activity) {
        mActivity = activity;
        // 加载广告View
        mAdvView = LayoutInflater.from(activity).inflate(R.layout.debug_mock_adv_layout, null, false);
        // 找到Splash的布局容器
        mSplashLayout = (FrameLayout) mAdvView.findViewById(R.id.debug_splash_layout);
        mSplashView = (SplashFragment) mAdvView.findViewById(R.id.debug_splash);
        // 把广告View添加到Activity的根View
        mRootView = (ViewGroup) activity.findViewById(R.id.debug_root_layout);
        // The ad view fills the root container in both directions, covering the activity content.
        mAdvView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mRootView.addView(mAdvView);
        // 显示广告
        showSplash();
    }


    /**
     * App启动显示Splash
     */
    private void showSplash() {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // app全屏
        lp.flags |= 0X00000400;
        window.setAttributes(lp);
        // 布局不受屏幕边界限制
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Sent with zero delay instead of set directly, so the skip listener is installed on a
        // later pass of the main looper.
        Message message = mSafeHandler.obtainMessage();
        message.what = SHOW_SPLASH;
        mSafeHandler.sendMessageDelayed(message, 0);
        // 开启定时器，倒计时
        hideRemain = 3;
        mSplashView.setOverText("跳过: " + hideRemain);
        // The first tick arrives one second after the label first shows 3.
        mSafeHandler.sendEmptyMessageDelayed(HIDE_SPLASH, SCHEDULER_INTERVAL);
    }


    /**
     * 结束Splash显示
     */
    private void overSplash() {
        // Cancelling first keeps an already queued tick from running after the views are gone.
        mSafeHandler.removeMessages(HIDE_SPLASH);
        // A skip tap and the final tick can both reach here; nulling mSplashView means only the
        // first call removes the views.
        if (mSplashView != null) {
            mSplashLayout.removeView(mSplashView);
            mSplashView = null;
            // 从根View中移除广告View
            mRootView.removeView(mAdvView);
        }
    }

}
