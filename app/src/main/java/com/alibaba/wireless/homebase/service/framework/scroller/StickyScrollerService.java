/*
 * Fans stick-scroll events out to a set of listeners for the home page. initAnimationManager
 * builds a V10AnimationManager, hooks its scroll listener onto the recycler view and registers
 * this service with it. Each onScrolled value the manager reports is then passed on to every
 * listener added through addOnStickScrollListener. resetBottomBarStatus pushes a synthetic value
 * through the same path, and onDestroyService drops all listeners. Every method first offers the
 * call to the surgeon hook and, where it returns after dispatch, skips its own body.
 */
package com.alibaba.wireless.homebase.service.framework.scroller;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.home.stick.StickScrollListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager;
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager;
import com.alibaba.wireless.homebase.service.AbstractHomeService;
import com.alibaba.wireless.homebase.service.IHomeService;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickyScrollerService extends AbstractHomeService implements IStickyScrollerService {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Copy-on-write, so onScrolled iterates a snapshot: a listener that adds or removes listeners
     * while being notified does not break the loop, and the change applies from the next event.
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    private final CopyOnWriteArrayList<AnimationManagerV2.OnStickScrollListener> mOnStickScrollListeners = new CopyOnWriteArrayList<>();

    @Override // com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService
    public void addOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, onStickScrollListener});
            return;
        }
        this.mOnStickScrollListeners.add(onStickScrollListener);
    }

    @Override // com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService
    public void initAnimationManager(@NonNull NestedRecyclerView nestedRecyclerView, @NonNull Fragment fragment, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, nestedRecyclerView, fragment, i});
            return;
        }
        // A new manager is built on every call and is not stored, so each call adds another scroll
        // listener to the given view.
        V10AnimationManager v10AnimationManager = new V10AnimationManager();
        // Registering this service routes the manager's scroll values into onScrolled, which
        // relays them to mOnStickScrollListeners; the StickScrollListener receives the same int
        // this method was given.
        v10AnimationManager.addOnStickScrollListener(this);
        v10AnimationManager.addOnStickScrollListener(new StickScrollListener(i));
        nestedRecyclerView.addOnScrollListener(v10AnimationManager.getScrollListener());
        v10AnimationManager.setStickPosition(fragment);
    }

    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onAttachPage(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fragment});
        }
    }

    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onCreateService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onDestroyService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // After this, onScrolled still runs but reaches no listener until new ones are added.
        this.mOnStickScrollListeners.clear();
    }

    @Override // com.alibaba.wireless.home.homepage.AnimationManagerV2.OnStickScrollListener
    public void onScrolled(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, i});
            return;
        }
        // Relays the value unchanged, in registration order; a listener that throws stops delivery
        // to the ones after it.
        Iterator<AnimationManagerV2.OnStickScrollListener> it = this.mOnStickScrollListeners.iterator();
        while (it.hasNext()) {
            it.next().onScrolled(i);
        }
    }

    @Override // com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService
    public void removeOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, onStickScrollListener});
            return;
        }
        // Removes only the first matching entry, so a listener added twice stays registered once.
        this.mOnStickScrollListeners.remove(onStickScrollListener);
    }

    @Override // com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService
    public void resetBottomBarStatus(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, i});
            return;
        }
        // Re-sends a scroll value without any real scroll: 1 when the bar state stored for index i
        // is BACK_TO_TOP, otherwise 0. For example, if the singleton holds BACK_TO_TOP for i = 2,
        // resetBottomBarStatus(2) calls onScrolled(1) and every listener receives 1.
        if (V10BarStateManager.getInstance().getFragmentState(i) == V10BarStateManager.V10BarState.BACK_TO_TOP) {
            onScrolled(1);
        } else {
            onScrolled(0);
        }
    }

    @Override // com.alibaba.wireless.homebase.service.AbstractHomeService, com.alibaba.wireless.homebase.service.IHomeService
    public void onRegisterService(IHomeService iHomeService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, iHomeService});
        }
    }
}
