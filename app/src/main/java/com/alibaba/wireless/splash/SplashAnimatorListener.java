/*
 * When an Animator finishes, removes the splash through SplashPresenter and reports the outcome on
 * the default EventBus. With no action or track URL it posts a hidden visibility event plus a
 * TextHolder for the key. Otherwise it posts a visible event plus a sticky SplashResultEvent
 * carrying the key and both URLs. Each callback first offers its call to the $surgeonFlag
 * dispatcher when InstrumentAPI reports support for its id.
 */
package com.alibaba.wireless.splash;

import android.animation.Animator;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.animation.TextHolder;
import de.greenrobot.event.EventBus;

public final class SplashAnimatorListener implements Animator.AnimatorListener {
    private static transient ISurgeon $surgeonFlag;

    public final SplashPresenter owner;
    public final String actionUrl;
    public final String trackUrl;
    public final String key;

    public SplashAnimatorListener(SplashPresenter owner, String actionUrl, String trackUrl, String key) {
        this.owner = owner;
        this.actionUrl = actionUrl;
        this.trackUrl = trackUrl;
        this.key = key;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, animation});
            return;
        }
        owner.removeSplashView();
        // TextUtils.isEmpty treats null as empty, so two null URLs take this branch, while one
        // non-empty URL is enough for the other.
        if (TextUtils.isEmpty(actionUrl) && TextUtils.isEmpty(trackUrl)) {
            EventBus.getDefault().post(new SplashVisibilityEvent(false));
            EventBus.getDefault().post(new TextHolder(key));
        } else {
            EventBus.getDefault().post(new SplashVisibilityEvent(true));
            // A sticky post keeps the latest SplashResultEvent in EventBus, so a subscriber that
            // registers after the splash closes still receives it.
            EventBus.getDefault().postSticky(new SplashResultEvent(key, actionUrl, trackUrl));
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, animation});
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, animation});
        }
    }
}
