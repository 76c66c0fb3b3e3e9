/*
 * Keeps bottom-bar data in step with login state. bindCallback stores the view-model callback and
 * asks HomeBarPresenter for a load. registerLoginListener subscribes to the member service and
 * records whether a user is already logged in. A login success or a logout (weedout) flips
 * loggedIn and schedules a fresh load through the stored callback, so the bar is refetched only
 * when the login state actually changes. unregisterLoginListener removes the subscription.
 */
package com.alibaba.wireless.launch.home.bar;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.NullAliMemberService;

public final class NewHomeBarViewManager implements LoginListener {
    private static transient ISurgeon $surgeonFlag;
    public AliMemberService memberService;
    /**
     * Guards against adding this listener twice; it is cleared on unregister and stays false when
     * only the null member service is available.
     */
    public boolean listenerRegistered;
    /**
     * Starts false and is set from the current user id at registration, so the first login event
     * after a logged-out start triggers a reload.
     */
    public boolean loggedIn = false;
    public ViewModelCallback callback;
    public final HomeBarPresenter presenter = new HomeBarPresenter();

    public interface ViewModelCallback {
        void onDataBack(HomeBarDataBean dataBean, boolean isCache);
    }

    public final void bindCallback(ViewModelCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
        // Loads straight away on bind; later reloads from login changes reuse this callback.
        presenter.scheduleLoad(callback);
    }

    public final void unregisterLoginListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // memberService is set only by registerLoginListener, so before that call there is nothing
        // to remove.
        if (memberService != null) {
            memberService.removeLoginListener(this);
            listenerRegistered = false;
        }
    }

    public final void registerLoginListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!listenerRegistered) {
            if (InstrumentAPI.support(surgeon, "3")) {
                listenerRegistered = (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            // A non-empty user id at registration counts as already logged in, so a later success
            // event for the same session does not reload again.
            if (!TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())) {
                loggedIn = true;
            }
            memberService = MemberServiceHolder.getInstance();
            // The NullAliMemberService placeholder is not subscribed to, and listenerRegistered
            // stays false so that a later call enters this branch again.
            if (!(memberService instanceof NullAliMemberService)) {
                memberService.addLoginListener(this);
                listenerRegistered = true;
            } else {
                listenerRegistered = false;
            }
        }
    }

    @Override
    public final void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Reloads only on a change from logged out to logged in; repeated success events are
        // ignored, and nothing loads before bindCallback supplies a callback.
        if (!loggedIn) {
            loggedIn = true;
            if (callback != null) {
                presenter.scheduleLoad(callback);
            }
        }
    }

    @Override
    public final void cancel() {
        // Cancel and failure leave loggedIn unchanged and trigger no reload.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public final void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public final void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Mirror of success: only a change from logged in to logged out reloads.
        if (loggedIn) {
            loggedIn = false;
            if (callback != null) {
                presenter.scheduleLoad(callback);
            }
        }
    }

    @Override
    public final boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return false;
    }
}
