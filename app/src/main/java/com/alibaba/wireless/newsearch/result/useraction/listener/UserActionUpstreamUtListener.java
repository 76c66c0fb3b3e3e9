/*
 * Counts offer exposures on the search result page for each ul_page_id, and calls a registered
 * IListener once a page reaches the configured number of exposures with no click in between.
 * sendEvent keeps only events from that page, routing exposure id 2201 to onExposeEvent and click
 * id 2101 to onClickEvent. Both handlers share exposeCounts: a click resets that page's count to
 * 0, and reaching the threshold also resets it. registerListener and unregisterListener set the
 * single listener field, which may be null. Apart from the interface, each method first hands the
 * call to the ISurgeon in $surgeonFlag when it supports that method's key.
 */
package com.alibaba.wireless.newsearch.result.useraction.listener;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import search.config.SearchConfig2;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;
import logging.GlobalFlags;

/**
 * 搜索主链路UT点击监听器 只上报无点击行为事件
 */
public final class UserActionUpstreamUtListener extends UTTrackerListener {

    private static transient ISurgeon $surgeonFlag;

    public static final int[] attentionEventIds = new int[]{
            2101, // 点击事件
            2201, // 曝光事件
    };
    //曝光计数
    public final HashMap exposeCounts = new HashMap();
    /**
     * Holds at most one callback; a later registerListener replaces the earlier one.
     */
    public IListener listener = null;

    // 定义监听器接口，用于回调无点击行为事件
    public interface IListener {
        /**
         * Receives the page id and the count that reached the threshold.
         */
        void onNoAction(String pageId, int exposeCount);
    }


    /**
     * 处理点击事件
     *
     * @param clkParams 点击事件参数
     */
    public void onClickEvent(Map<String, String> clkParams) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "5")) {
            $surgeon.surgeon$dispatch("5", new Object[]{this, clkParams});
        } else {

            // Clicks are not filtered by spm-cnt, so any click event passed in resets its page's
            // count to 0. An event without ul_page_id changes nothing.
            String clkParam = clkParams.get("ul_page_id");
            if (clkParam == null) {
                return;
            }
            exposeCounts.put(clkParam, 0);
            AppLog.logDebug("UserActionUpstreamUtListener", "Click event handled for pageId: " + clkParam + ", counter reset from to 0");
        }
    }

    /**
     * 处理曝光事件
     *
     * @param expParams 曝光事件参数
     */
    public void onExposeEvent(Map<String, String> expParams) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            $surgeon.surgeon$dispatch("4", new Object[]{this, expParams});
        } else {

            // The key here is the literal "ARG1", and all three values must be present, or the
            // exposure is ignored.
            String expParam = expParams.get("ARG1");
            String pageId = expParams.get("ul_page_id");
            String spmCnt = expParams.get("spm-cnt");
            if (expParam != null && pageId != null && spmCnt != null) {
                if (!spmCnt.startsWith("a262eq.12424138/product.18022000")) {
                    return;
                }
                // Only exposures whose ARG1 starts with one of these three prefixes are counted;
                // others leave the map unchanged.
                if (expParam.startsWith("__grid_new_search_offer") || expParam.startsWith("__list_new_search_offer") || expParam.startsWith("__grid_search_ad_souzhan_offer")) {
                    // A page seen for the first time starts from 0, so its first exposure stores
                    // 1.
                    int count = ((Integer) this.exposeCounts.get(pageId) != null ? (Integer) this.exposeCounts.get(pageId) : 0) + 1;
                    this.exposeCounts.put(pageId, count);
                    AppLog.logDebug("UserActionUpstreamUtListener", "Expose event handled for pageId: " + pageId + ", current count: " + count + ", arg1: " + expParam + ", spmCnt: " + spmCnt);
                    // Example: with an interval of 10 and no click, the 10th exposure calls
                    // onNoAction(pageId, 10) and stores 0, so the next callback needs 10 more
                    // exposures. A click at the 7th resets the count early. An interval of 1 or
                    // less fires on every exposure.
                    if (count >= SearchConfig2.getNoActionInterval()) {
                        ISurgeon $surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support($surgeon1, "8")) {
                            $surgeon1.surgeon$dispatch("8", new Object[]{this, pageId, count});
                        } else if (this.listener != null) {
                            this.listener.onNoAction(pageId, count);
                        }
                        // The reset runs whether or not a listener or dispatcher took the
                        // callback, so a page's count never grows past the threshold while no
                        // listener is set.
                        this.exposeCounts.put(pageId, 0);
                    }
                }
            }
        }
    }

    /**
     * 注册监听器
     *
     * @param listener 监听器实例
     */
    public void registerListener(IListener listener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            $surgeon.surgeon$dispatch("6", new Object[]{this, listener});
        } else {
            this.listener = listener;
            AppLog.logDebug("UserActionUpstreamUtListener", "Listener registered");
        }
    }

    /**
     * 取消注册监听器
     */
    public void unregisterListener() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "7")) {
            $surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            this.listener = null;
            AppLog.logDebug("UserActionUpstreamUtListener", "Listener unregistered");
        }
    }

    //重写方法，添加需要 track 的 ut 事件
    @Override
    public int[] getAttentionEventIdsForSendEvent() {
        // Both 2101 and 2201 are requested, the two ids that sendEvent routes.
        ISurgeon $surgeon = $surgeonFlag;
        return InstrumentAPI.support($surgeon, "2") ? (int[]) $surgeon.surgeon$dispatch("2", new Object[]{this}) : attentionEventIds;
    }

    @Override
    public void sendEvent(Map<String, String> trackArgs) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            $surgeon.surgeon$dispatch("3", new Object[]{this, trackArgs});
        } else {
            super.sendEvent(trackArgs);

            try {
                String arg2 = trackArgs.get(LogField.EVENTID.toString());
                String page = trackArgs.get(LogField.PAGE.toString());
                // Only events from this page are counted; any other page returns early.
                if (!TextUtils.equals(page, "Page_AMNewSNOfferViewController")) {
                    return;
                }

                if (TextUtils.equals(arg2, "2201")) {
                    this.onExposeEvent(trackArgs);
                } else if (TextUtils.equals(arg2, "2101")) {
                    this.onClickEvent(trackArgs);
                }
            } catch (Throwable e) {
                // Exceptions from either handler, such as a failing config lookup, are logged here
                // and do not reach the tracker.
                AppLog.logDebug("UserActionUpstreamUtListener", "sendEvent error");
                if (GlobalFlags.isDebuggable()) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public String trackerListenerName() {
        ISurgeon $surgeon = $surgeonFlag;
        return InstrumentAPI.support($surgeon, "1") ? (String) $surgeon.surgeon$dispatch("1", new Object[]{this}) : "UserActionUpstreamUtListener";
    }
}
