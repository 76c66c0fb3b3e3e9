/*
 * Shows a small floating banner with an avatar and short text in its own window at the top right,
 * added directly through WindowManager. show builds the window parameters and sends
 * DISPLAY_BANNER, which handleMessage turns into displayBanner. displayBanner adds the view and
 * hides the text after two seconds, so only the avatar stays. A swipe up dismisses the banner,
 * removeBanner detaches and drops the view, and isShowing is true only while the view has a
 * parent. mBannerView, mHandler and mContext are inherited from BaseBannerContainer.
 */
package com.taobao.message.chat.notification;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.notification.inner.BaseBannerContainer;
import com.taobao.message.kit.permission.Miui;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MsgCenterOnLineBannerContainer extends BaseBannerContainer {
    private static final int BANNER_HEIGHT = 35;
    private static final String TAG = "MsgCenterOnLineBannerContainer";

    public static final class Messages_App {
        private static final int DISPLAY_BANNER = 3363668;
    }

    private WindowManager.LayoutParams mWindowManagerParams;
    private WindowManager mWindowManager;
    /**
     * Starts true and is set to false only by the swipe-up dismiss in mTouchListener. Once false,
     * every touch event that reaches the end of onTouch is consumed.
     */
    private boolean mIsClick = true;

    public MsgCenterOnLineBannerContainer(Context context) {
        super(context);
        // Inflated with the application context and no parent, so the window parameters built in
        // show, not the layout root's attributes, decide its size once added.
        mBannerView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.msgcenter_online_banner, null);
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /*
    * 长度由90dp到35dp的动画变化效果
    */
    private ValueAnimator getAnimation(){
        // The width animates linearly from 90dp to 35dp over 300 ms. ValueAnimator.setFrameDelay
        // is static, so it changes the frame delay for every animator in the process, not only
        // this one.
        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtil.dip2px(90f), DisplayUtil.dip2px(BANNER_HEIGHT)).setDuration(300);
        ValueAnimator.setFrameDelay(1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates are skipped once removeBanner has released the view or the animator is
                // no longer running.
                if (mBannerView != null && animation.isRunning()) {
                    ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
                    layoutParams.width = (int) animation.getAnimatedValue();
                    mBannerView.requestLayout();
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the final width to exactly 35dp and applies it through setLayoutParams,
                // rather than only requesting a layout pass as the update listener does.
                ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(BANNER_HEIGHT);
                mBannerView.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return  animator;
    }

    public void displayBanner() {
        // Guards against adding the same view twice. mWindowManagerParams must already have been
        // built by show, since addView uses it.
        if (isShowing()) {
            return;
        }
        if (mWindowManager != null && mBannerView != null) {
            try {
                // A BadTokenException is swallowed, and the text-hiding runnable below is still
                // posted even when the view was not added.
                mWindowManager.addView(mBannerView, mWindowManagerParams);
            } catch (WindowManager.BadTokenException e) {

            }
            // 2 秒后隐藏文字，只留头像
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If removeBanner has nulled the view before the 2000 ms delay ends, the
                    // runnable does nothing.
                    if (mBannerView != null) {
                        final View bannerTextView = mBannerView.findViewById(R.id.online_banner_text);
                        bannerTextView.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Messages_App.DISPLAY_BANNER:
                displayBanner();
                return true;
        }
        return false;
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        private float mStartY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN only records the start Y and returns false, so the click listener still
            // sees the gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = event.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves up. For example, down at y=200 and a move to
                    // y=150 gives 50 px, which dismisses if 10dp converts to less than 50 px on
                    // the device.
                    float dis = mStartY - event.getY();
                    if (dis > DisplayUtil.dip2px(10)) {
                        mIsClick = false;
                        dismiss();
                        return true;
                    }
                // A move shorter than the threshold falls through to here and then reaches the
                // mIsClick check below.
                default:
                    break;
            }
            if (!mIsClick) {
                return true;
            }
            return false;
        }
    };


    @Override
    public void initBanner(String avatarUrl,String infoText, View.OnClickListener listener) {
        // Dereferences mBannerView, so it must run before removeBanner. The listener is also kept
        // in the inherited mOnClickListener.
        this.mOnClickListener = listener;
        mBannerView.setOnClickListener(listener);
        mBannerView.setOnTouchListener(mTouchListener);
        TUrlImageView imageView = (TUrlImageView) mBannerView.findViewById(R.id.online_banner_icon);
        TextView textView = (TextView) mBannerView.findViewById(R.id.online_banner_text);
        // An avatar URL that fails to load shows the default avatar drawable, which is also the
        // placeholder while loading.
        imageView.setStrategyConfig(ImageTool.imageStrategyConfig);
        imageView.setPlaceHoldImageResId(R.drawable.alimp_default_avatar);
        imageView.setErrorImageResId(R.drawable.alimp_default_avatar);
        imageView.setImageUrl(avatarUrl);
        textView.setText(infoText);
    }

    @Override
    public void removeBanner() {
        if (mWindowManager != null && mBannerView != null) {
            try {
                // The view is released only after removeView succeeds; an
                // IllegalArgumentException, as for a view not attached, leaves mBannerView set.
                mWindowManager.removeView(mBannerView);
                mBannerView = null;
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        // An already visible banner is dismissed first, so the new parameters apply to a fresh
        // add.
        if (isShowing()) {
            dismiss();
        }
        mWindowManagerParams = new WindowManager.LayoutParams();
        mWindowManagerParams.height = DisplayUtil.dip2px(BANNER_HEIGHT);
        mWindowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManagerParams.format = PixelFormat.TRANSLUCENT;
        // API 26 and later use TYPE_APPLICATION_OVERLAY, and API 25 uses TYPE_PHONE. At API 24 or
        // lower, MIUI ROMs also get TYPE_PHONE and all others get TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Miui.rom()) {
            mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }else {
            mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // With RIGHT gravity, x is measured inward from the right edge, so the banner sits 105dp
        // from the right and 5dp from the top.
        mWindowManagerParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mWindowManagerParams.x = DisplayUtil.dip2px(105);
        mWindowManagerParams.y = DisplayUtil.dip2px(5);
        // FLAG_NOT_FOCUSABLE keeps key input with the window below, while the banner still
        // receives its own touches.
        mWindowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Display is deferred to the handler message, which handleMessage maps to displayBanner.
        mHandler.sendEmptyMessage(Messages_App.DISPLAY_BANNER);
    }

    @Override
    public void toggleBanner(boolean isExist) {
        // isExist true makes the banner INVISIBLE, keeping its window space, and false makes it
        // VISIBLE; nothing happens after removeBanner has nulled the view.
        if (mBannerView != null) {
            if (!isExist){
                mBannerView.setVisibility(View.VISIBLE);
            }
            else{
                mBannerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return mBannerView != null && mBannerView.getParent() != null;
    }

}
