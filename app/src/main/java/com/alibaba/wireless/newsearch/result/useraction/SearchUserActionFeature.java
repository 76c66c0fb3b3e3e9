/*
 * Listens to tracker events and page-leave callbacks to collect, for one search result page
 * session, which offers were clicked and how long each offer page and the search page itself
 * stayed open. sendEvent appends qualifying clicks to clickItems. pageDisAppearEnd routes page
 * leaves either to recordOfferStayTime, which queues stay times per item id, or to
 * accumulateStayTime, which creates or extends currentPageNode. reportClickOffers then pairs each
 * click with a queued stay time, sends the node through RecommendSender and clears all three
 * pieces of shared state. Apart from getItem and the nested types, each method first hands the
 * call to the ISurgeon in $surgeonFlag when it supports that method's key, skipping the local
 * body.
 */
package com.alibaba.wireless.newsearch.result.useraction;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.AppLog;
import logging.GlobalFlags;
import app.recommend3.RecommendSender;

/**
 * 收集在搜索结果页面上的用户操作行为事件日志
 */
final
public class SearchUserActionFeature extends UTTrackerListener {

    /**
     * When non-null and supporting a method's key, that method's arguments, with this first for
     * instance methods, go to surgeon$dispatch and the local logic does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returned by getAttentionEventIdsForSendEvent unless the call is dispatched; event id 2101 is
     * the only entry.
     */
    public static final int[] attentionEventIds = new int[]
            {
                    2101, // 点击事件
            };

    // 点击 offer 记录
    public final ArrayList clickItems = new ArrayList();
    /**
     * Maps an offer's item_id to the stay times of its page visits, in the order those pages were
     * left; reportClickOffers takes them from the front, one for each matching click.
     */
    public final ArrayMap<String, List<Long>> stayTimesByObjectId = new ArrayMap<String, List<Long>>();
    /**
     * Null until the first search-page leave builds it in accumulateStayTime, and set back to null
     * by clear.
     */
    public PageNode currentPageNode; // 当前页面信息

    /**
     * 获取单例
     *
     * @return SearchUserActionFeature
     */
    static
    public SearchUserActionFeature getInstance() {
        // Without a supporting dispatcher, this returns the holder's instance, which the JVM
        // creates once, on first access to SingletonHolder.
        ISurgeon $surgeon = $surgeonFlag;
        return InstrumentAPI.support($surgeon, "1") ? (SearchUserActionFeature) $surgeon.surgeon$dispatch("1", new Object[0]) : SingletonHolder.INSTANCE;
    }

