/*
 * Drives the home tab's Lottie animation from EventBus events. init sets the view id and registers
 * on the default EventBus, and onDestroy unregisters, so events are handled only between those
 * calls. A scroll-state event plays the animation forward or backward when the entity's selected
 * Lottie type is "reverse". It also attaches a listener that writes the phase and direction into
 * the bottom_bar_anim_tag tag, as "start-<reverse>" or "end-<reverse>". A tab refresh event reads
 * that tag and rewinds the animation to progress 0 only when it reads "start-true". Each method
 * skips its own body when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.launch.home.bar.tab;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import refresh.HomeTabRefreshEvent;
import scroll.ScrollStateEvent;

public class HomeAlibabaTabView extends BaseTabViewV1 {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Listener this view last attached for tag tracking; it is kept so the next direction change
     * can remove it first, which keeps this code from stacking listeners on lottieAnimationView.
     */
    private Animator.AnimatorListener animTagListener;

    public HomeAlibabaTabView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void init(boolean primaryFlag, boolean secondaryFlag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, primaryFlag, secondaryFlag});
            return;
        }
        super.init(primaryFlag, secondaryFlag);
        setId(R.id.bottom_bar_home_tab_view);
        // EventBus rejects a second registration of the same subscriber, so a repeated init stops
        // here after setting the id.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Skips unregistering when init never registered this view, so onDestroy without init only
        // runs the superclass cleanup.
        if (!EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeTabRefreshEvent homeTabRefreshEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, homeTabRefreshEvent});
            return;
        }
        View lottieAnimationView;
        Object tag;
        // Acts only when the view exists and its tag is a String; before any scroll event has
        // attached the listener there is no tag and the refresh is ignored.
        if ((lottieAnimationView = this.lottieAnimationView) != null && (tag = lottieAnimationView.getTag(R.id.bottom_bar_anim_tag)) instanceof String) {
            try {
                // Tag "start-true" splits into ["start","true"] and passes the check below, so the
                // animation is reset; "start-false", "end-true" or a tag without exactly one dash
                // return unchanged.
                String[] split = tag.toString().split("-");
                // Reset only while a forward animation is still running
                if (split.length != 2 || !"start".equals(split[0]) || !"true".equals(split[1])) {
                    return;
                }
                // Cancel stops playback first so that setProgress(0) is not overwritten by further
                // frames, leaving the first frame shown.
                this.lottieAnimationView.cancelAnimation();
                this.lottieAnimationView.setProgress(0.0f);
            } catch (Exception e) {
                // Any exception while parsing the tag or resetting ends the handler without
                // rethrowing.
                e.toString();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollStateEvent scrollStateEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, scrollStateEvent});
            return;
        }
        // Only a tab with a non-empty selected Lottie URL and selected type "reverse" follows
        // scroll direction; any other tab ignores the event.
        if (!TextUtils.isEmpty(this.entity.getSelectedLottieUrl()) && "reverse".equals(this.entity.getSelectedLottieType()) && this.lottieAnimationView != null) {
            // Reacts only to a change of direction, so repeated events with the same isReverse do
            // not restart playback.
            if (this.reverse != scrollStateEvent.isReverse()) {
                boolean isReverse = scrollStateEvent.isReverse();
                this.reverse = isReverse;
                if (isReverse) {
                    // Speed -1 plays the animation backwards at normal rate; speed 1 below plays
                    // it forward.
                    this.lottieAnimationView.setSpeed(-1.0f);
                } else {
                    this.lottieAnimationView.setSpeed(1.0f);
                }
                this.lottieAnimationView.playAnimation();
                // Removing the previous listener before adding the new one keeps a single tag
                // listener from this code across direction changes.
                if (this.animTagListener != null) {
                    this.lottieAnimationView.removeAnimatorListener(this.animTagListener);
                }
                this.animTagListener = new Animator.AnimatorListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onAnimationCancel(@NonNull Animator animator) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                        }
                    }

                    @Override
                    public final void onAnimationRepeat(@NonNull Animator animator) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "4")) {
                            surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                        }
                    }

                    @Override
                    public final void onAnimationEnd(@NonNull Animator animator) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                            return;
                        }
                        // Reads the outer reverse when the run ends, e.g. "end-true" after a
                        // backward run, which no longer matches the refresh handler's reset
                        // condition.
                        HomeAlibabaTabView.this.lottieAnimationView.setTag(R.id.bottom_bar_anim_tag, "end-" + HomeAlibabaTabView.this.reverse);
                    }

                    @Override
                    public final void onAnimationStart(@NonNull Animator animator) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                            return;
                        }
                        // Marks the run as in progress, e.g. "start-true" for a backward run, the
                        // only tag value for which a refresh event rewinds the animation.
                        HomeAlibabaTabView.this.lottieAnimationView.setTag(R.id.bottom_bar_anim_tag, "start-" + HomeAlibabaTabView.this.reverse);
                    }
                };
                this.lottieAnimationView.addAnimatorListener(this.animTagListener);
            }
        }
    }
}
