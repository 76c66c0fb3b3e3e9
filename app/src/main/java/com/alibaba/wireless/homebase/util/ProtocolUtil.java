/*
 * Builds the string map that describes what triggered a home page request, from a TriggerType.
 * Each type gets a fixed "triggerType" value. Every type except NORMAL also gets a "Touch" entry:
 * a JSON object string holding an "eventType" and the current epoch millis under "time". When
 * InstrumentAPI reports support for id "1" or "2", the whole result or the Touch map comes from
 * $surgeonFlag's dispatch instead.
 */
package com.alibaba.wireless.homebase.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolUtil {

    /**
     * Consulted by both InstrumentAPI.support checks; for a supported id the value comes from this
     * object's surgeon$dispatch and the code after the check is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Strings are chosen by switch, not by name or ordinal. A new constant added here falls to
     * "Normal" in the first switch, and in the second switch it gets a Touch map with only "time".
     */
    public enum TriggerType {
        NORMAL, //默认
        PULL_DOWN,  // 下拉
        STATUS_BAR_CLK, // 状态栏点击
        BOTTOM_TAB_CLK, // 底部tab栏点击
        TOP_TAB_CLK,    //顶部tab栏点击
        BACK_PRESS,  // 返回键
        LOGIN,   // 登录
        LOGOUT,  // 登出
        SWITCH_ACCOUNT, // 切换账号
        AREA_CHANGE     // 切换地区
    }

    public static Map<String, String> buildTriggerParams(TriggerType type) {
        // A supported id "1" returns the dispatched map as the whole result, so the Touch step
        // below never runs.
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (Map)$surgeonFlag.surgeon$dispatch("1",new Object[]{type});
        }
        HashMap<String, String> triggerParams = new HashMap<>();
        // Switching on an enum reads its ordinal, so a null type throws NullPointerException here
        // unless id "1" was dispatched.
        switch (type) {
            case AREA_CHANGE:
                triggerParams.put("triggerType", "AreaChange");
                break;
            case BOTTOM_TAB_CLK:
                triggerParams.put("triggerType", "BottomTabClk");
                break;
            case BACK_PRESS:
                triggerParams.put("triggerType", "BackPress");
                break;
            case LOGIN:
                triggerParams.put("triggerType", "Login");
                break;
            case LOGOUT:
                triggerParams.put("triggerType", "Logout");
                break;
            case PULL_DOWN:
                triggerParams.put("triggerType", "PullDown");
                break;
            case STATUS_BAR_CLK:
                triggerParams.put("triggerType", "StatusBarClk");
                break;
            case SWITCH_ACCOUNT:
                triggerParams.put("triggerType", "SwitchAccount");
                break;
            case TOP_TAB_CLK:
                triggerParams.put("triggerType", "TopTabClk");
                break;
            // NORMAL and any constant not listed above both map to "Normal".
            case NORMAL:
            default:
                triggerParams.put("triggerType", "Normal");
                break;

        }

        // Stays null for NORMAL, which leaves the result without a "Touch" key.
        Map<String, String> searchKvList = null;
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            // The dispatched map replaces the one built below; a null or empty result adds no
            // Touch entry.
            searchKvList = (Map)$surgeonFlag.surgeon$dispatch("2",new Object[]{type});
        }else {
            // NORMAL yields only {triggerType=Normal}.
            if (TriggerType.NORMAL != type) {
                searchKvList = new HashMap<>();
                switch (type) {
                    case AREA_CHANGE:
                        searchKvList.put("eventType", "AreaChange");
                        break;
                    case BOTTOM_TAB_CLK:
                        searchKvList.put("eventType", "BottomTabClk");
                        break;
                    case BACK_PRESS:
                        searchKvList.put("eventType", "BackPress");
                        break;
                    case LOGIN:
                        searchKvList.put("eventType", "Login");
                        break;
                    case LOGOUT:
                        searchKvList.put("eventType", "Logout");
                        break;
                    case PULL_DOWN:
                        searchKvList.put("eventType", "PullDown");
                        break;
                    case STATUS_BAR_CLK:
                        searchKvList.put("eventType", "StatusBarClk");
                        break;
                    case SWITCH_ACCOUNT:
                        searchKvList.put("eventType", "SwitchAccount");
                        break;
                    case TOP_TAB_CLK:
                        searchKvList.put("eventType", "TopTabClk");
                        break;
                    default:
                        break;

                }

                // Added for every non-NORMAL type, so the map is never empty on this path. For
                // example, LOGIN gives eventType=Login plus time set to the current millis as a
                // decimal string.
                searchKvList.put("time", String.valueOf(System.currentTimeMillis()));
            }
        }
        if (searchKvList != null && !searchKvList.isEmpty()) {
            // For example, PULL_DOWN yields triggerType=PullDown and a Touch value that is one
            // JSON object string holding eventType PullDown and the time.
            triggerParams.put("Touch", JSON.toJSONString(searchKvList));

        }
        return triggerParams;
    }
}
