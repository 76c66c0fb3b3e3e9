/*
 * Relays pull-down state changes from one refresh view to any number of listeners. The service
 * holds the view only weakly and installs a single forwarding listener on it. The forwarder passes
 * each state to the copy-on-write list in the order the listeners were added. attachRefreshView
 * swaps views and clears the old view's listener first. onDestroyService detaches the view but
 * keeps the registered listeners, and isRefreshing reports false whatever the view is doing.
 */
package com.alibaba.wireless.home.service.pulldown;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownListener;
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownRefreshService;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class BPullDownRefreshService implements IPullDownRefreshService {
    /**
     * A list, not a set: adding the same listener twice makes it receive every state twice, and
     * hasAddPullRefreshListener lets callers check before adding.
     */
    public CopyOnWriteArrayList<IPullDownListener> pullDownListeners = new CopyOnWriteArrayList<IPullDownListener>();
    /**
     * Weak, so the service does not keep the view alive; once the view is collected, get() returns
     * null and attachRefreshView treats it as having no old view.
     */
    WeakReference<V10RefreshView2BV2> refreshViewWeakReference;
    /**
     * One fixed instance, so the view always holds the same forwarder object.
     */
    IPullDownListener pullDownListener = new IPullDownListener() {
        @Override
        public void changeToState(IPullDownListener.RefreshState state) {
            for (IPullDownListener iPullDownListener:pullDownListeners){
                iPullDownListener.changeToState(state);
            }
        }
    };

    public BPullDownRefreshService(V10RefreshView2BV2 refreshView) {
        attachRefreshView(refreshView);
    }

    @Override
    public void onAttachPage(Fragment fragment) {

    }

    @Override
    public void onRegisterService(IHomeService homeService) {

    }

    @Override
    public void onCreateService() {

    }


    /**
     * Example: attach A, then B. A's listener is cleared, the reference now points to B, and B
     * gets the forwarder. Passing null only detaches.
     */
    public void attachRefreshView(V10RefreshView2BV2 refreshView) {
        V10RefreshView2BV2 oldView = null;
        if (this.refreshViewWeakReference != null) {
            oldView = this.refreshViewWeakReference.get();
        }
        // Also covers the case where null is passed when nothing is attached, so attaching the
        // same view twice is a no-op.
        if (oldView == refreshView) {
            return;
        }
        if (oldView != null) {
            oldView.setPullDownListener(null);
        }
        if (refreshView == null) {
            this.refreshViewWeakReference = null;
        } else {
            this.refreshViewWeakReference = new WeakReference<V10RefreshView2BV2>(refreshView);
            refreshView.setPullDownListener(pullDownListener);
        }
    }

    @Override
    public void addPullRefreshListener(@NonNull IPullDownListener iPullDownListener) {
        this.pullDownListeners.add(iPullDownListener);
    }

    @Override
    public void removePullRefreshListener(@NonNull IPullDownListener iPullDownListener) {
        this.pullDownListeners.remove(iPullDownListener);
    }

    @Override
    public boolean hasAddPullRefreshListener(@NonNull IPullDownListener iPullDownListener) {
        return this.pullDownListeners.contains(iPullDownListener);
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void onDestroyService() {
        // The weak reference is left set, so attaching the same view later returns early without
        // setting the forwarder again.
        if (refreshViewWeakReference != null) {
            V10RefreshView2BV2 oldView = refreshViewWeakReference.get();
            if (oldView != null) {
                oldView.setPullDownListener(null);
            }
        }
    }
}
