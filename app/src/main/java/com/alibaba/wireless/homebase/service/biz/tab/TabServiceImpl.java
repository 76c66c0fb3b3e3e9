/*
 * Base tab service that bridges a ViewPager2 to the home page. Its page-change callback records
 * the selected position, sends tracking events, resets the bottom bar through the sticky scroller
 * service, and relays events to tab-selection listeners. Tab flow calls are fanned out to a
 * separate set of flow listeners. Both the callback and setCurrentPosition write currentPosition,
 * so whichever runs last wins. Subclasses supply getTabPageName.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import logging.AppLogger;

import com.alibaba.wireless.homebase.service.AbstractHomeService;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.tao.log.TLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class TabServiceImpl extends AbstractHomeService implements ITabService {

    public static final String TAG = "TabServiceImpl";

    /**
     * Being a set, it ignores a second registration of the same listener; copy-on-write lets
     * listeners unregister during dispatch without ConcurrentModificationException.
     */
    private final Set<ITabFlowListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * A list allows duplicates, which are then notified twice; remove drops only the first
     * occurrence.
     */
    private final CopyOnWriteArrayList<OnTabSelectedListener> mainTabChangeListeners
            = new CopyOnWriteArrayList<>();

    private int currentPosition = 0;

    /**
     * Returned by getOnPageChangeCallback; it takes effect only once a caller registers it on a
     * ViewPager2.
     */
    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Sent on every selection, including reselecting the current page.
            DataTrack.getInstance().customEvent("home_page_selected_" + position);

            // Reports the previous tab as disappearing before currentPosition is overwritten;
            // moving from tab 0 to tab 2 sends "Page_Home_tab0_disappear".
            if (currentPosition != position) {
                DataTrack.getInstance().customEvent("Home",
                        "Page_Home_tab" + currentPosition + "_disappear",
                        "", "", null);
            }

            currentPosition = position;
            resetBottomBarStatus(position);

            // A single try wraps the loop, so an exception from one listener stops delivery to the
            // listeners after it.
            try {
                for (OnTabSelectedListener listener : mainTabChangeListeners) {
                    listener.onPageSelected(position);
                }
            } catch (Exception e) {
                TLog.loge(TAG, "onPageScrolled error", e);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            try {
                for (OnTabSelectedListener listener : mainTabChangeListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            } catch (Exception e) {
                TLog.loge(TAG, "onPageScrollStateChanged error", e);
            }
        }
    };

    private void resetBottomBarStatus(int pos) {
        IStickyScrollerService sstas = findService(IStickyScrollerService.class);
        // Nothing happens when no sticky scroller service is found.
        if (sstas != null) {
            sstas.resetBottomBarStatus(pos);
        }
    }

    @Override
    public void addTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener) {
        mainTabChangeListeners.add(onTabSelectedListener);
    }

    @Override
    public void removeTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener) {
        mainTabChangeListeners.remove(onTabSelectedListener);
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @NonNull
    @Override
    public ViewPager2.OnPageChangeCallback getOnPageChangeCallback() {
        return onPageChangeCallback;
    }

    @Override
    public void registerTabFlowListener(@NonNull ITabFlowListener tabFlowListener) {
        // @NonNull is only an annotation, so a null still arrives at runtime and is ignored with a
        // debug log.
        if (tabFlowListener == null) {
            AppLogger.debug(TAG, "registerTabFlowListener listener is null");
            return;
        }
        listeners.add(tabFlowListener);
    }

    @Override
    public void unregisterTabFlowListener(@NonNull ITabFlowListener tabFlowListener) {
        if (tabFlowListener == null) {
            AppLogger.debug(TAG, "unregisterTabFlowListener listener is null");
            return;
        }
        listeners.remove(tabFlowListener);
    }

    public TabServiceImpl(@NonNull ITabFlowListener tabFlowListener) {
        // Runs the no-arg constructor first, then registers the listener so it receives
        // requestData and setCurrentPosition.
        this();
        registerTabFlowListener(tabFlowListener);
    }

    public TabServiceImpl() {
    }

    @Override
    public void onAttachPage(Fragment pageFragment) {

    }

    @Override
    public void onRegisterService(IHomeService homeService) {

    }

    @Override
    public void onCreateService() {

    }

    @Override
    public void requestData() {
        TLog.logi(TAG, "requestData");
        // As in the page callback, one failing listener stops the rest from being asked for data.
        try {
            for (ITabFlowListener listener : listeners) {
                listener.requestData();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "requestData error", e);
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        // Stores the position without sending tracking events or resetting the bottom bar, unlike
        // the page callback.
        currentPosition = position;

        try {
            for (ITabFlowListener listener : listeners) {
                listener.setCurrentPosition(position);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "requestData error", e);
        }
    }

    @Override
    public void onDestroyService() {

    }
}
