/*
 * Shows and hides a bottom pop window of offers in response to LiveEventCenter events. From
 * construction until destroy it observes the center and reacts to the accepted types only: 5018
 * dismisses the window if its dialog is showing, and 5027 shows it with the last offer count given
 * to setOfferCount.
 */
package com.alibaba.wireless.livecore.pelrito.fix;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.livecore.component.bottom.LiveBottomPopWindow;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;

import java.util.HashSet;
import java.util.Set;

public class DXOfferBoxClickDelegate {

    private Activity mActivity;
    private LiveBottomPopWindow liveBottomPopWindow;
    private int mOfferCount;
    protected Set<Integer> acceptInteractiveEventTypes = new HashSet<>();

    /**
     * Filters by type first, so events outside the accepted set never reach dealEvent.
     */
    private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
        @Override
        public void onEvent(InteractiveEvent event) {
            if (acceptInteractiveEventTypes.contains(event.getType())) {
                dealEvent(event);
            }
        }

    };

    public DXOfferBoxClickDelegate(Activity activity){
        mActivity = activity;
        init();
    }

    /**
     * Should be set before an event 5027 arrives, since the window is shown with the stored count.
     */
    public void setOfferCount(int offerCount){
        mOfferCount = offerCount;
    }

    private void init() {
        liveBottomPopWindow = new LiveBottomPopWindow();

        acceptInteractiveEventTypes.add(5018);
        acceptInteractiveEventTypes.add(5027);

        // Registered during construction, so events can arrive as soon as the delegate exists.
        LiveEventCenter.getDefault().register(mEventListener);
    }

    public void dealEvent(InteractiveEvent event) {
        int type = event.getType();
        if (type == 5018) {
            if (liveBottomPopWindow.getDialog() != null && liveBottomPopWindow.getDialog().isShowing()) {
                liveBottomPopWindow.dismiss();
            }
        } else if (type == 5027) {
            showGoodsPackage();
        }
    }

    public void showGoodsPackage() {
        if (liveBottomPopWindow != null && mActivity != null) {
            // Requires the activity to be a FragmentActivity, since its support fragment manager
            // hosts the window.
            liveBottomPopWindow.show(mOfferCount , ((FragmentActivity) mActivity).getSupportFragmentManager());
        }
    }

    public void destroy() {
        // With the activity cleared, any later showGoodsPackage call does nothing.
        mActivity = null;
        LiveEventCenter.getDefault().unregister(mEventListener);
        mEventListener = null;
    }
}