    public
    void clear() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            $surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            // Resetting all three together ends one search session; reportClickOffers calls this
            // from its finally block.
            currentPageNode = null;
            clickItems.clear();
            stayTimesByObjectId.clear();
        }
    }

    /**
     * The offer clicked last in this search, or null before any click.
     */
    public final
    Item getItem() {
        // The cast relies on clickItems holding only Item objects, and sendEvent is the only
        // method here that adds to it.
        return clickItems.isEmpty() ? null : (Item) clickItems.get(clickItems.size() - 1);
    }

    public final
    void reportClickOffers() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "5")) {
            $surgeon.surgeon$dispatch("5", new Object[]{this});
        } else try {
            // With no page node nothing is sent, yet the finally block still drops the clicks and
            // stay times collected so far.
            if (currentPageNode != null) {
                ArrayList<Item> items = new ArrayList<Item>();
                for (Object element : clickItems) {
                    Item item = (Item) element;
                    if (this.currentPageNode == null) {
                        continue;
                    }
                    String pageLifecycleId = this.currentPageNode.pageLifecycleId;
                    // 只保留本次搜索页面生命周期内的点击
                    if (pageLifecycleId == null || !pageLifecycleId.equals(item.pageLifecycleId)) {
                        continue;
                    }
                    // Example: two clicks on offer A with stay times [3000, 5000] under A give the
                    // first click 3000 and the second 5000. A third click on A finds the list
                    // empty and is left out, as is any click whose offer never had a stay time
                    // recorded.
                    String objectId = item.objectId;
                    if (objectId != null && stayTimesByObjectId.get(objectId) != null) {
                        List<Long> stayTimes = stayTimesByObjectId.get(item.objectId);
                        if (stayTimes != null && stayTimes.size() > 0) {
                            // remove(0) uses up the value, so the same stay time is never given to
                            // two clicks.
                            item.stayTime = stayTimes.remove(0);
                            items.add(item);
                        }
                    }
                }
                // This replaces any earlier list on the node, so only clicks paired in this pass
                // are sent.
                currentPageNode.clkOfferItems = items;
                RecommendSender.sendRecommend(currentPageNode);
                AppLog.logDebug("SearchUserActionFeature", "report click offers = " + JSON.toJSONString(currentPageNode));
            }
        } catch (Exception e) {
            // An exception from sending or serialising ends here, and the finally block still
            // clears the session.
            AppLog.logDebug("SearchUserActionFeature", "reportUserAction exception");
        } finally {
            clear(); // 无论是否上报 userAction，都要清除
        }

    }

    public final
    void recordOfferStayTime(Map<String, String> pageProperties) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "8")) {
            $surgeon.surgeon$dispatch("8", new Object[]{this, pageProperties});
        } else {
            // Only pages whose spm-url contains the search product marker count; any other page
            // returns without any parsing.
            String spmUrl = pageProperties.get("spm-url");
            if (spmUrl != null && spmUrl.contains("a262eq.12424138/product")) {
                String objectId = pageProperties.get("item_id");
                // Parsing happens before the map is touched, so a bad ARG3 throws to the caller
                // without leaving an empty list behind.
                long stayTime = Long.parseLong(pageProperties.get(LogField.ARG3.toString()));
                List pageStayTimes = (List) stayTimesByObjectId.get(objectId);
                if (pageStayTimes == null) {
                    pageStayTimes = new ArrayList();
                    stayTimesByObjectId.put(objectId, pageStayTimes);
                }

                // Appending keeps visits in the order they ended, which matches the front-first
                // consumption in reportClickOffers.
                pageStayTimes.add(stayTime);
            }
        }
    }

    public final
    void accumulateStayTime(Map<String, String> pageProperties) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "7")) {
            $surgeon.surgeon$dispatch("7", new Object[]{this, pageProperties});
        } else if (currentPageNode == null) {
            // The first search-page leave becomes the session's node, taking its stayTime and
            // enterTime from this map.
            currentPageNode = new PageNode(pageProperties);
        } else {
            long stayTime = Long.parseLong(pageProperties.get(LogField.ARG3.toString()));
            String pageLifecycleId = pageProperties.get("pageLifecycleId");
            // Example: a first leave of 4000 ms creates the node. Returning and leaving again
            // after 2500 ms with the same pageLifecycleId makes stayTime 6500, while a different
            // id leaves it at 4000 and only logs.
            if (TextUtils.equals(pageLifecycleId, currentPageNode.pageLifecycleId)) {
                currentPageNode.stayTime = currentPageNode.stayTime + stayTime;
                AppLog.logDebug("SearchUserActionFeature", "回到搜索页面 stayTime 增加 " + stayTime + "ms");
            } else {
                AppLog.logDebug("SearchUserActionFeature", "回到搜索页面 pageLifecycleId 跟首次进入时不同，stayTime 不记录");
            }
        }

    }

    @Override
    public
    int[] getAttentionEventIdsForSendEvent() {
        ISurgeon $surgeon = $surgeonFlag;
        return InstrumentAPI.support($surgeon, "10") ? (int[]) $surgeon.surgeon$dispatch("10", new Object[]{this}) : attentionEventIds;
    }

    /**
     * 页面离开时按 spm-cnt 记录商品停留时长或搜索页停留时长
     */
    @Override
    public
    void pageDisAppearEnd(UTTracker uTracker, Object o, Map<String, String> pageProperties) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            $surgeon.surgeon$dispatch("3", new Object[]{this, uTracker, o, pageProperties});
        } else {
            // The base listener runs before the try, so parse errors below never stop its
            // handling.
            super.pageDisAppearEnd(uTracker, o, pageProperties);

            try {
                String spmCnt = pageProperties.get("spm-cnt");
                // A null spm-cnt throws here and ends in the catch below, as does a number parse
                // failure in either helper. The offer-page check comes first, so a value
                // containing both markers goes to recordOfferStayTime.
                if (spmCnt.contains("a262eq.8239380")) {
                    recordOfferStayTime(pageProperties);
                } else if (spmCnt.contains("a262eq.12424138/product")) {
                    accumulateStayTime(pageProperties);
                }
            } catch (Exception e) {
                AppLog.logDebug("SearchUserActionFeature", "2001 param parse error");
                if (GlobalFlags.isDebuggable()) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public
    void sendEvent(Map<String, String> trackArgs) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            $surgeon.surgeon$dispatch("2", new Object[]{this, trackArgs});
        } else {
            // The base listener sees every event before the filtering below.
            super.sendEvent(trackArgs);

            try {
                String arg2 = null;

                // A failure while reading the event id ends the method quietly, without the log in
                // the outer catch.
                try {
                    arg2 = trackArgs.get(LogField.EVENTID.toString());
                } catch (Exception e) {
                    return;
                }

                String page = trackArgs.get(LogField.PAGE.toString());
                // Events from any other page are ignored.
                if (!TextUtils.equals(page, "Page_AMNewSNOfferViewController")) {
                    return;
                }

                if (TextUtils.equals(arg2, "2201")) {
                    // 曝光事件
                } else if (TextUtils.equals(arg2, "2101")) {
                    // 有界面的点击和无界面的点击，过滤出 页面元素点击
                    String spmCnt = trackArgs.get("spm-cnt");
                    // The match is exact, so any other spm-cnt on this page, including null, adds
                    // no click.
                    if (!"a262eq.12424138/product.18022000.click".equals(spmCnt)) {
                        return;
                    }

                    // The click's pageId becomes the Item's pageLifecycleId, which
                    // reportClickOffers compares with the page node's pageLifecycleId.
                    Item item = new Item(trackArgs);

                    clickItems.add(item);
                    AppLog.logDebug("SearchUserActionFeature", "click offer = " + JSON.toJSONString(item));
                } else if (TextUtils.equals(arg2, "19999")) {
                }
            } catch (Throwable e) {
                AppLog.logDebug("SearchUserActionFeature", "2101 param parse error");
                if (GlobalFlags.isDebuggable()) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public
    String trackerListenerName() {
        ISurgeon $surgeon = $surgeonFlag;
        return InstrumentAPI.support($surgeon, "9") ? (String) $surgeon.surgeon$dispatch("9", new Object[]{this}) : "SearchUserActionFeature";
    }

    /**
     * clk_offer item info
     */
    public static
    class  Item {

        // 搜索id
        public String pageLifecycleId;

        // 停留时间
        public long stayTime;

        // object_id
        public String objectId;

        // object_type offer
        public String objectType;

        // type
        public String type;

        // search keywords
        public String keywords;

        // position
        public String position;

        // offerPosKey
        public String offerPosKey;

        //点击时间
        public String clkTime;

        /**
         * Only strings are copied, so a missing key leaves a null field and nothing throws;
         * stayTime stays 0 until reportClickOffers sets it.
         */
        public Item(Map<String, String> clkParams) {
            this.keywords = clkParams.get("keywords");
            this.objectId = clkParams.get("object_id");
            this.objectType = clkParams.get("object_type");
            this.type = clkParams.get("type");
            this.pageLifecycleId = clkParams.get("pageId");
            this.position = clkParams.get("position");
            this.offerPosKey = clkParams.get("offerPosKey");
            this.clkTime = clkParams.get("ul_event_time");
        }
    }

    public static
    final class  SingletonHolder {

        public static
        final SearchUserActionFeature INSTANCE = new SearchUserActionFeature();
    }
}
