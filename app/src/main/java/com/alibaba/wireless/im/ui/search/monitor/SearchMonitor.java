/*
 * Gathers per-scope search durations from a string map into holder objects and reports them
 * through MsgMonitor. For global search, setValue reads the value stored under PREFIX plus the
 * type and puts it in the matching GlobalMonitor field. commitGlobalSearch then registers the
 * measure set on its first call, guarded by the static isRegister flag, and commits all eight
 * measures as one stat. Conversation search writes into ConversationMonitor instead, and each
 * positive duration is committed as its own count under its own point. setValue is meant to be
 * called once per type before the matching commit.
 */
package com.alibaba.wireless.im.ui.search.monitor;

import android.text.TextUtils;

import com.alibaba.wireless.im.ui.search.api.constant.SearchConstant;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMonitor {

    /**
     * Module name shared by the registration and by every commit below.
     */
    public static final String MODULE = "message_search";

    /**
     * Prepended to the search type to build the map key; for example type "1" gives the key
     * "monitor1".
     */
    public static final String PREFIX = "monitor";

    /**
     * Measure for the total time. It is filled only from GlobalMonitor.allTime, and setValue never
     * writes that field, so it carries only what is assigned to allTime directly.
     */
    public static final String MEASURE_ALL = "searchAllTime";

    public static final String POINT_GLOBAL_SEARCH_TIME = "message_global_search_time";

    public static final String POINT_CONVERSATION_SEARCH_MESSAGE_TIME = "message_conversation_search_message_time";

    public static final String POINT_CONVERSATION_SEARCH_PICTURE_TIME = "message_conversation_search_picture_time";

    public static final String POINT_CONVERSATION_SEARCH_GOODS_TIME = "message_conversation_search_goods_time";

    public static final String POINT_CONVERSATION_SEARCH_LINK_TIME = "message_conversation_search_link_time";

    /**
     * Makes injectMonitor run only on the first commitGlobalSearch call; nothing resets it.
     */
    private static boolean isRegister = false;

    /**
     * Registers the global-search point with no dimensions and one measure per scope plus the
     * total. These names must match the keys put into measureValues in commitGlobalSearch, because
     * the stat is committed under those names.
     */
    public static void injectMonitor() {

        // Left empty, matching the empty dimValues map sent at commit time.
        List<String> dimension = new ArrayList<String>();

        List<String> measure = new ArrayList<String>();
        measure.add(SearchConstant.ScopeTypeName.GOODS);
        measure.add(SearchConstant.ScopeTypeName.CONTACT);
        measure.add(SearchConstant.ScopeTypeName.CONVERSATION);
        measure.add(SearchConstant.ScopeTypeName.GROUP);
        measure.add(SearchConstant.ScopeTypeName.GROUPMEMBER);
        measure.add(SearchConstant.ScopeTypeName.MESSAGE);
        measure.add(SearchConstant.ScopeTypeName.OFFICIALACCOUNT);
        measure.add(MEASURE_ALL);

        MsgMonitor.register(MODULE, POINT_GLOBAL_SEARCH_TIME, dimension, measure);
    }

    /**
     * Looks up PREFIX plus type in param, reads it as a long and stores it in the GlobalMonitor
     * field whose scope matches. A type that matches no branch is ignored. When param is non-null,
     * monitor must be non-null.
     */
    public static void setValue(String type, Map<String, String> param, GlobalMonitor monitor) {
        if (param == null) {
            MessageLog.e("searchAPI","SearchMonitor setValue contextMap is null");
            return;
        }

        // Both sides of each comparison carry the same prefix, so in effect the raw type is
        // matched against each scope name.
        String key = PREFIX + type;

        long value = ValueUtil.getLong(param,key);

        if (TextUtils.equals(key,PREFIX+SearchConstant.SearchTypeName.MESSAGE)) {
            monitor.messageSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+SearchConstant.ScopeTypeName.CONVERSATION)) {
            monitor.conversationSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+SearchConstant.ScopeTypeName.GROUP)) {
            monitor.groupSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+SearchConstant.ScopeTypeName.GROUPMEMBER)) {
            monitor.groupMemberSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+SearchConstant.ScopeTypeName.GOODS)) {
            monitor.goodsSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+SearchConstant.ScopeTypeName.CONTACT)) {
            monitor.contactSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+SearchConstant.ScopeTypeName.OFFICIALACCOUNT)) {
            monitor.imbaSearchTime = value;
        }

    }

    /**
     * Same lookup as the global overload, but only the types "1", "4" and "2" map to fields. Any
     * other type is read and then dropped.
     */
    public static void setValue(String type, Map<String, String> param, ConversationMonitor monitor) {
        if (param == null) {
            MessageLog.e("searchAPI","SearchMonitor setValue contextMap is null");
            return;
        }

        String key = PREFIX + type;

        long value = ValueUtil.getLong(param,key);

        // search types: 1 = message, 4 = link, 2 = picture
        if (TextUtils.equals(key,PREFIX+"1")) {
            monitor.messageSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+"4")) {
            monitor.linkSearchTime = value;
        }else if (TextUtils.equals(key,PREFIX+"2")) {
            monitor.pictureSearchTime = value;
        }

    }

    /**
     * Each long field is cast to double for the measure map. Fields still at 0 are committed as 0,
     * unlike the conversation commit, which skips them.
     */
    public static void commitGlobalSearch(GlobalMonitor monitor) {

        if(!isRegister){
            injectMonitor();
            isRegister = true;
        }

        Map<String, String> dimValues = new HashMap<String, String>();
        Map<String, Double> measureValues = new HashMap<String, Double>();
        measureValues.put(SearchConstant.ScopeTypeName.GOODS, (double) monitor.goodsSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.CONTACT, (double) monitor.contactSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.CONVERSATION, (double) monitor.conversationSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.GROUP, (double) monitor.groupSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.GROUPMEMBER, (double) monitor.groupMemberSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.MESSAGE, (double) monitor.messageSearchTime);
        measureValues.put(SearchConstant.ScopeTypeName.OFFICIALACCOUNT, (double) monitor.imbaSearchTime);
        measureValues.put(MEASURE_ALL, (double) monitor.allTime);
        MessageLog.e("searchAPI","allTime is "+monitor.allTime);


        MsgMonitor.commitStat(MODULE, POINT_GLOBAL_SEARCH_TIME, dimValues, measureValues);
    }

    /**
     * Each duration goes to a separate point through commitCount. A value of zero or below is
     * skipped, so only the searches that set a time are reported. This method does not consult
     * isRegister.
     */
    public static void commitConversationSearch(ConversationMonitor monitor){

        if (monitor.messageSearchTime > 0) {
            MsgMonitor.commitCount(MODULE,POINT_CONVERSATION_SEARCH_MESSAGE_TIME,monitor.messageSearchTime);
        }
        if (monitor.pictureSearchTime > 0) {
            MsgMonitor.commitCount(MODULE,POINT_CONVERSATION_SEARCH_PICTURE_TIME,monitor.pictureSearchTime);
        }
        if (monitor.goodsSearchTime > 0) {
            MsgMonitor.commitCount(MODULE,POINT_CONVERSATION_SEARCH_GOODS_TIME,monitor.goodsSearchTime);
        }
        if (monitor.linkSearchTime > 0) {
            MsgMonitor.commitCount(MODULE,POINT_CONVERSATION_SEARCH_LINK_TIME,monitor.linkSearchTime);
        }
    }

    /**
     * Holds the durations of one global search run. setValue fills it and commitGlobalSearch reads
     * it; a field that is never set stays 0.
     */
    public static class GlobalMonitor {

        public long allTime;

        public long goodsSearchTime;

        public long contactSearchTime;

        public long conversationSearchTime;

        public long groupSearchTime;

        public long groupMemberSearchTime;

        public long messageSearchTime;

        /**
         * Set when the type matches OFFICIALACCOUNT, and reported under that measure name.
         */
        public long imbaSearchTime;
    }

    /**
     * Holds the durations of one conversation search run; a field left at 0 is not committed.
     */
    public static class ConversationMonitor {
        /**
         * 消息搜索耗时
         */
        public long messageSearchTime;

        /**
         * 图片搜索耗时
         */
        public long pictureSearchTime;

        /**
         * 商品搜索耗时
         */
        public long goodsSearchTime;

        /**
         * 链接搜索耗时
         */
        public long linkSearchTime;

    }
}
