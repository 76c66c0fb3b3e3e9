/*
 * Shows a splash screen directly on an activity's decor view. A static placeholder image goes up
 * first, and the real splash view is added once SplashService delivers data through a one-shot
 * callback. On success a countdown updates the skip label each second and ends the splash when it
 * expires; the skip button ends it early. Ending shows home, refreshes service data in the
 * background, then either hands this controller to a close animation or marks the splash ended at
 * once. isSplashEnd and the sticky SplashOverEvent tell other code that the splash is over.
 */
package com.alibaba.wireless.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.home.event.SplashOverEvent;
import com.alibaba.wireless.rehoboam.utils.RHBCompensateTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.view.ViewCacheManager;
import com.taobao.monitor.procedure.ViewToken;

import de.greenrobot.event.EventBus;

public class SplashController {
    private ISplashHelper mSplashHelper;
    private SplashService mSplashService = new SplashService();
    private SplashView mSplashView;
    /**
     * Set by the first service callback and cleared in overSplashInternal, so a later showSplash
     * uses freshly delivered data.
     */
    private SplashData mCurrentSplashData;
    private ImageView preSplashView;
    private CountDownTimer mCountDownTimer;

    /**
     * Set true by removeSplash's no-animation branch or by removeSplashReal, and never reset to
     * false.
     */
    private boolean isSplashEnd = false;

    public SplashController(ISplashHelper helper) {
        mSplashHelper = helper;
    }

    public boolean hasSplash() {
        //noinspection RedundantIfStatement
        if (mSplashView != null && mSplashView.hasSplash()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSplashEnd(){
        return isSplashEnd;
    }

    /**
     * delayTime is in milliseconds. For 3000, the ticks see about 2999, 1999 and 999 ms left, so
     * the label reads 3, 2, then 1 before onFinish ends the splash.
     */
    public void showSplash(final long delayTime) {

        createSplashView(mSplashHelper.getActivity(), new CreateSplashCallback() {
            @Override
            public void onSuccess() {

                if (preSplashView != null) {
                    preSplashView.setVisibility(View.GONE);
                }
                mCountDownTimer = new CountDownTimer(delayTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        if (mSplashView != null) {
                            mSplashView.setSkipText("跳过 " + (millisUntilFinished / 1000 + 1));
                        }
                    }
                    public void onFinish() {
                        overSplash();
                    }
                }.start();
            }

            @Override
            public void onFail() {
                if (preSplashView != null){
                    preSplashView.setVisibility(View.GONE);
                }
                // No timer is started on failure, so nothing here calls overSplash.
                RHBCompensateTrack.getInstance().setSplash(true);
            }
        });
    }

    private void createSplashView(Activity activity, final CreateSplashCallback createSplashCallback) {
        // A missing or finishing activity fails before any placeholder is added.
        if (activity == null || activity.isFinishing()) {
            createSplashCallback.onFail();
            return;
        }
        createPreSplashView(activity);

        // The callback is registered before mSplashService.get() runs below.
        mSplashService.setShowSplashCallback(new ShowSplashCallback() {
            @Override
            public void showSplash(SplashData data) {
                Log.i(SplashService.TAG,"showSplash data is " + data);
                // Unregistering on the first delivery keeps a later delivery from adding a second
                // view.
                mSplashService.removeShowSplashCallback();
                // Data already held is kept, and the delivered data is used only when none is
                // held.
                if (mCurrentSplashData == null){
                    mCurrentSplashData = data;
                }
                if (mCurrentSplashData == null){
                    createSplashCallback.onFail();
                    return;
                }
                if (mSplashView == null) {
                    // A cached view is reused as is and is not given mCurrentSplashData here. Only
                    // a newly built view receives it.
                    View splashViewCache = ViewCacheManager.getInstance().getView(SplashView.class);
                    if (splashViewCache == null) {
                        mSplashView = new SplashView(activity, mCurrentSplashData);
                    } else {
                        mSplashView = (SplashView) splashViewCache;
                    }
                } else {
                    // An Android view can have only one parent, so a reused view is detached
                    // before addView.
                    if (mSplashView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                    }
                }
                // 直接将闪屏加到activity的decorView上，不走页面
                View decorView = activity.getWindow().getDecorView();
                if (!(decorView instanceof ViewGroup)) {
                    createSplashCallback.onFail();
                    return;
                }
                mSplashView.setTag(ViewToken.APM_VIEW_TOKEN,"ignore_view");
                // Skipping goes through overSplash, which also cancels the countdown.
                mSplashView.setSkipClickListener(view -> overSplash());
                ((ViewGroup) decorView).addView(mSplashView);
                // 闪屏展示
                mSplashService.onSplashShown(mCurrentSplashData);

                createSplashCallback.onSuccess();
            }
        });

        // When get() returns false, the placeholder is hidden right away.
        if (!mSplashService.get()){
            if (preSplashView != null){
                preSplashView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The placeholder is created once, then moved to the current decor view on later calls.
     * Nothing is added if the decor view is not a ViewGroup.
     */
    private void createPreSplashView(Activity activity){
        //preSplash
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        if (preSplashView == null) {
            preSplashView = new ImageView(activity);
            preSplashView.setScaleType(ImageView.ScaleType.CENTER);
            preSplashView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            preSplashView.setImageResource(R.drawable.bg_splash);
            ((ViewGroup) decorView).addView(preSplashView);
        } else {
            if (preSplashView.getParent() instanceof ViewGroup) {
                ((ViewGroup) preSplashView.getParent()).removeView(preSplashView);
            }
            ((ViewGroup) decorView).addView(preSplashView);
        }
    }

    public void overSplash() {
        // Cancelling first keeps the countdown from calling overSplash again after a skip.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // When checkIfShowHomeTab is true, the ending is posted through Handler_ instead of
        // running immediately.
        if (!mSplashHelper.checkIfShowHomeTab()) {
            overSplashInternal();

        } else {
            Handler_.getInstance().post(()-> overSplashInternal());
        }
    }

    private void overSplashInternal() {
        mSplashHelper.showHome();
        // The service update runs on a background thread, while the view removal continues here.
        AliThreadPool.runInBackground(()-> mSplashService.update());
        removeSplash();
        mCurrentSplashData = null;
    }

    public void removeSplash(){
        // An animated close needs both data and a view holding a splash. Otherwise the splash ends
        // at once with the bubble-tab event and the sticky event.
        if (mCurrentSplashData != null &&hasSplash()){
            SplashAnimation splashAnimation = new SplashAnimation();
            splashAnimation.close(this, mSplashView,mCurrentSplashData.getCloseAnimTargetId(),
                    mCurrentSplashData.getTargetBubble(),mCurrentSplashData.getTargetBubbleWhite());
        }else {
            isSplashEnd = true;
            EventBus.getDefault().post(new HomeAnimBubbleTabEvent(false));
            EventBus.getDefault().postSticky(new SplashOverEvent());
        }
    }

    void removeSplashReal(){
        // While the activity is missing or finishing, nothing changes and no event is posted.
        if (mSplashHelper.getActivity() != null && !mSplashHelper.getActivity().isFinishing()) {
            if (mSplashView != null){
                mSplashView.setVisibility(View.INVISIBLE);
                mSplashView.releaseBitmap();
            }
            // Clearing the view makes hasSplash return false from now on.
            mSplashView = null;
            isSplashEnd = true;
            EventBus.getDefault().postSticky(new SplashOverEvent());
        }
    }
}
