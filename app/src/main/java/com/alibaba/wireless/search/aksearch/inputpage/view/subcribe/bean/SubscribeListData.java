/*
 * Holds a list of SubscribeBean entries and a hasMore flag. Accessor ids "1" to "4" delegate to
 * $surgeonFlag.surgeon$dispatch when InstrumentAPI.support accepts the id; otherwise the accessors
 * use the fields.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class SubscribeListData {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Reads false when it is never set.
     */
    private boolean hasMore;
    private List<SubscribeBean> subscriptionList;

    /**
     * Returns the stored list itself, which may be null or empty, so callers that iterate over it
     * must handle both cases.
     */
    public List<SubscribeBean> getSubscriptionList() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.subscriptionList : (List) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setSubscriptionList(List<SubscribeBean> subscriptionList) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.subscriptionList = subscriptionList;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, subscriptionList});
        }
    }

    /**
     * On the dispatched path, a null from surgeon$dispatch throws NullPointerException when it is
     * unboxed.
     */
    public boolean isHasMore() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.hasMore : ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
    }

    public void setHasMore(boolean hasMore) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.hasMore = hasMore;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, hasMore});
        }
    }
}
