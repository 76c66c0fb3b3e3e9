package com.alibaba.wireless.wangwang.service2.helper;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;

import java.util.Random;

/**
 * Reads the session-list config from SpaceX and caches the A/B plan and the clear-unread switch in
 * shared preferences.
 */
public class MsgSpaceXHelper {
    public static final String MSG_PLAN_A = "planA"; // AB实验方案A，标准方案
    public static final String MSG_PLAN_B = "planB"; // AB实验方案B，定制方案
    private static final String Msg_AB_ChannelInfo_BizGroup = "com.alibaba.mobile.common.configcenter.channelDefine"; // AB实验方案biz_group
    private static final String Msg_AB_ChannelInfo_BizGroup_Key = "session_list_style"; // AB实验方案key
    public static final String MSG_CLEAR_UNREAD = "Clear_Unread"; // 清除未读消息key
    public static final String MSG_AB_PLAN = "AB_Plan"; // 消息列表AB方案标签

    /**
     * Once a plan is cached it is returned as is and no new draw happens, so a user keeps the same
     * plan across calls. Returns null only when nothing is cached and SpaceX gives no data.
     */
    public static String getMsgABInfo(Context mContext) {
        // 取本地缓存用于判断C端改造方案，以及一些其他数据
        if (SharePreferenceHelper.getValueWithKey(mContext, MSG_AB_PLAN, null) != null) {
            return (String) SharePreferenceHelper.getValueWithKey(mContext, MSG_AB_PLAN, null);
        } else {
            JSONObject msgInfo = (JSONObject) SpacexServiceSupport.instance().getData(Msg_AB_ChannelInfo_BizGroup, Msg_AB_ChannelInfo_BizGroup_Key);
            if (msgInfo != null) {
                boolean enableClearUnread = false;
                if (msgInfo.containsKey("enableClearUnreadMsg")) {
                    enableClearUnread = msgInfo.getBoolean("enableClearUnreadMsg");
                }
                // The clear-unread switch is cached as a side effect of the first plan draw; a
                // missing key is stored as false.
                SharePreferenceHelper.putValueWithKey(mContext, MSG_CLEAR_UNREAD, enableClearUnread);
                Log.d("MsgSpaceXHelper", "enableClearUnreadMsg数据设置成功: " + enableClearUnread);

                // The percent is out of 1000, not 100, because the draw below is 0..999.
                int percent = 0;
                if (msgInfo.containsKey("buyerTileStylePercent")) {
                    percent = msgInfo.getInteger("buyerTileStylePercent");
                }

                Random random = new Random();
                int num = random.nextInt(1000);
                String planStr;
                // The plan is B when num <= percent, which covers percent + 1 of the 1000 draws.
                // For example, a percent of 50 gives plan B for draws 0..50, which is 51 of 1000.
                if (num > percent) {
                    planStr = MSG_PLAN_A; // AB实验方案A，标准方案
                } else {
                    planStr = MSG_PLAN_B; // AB实验方案B，定制方案
                }
                SharePreferenceHelper.putValueWithKey(mContext, MSG_AB_PLAN, planStr);
                Log.d("MsgSpaceXHelper", "SpaceX AB方案数据设置成功: " + planStr);
                return planStr;
            } else {
                Log.d("MsgSpaceXHelper", "SpaceX 数据获取失败");
            }
        }
        return null;
    }

    /**
     * Returns null when SpaceX has no data, and also when the config lacks "defaultChannelList".
     */
    public static JSONArray getMsgChannelDefault() {
        JSONObject msgInfo = (JSONObject) SpacexServiceSupport.instance().getData(Msg_AB_ChannelInfo_BizGroup, Msg_AB_ChannelInfo_BizGroup_Key);
        if (msgInfo != null) {
            JSONArray defaultChannelList = msgInfo.getJSONArray("defaultChannelList");
            Log.d("MsgSpaceXHelper", "SpaceX 列表默认数据获取成功");
            return defaultChannelList;
        } else {
            Log.d("MsgSpaceXHelper", "SpaceX 列表默认数据获取失败");
        }
        return null;
    }

    /**
     * Reads the live SpaceX value rather than the cache, and refreshes the cached switch on every
     * call. It returns false when there is no data or the key is absent.
     */
    public static boolean isShowClearAllMessage(Context mContext) {
        JSONObject msgInfo = (JSONObject) SpacexServiceSupport.instance().getData(Msg_AB_ChannelInfo_BizGroup, Msg_AB_ChannelInfo_BizGroup_Key);
        if (msgInfo != null) {
            boolean enableClearUnread = false;
            if (msgInfo.containsKey("enableClearUnreadMsg")) {
                enableClearUnread = msgInfo.getBoolean("enableClearUnreadMsg");
            }
            SharePreferenceHelper.putValueWithKey(mContext, MSG_CLEAR_UNREAD, enableClearUnread);
            Log.d("MsgSpaceXHelper", "enableClearUnreadMsg数据设置成功: " + enableClearUnread);
            return enableClearUnread;
        } else {
            Log.d("MsgSpaceXHelper", "SpaceX 数据获取失败");
        }
        return false;
    }

    /**
     * Unlike getMsgABInfo, this always redraws the plan and overwrites the cached one, so a user
     * may switch plans. Nothing is written when SpaceX returns no data.
     */
    public static void updateMsgABInfo(Context mContext) {
        // SpaceX存储AB方案
        JSONObject msgInfo = (JSONObject) SpacexServiceSupport.instance().getData(Msg_AB_ChannelInfo_BizGroup, Msg_AB_ChannelInfo_BizGroup_Key);
        if (msgInfo != null) {
            int percent = 0;
            if (msgInfo.containsKey("buyerTileStylePercent")) {
                percent = msgInfo.getInteger("buyerTileStylePercent");
            }

            String planStr;
            Random random = new Random();
            // Same draw as getMsgABInfo: plan B when num <= percent, out of 1000.
            int num = random.nextInt(1000);
            if (num > percent) {
                planStr = MSG_PLAN_A; // AB实验方案A，标准方案
            } else {
                planStr = MSG_PLAN_B; // AB实验方案B，定制方案
            }
            SharePreferenceHelper.putValueWithKey(mContext, MSG_AB_PLAN, planStr);
            Log.d("MsgSpaceXHelper", "SpaceX AB方案数据设置成功: " + planStr);

            boolean enableClearUnread = false;
            if (msgInfo.containsKey("enableClearUnreadMsg")) {
                enableClearUnread = msgInfo.getBoolean("enableClearUnreadMsg");
            }
            SharePreferenceHelper.putValueWithKey(mContext, MsgSpaceXHelper.MSG_CLEAR_UNREAD, enableClearUnread);
            Log.d("MsgSpaceXHelper", "enableClearUnreadMsg数据设置成功: " + enableClearUnread);
        }
    }
}
