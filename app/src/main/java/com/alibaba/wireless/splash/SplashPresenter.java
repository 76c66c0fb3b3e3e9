/*
 * Drives the splash screen of the host activity through ISplashHelper. showSplash puts a
 * placeholder image on the decor view and registers a SplashDisplayCallback with SplashService.
 * When that callback mounts the splash, a countdown starts, and its end calls proceedToHome, which
 * either posts a PopActionRunnable or calls finishToHome. finishToHome shows home and closes the
 * splash, either through SplashCloseAnimator or directly by marking finished and posting a sticky
 * SplashOverEvent. splashData, splashView and splashService are public and are read and written by
 * SplashDisplayCallback.
 */
package com.alibaba.wireless.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.event.SplashOverEvent;
import com.alibaba.wireless.rehoboam.utils.RHBCompensateTrack;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import app.ui.action.PopActionRunnable;
import logging.TaskExecutor2;
import tasks.PresenterTask;

public final class SplashPresenter {
    private static transient ISurgeon $surgeonFlag;

    public final SplashService splashService = new SplashService();
    /**
     * finished becomes true in closeSplash when nothing is showing, and in removeSplashView.
     * Nothing here resets it.
     */
    public boolean finished = false;
    public final ISplashHelper helper;
    public SplashData splashData;
    public ImageView splashImage;
    public SplashView splashView;
    /**
     * Set only in the success callback of showSplash. proceedToHome cancels and clears it, so a
     * skip before the end stops further ticks and the second finish.
     */
    private CountDownTimer countDownTimer;

    public SplashPresenter(ISplashHelper helper) {
        this.helper = helper;
    }

    public final boolean isSplashShowing() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Having a view is not enough; hasSplash must also be true.
        return this.splashView != null && this.splashView.hasSplash();
    }

    public final boolean isFinished() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return this.finished;
    }

    public final void proceedToHome() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Cancelling first stops onFinish from calling proceedToHome again after an early skip.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // When checkIfShowHomeTab holds, the exit is posted to Handler_ as a PopActionRunnable
        // with code 5 instead of calling finishToHome here.
        if (this.helper.checkIfShowHomeTab()) {
            Handler_.getHandler().post(new PopActionRunnable(5, this));
        } else {
            finishToHome();
        }
    }

    public final void finishToHome() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        this.helper.showHome();
        TaskExecutor2.execute(new PresenterTask(3, this));
        // closeSplash reads splashData, so it must run before the field is cleared on the next
        // line.
        closeSplash();
        this.splashData = null;
    }

    public final void closeSplash() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        SplashData data = this.splashData;
        // With data and a showing view the animator takes over, and finished is not set here.
        // dismissSplash calls removeSplashView only on its no-animation path.
        if (data != null && isSplashShowing()) {
            new SplashCloseAnimator().dismissSplash(this, this.splashView, data.getCloseAnimTargetId(), data.getTargetBubble(), data.getTargetBubbleWhite());
            return;
        }
        // postSticky keeps SplashOverEvent available to subscribers that register later.
        this.finished = true;
        EventBus.getDefault().post(new SplashVisibilityEvent(false));
        EventBus.getDefault().postSticky(new SplashOverEvent());
    }

    public final void removeSplashView() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        } else if (this.helper.getActivity() != null && !this.helper.getActivity().isFinishing()) {
            if (this.splashView != null) {
                this.splashView.setVisibility(View.INVISIBLE);
                this.splashView.releaseBitmap();
            }
            this.splashView = null;
            this.finished = true;
            EventBus.getDefault().postSticky(new SplashOverEvent());
        }
    }

    public final void showSplash(final long totalMillis) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Long.valueOf(totalMillis)});
            return;
        }
        Activity activity = this.helper.getActivity();
        // onSuccess and onFail both hide the placeholder. Only success starts the countdown, which
        // runs from totalMillis with a tick every 1000 ms.
        CreateSplashCallback callback = new CreateSplashCallback() {
            private transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.splash.CreateSplashCallback
            public final void onSuccess() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (SplashPresenter.this.splashImage != null) {
                    SplashPresenter.this.splashImage.setVisibility(View.GONE);
                }
                SplashPresenter.this.countDownTimer = new CountDownTimer(totalMillis, 1000) {
                    private transient ISurgeon $surgeonFlag;

                    @Override // android.os.CountDownTimer
                    public final void onFinish() {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                        } else {
                            SplashPresenter.this.proceedToHome();
                        }
                    }

                    @Override // android.os.CountDownTimer
                    public final void onTick(long millisUntilFinished) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Long.valueOf(millisUntilFinished)});
                        } else if (SplashPresenter.this.splashView != null) {
                            // The label shows whole seconds plus one. For example, 2300 ms left
                            // gives 2300/1000 + 1 = 3, and exactly 2000 ms also gives 3.
                            SplashPresenter.this.splashView.setSkipText("跳过 " + ((millisUntilFinished / 1000) + 1));
                        }
                    }
                }.start();
            }

            @Override // com.alibaba.wireless.splash.CreateSplashCallback
            public final void onFail() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                if (SplashPresenter.this.splashImage != null) {
                    SplashPresenter.this.splashImage.setVisibility(View.GONE);
                }
                // A failed show is reported with RHBCompensateTrack.setSplash(true).
                RHBCompensateTrack.getInstance().setSplash(true);
            }
        };
        // Id "4" lets $surgeonFlag replace the whole display step once the callback is built.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, activity, callback});
        } else if (activity == null || activity.isFinishing()) {
            callback.onFail();
        } else {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, activity});
            } else {
                View view = activity.getWindow().getDecorView();
                if (view instanceof ViewGroup) {
                    // The placeholder fills the decor view with bg_splash centred. It is created
                    // once, and on later calls it is moved from its old parent onto the current
                    // decor view.
                    if (this.splashImage == null) {
                        this.splashImage = new ImageView(activity);
                        this.splashImage.setScaleType(ImageView.ScaleType.CENTER);
                        this.splashImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        this.splashImage.setImageResource(R.drawable.bg_splash);
                        ((ViewGroup) view).addView(this.splashImage);
                    } else {
                        if (this.splashImage.getParent() instanceof ViewGroup) {
                            ((ViewGroup) this.splashImage.getParent()).removeView(this.splashImage);
                        }
                        ((ViewGroup) view).addView(this.splashImage);
                    }
                }
            }
            // The service delivers data to this callback later. If get() returns false, the
            // placeholder is hidden right away while the callback stays registered.
            ShowSplashCallback displayCallback = new SplashDisplayCallback(this, callback, activity);
            SplashService splashService = this.splashService;
            splashService.setShowSplashCallback(displayCallback);
            if (!splashService.get() && this.splashImage != null) {
                this.splashImage.setVisibility(View.GONE);
            }
        }
    }
}
