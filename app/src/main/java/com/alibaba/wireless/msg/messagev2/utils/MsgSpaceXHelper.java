/*
 * Picks and stores which of two push-open plans this device uses. The plan comes from a SpaceX
 * config entry, a percentage held in pushOpenStylePercent, and a random draw. The chosen name is
 * kept under MSG_AB_PLAN through SharePreferenceHelper. getMsgABInfo draws only while nothing is
 * stored and afterwards returns the stored name, while updateMsgABInfo always draws again and
 * overwrites it. Each method first checks $surgeonFlag and, when InstrumentAPI.support accepts it
 * for the method's id, returns whatever surgeon$dispatch gives instead.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.Random;

public class MsgSpaceXHelper {
    /**
     * Read at the start of each method, where it is passed to InstrumentAPI.support with that
     * method's own id, "1" or "2".
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String Push_AB_BizGroup = "com.alibaba.mobile.common.configcenter.channelDefine";
    private static final String Push_AB_BizGroup_Key = "open_push_style";
    /**
     * Preference key that holds the chosen plan name, MSG_PLAN_A or MSG_PLAN_B.
     */
    public static final String MSG_AB_PLAN = "Push_Open_AB_Plan";
    public static final String MSG_PLAN_A = "Push_Open_planA";
    public static final String MSG_PLAN_B = "Push_Open_planB";

    // Returns the cached AB plan; otherwise picks one from the SpaceX percentage and caches it
    public static String getMsgABInfo(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            // With a null default, getValueWithKey reads the key as a String, so an absent key
            // gives null and leads to the draw below.
            if (SharePreferenceHelper.getValueWithKey(context,MSG_AB_PLAN,null) != null){
                return (String) SharePreferenceHelper.getValueWithKey(context,MSG_AB_PLAN,null);
            } else {
                JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(Push_AB_BizGroup,Push_AB_BizGroup_Key);
                if (data != null) {
                    // A missing pushOpenStylePercent leaves percent at 0, which sends no draw
                    // to plan B.
                    int percent = 0;
                    if (data.containsKey("pushOpenStylePercent")){
                        percent = data.getInteger("pushOpenStylePercent");
                    }
                    // The draw is 0..999 and the test is exclusive, so percent 100 gives plan B
                    // for 100 of 1000 draws; any percent of 1000 or more always gives B.
                    if (new Random().nextInt(1000) < percent){
                        // Storing the plan sends later calls through the first branch, so the draw
                        // happens once per stored value.
                        SharePreferenceHelper.putValueWithKey(context,MSG_AB_PLAN,MSG_PLAN_B);
                        Log.d("MsgSpaceXHelper","SpaceX AB方案数据设置成功: "+MSG_PLAN_B);
                        return MSG_PLAN_B;
                    } else {
                        SharePreferenceHelper.putValueWithKey(context,MSG_AB_PLAN,MSG_PLAN_A);
                        Log.d("MsgSpaceXHelper","SpaceX AB方案数据设置成功: "+MSG_PLAN_A);
                        return MSG_PLAN_A;
                    }
                } else {
                    Log.d("MsgSpaceXHelper","SpaceX 数据获取失败");
                    // Nothing is stored here, so the next call queries SpaceX again instead of
                    // keeping plan A.
                    return MSG_PLAN_A;
                }
            }
        } else {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
    }

    //更新AB方案
    public static void updateMsgABInfo(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context});
            return;
        }
        // Any stored plan is ignored, so a changed percentage can move the device to the other
        // plan. With no SpaceX data, the stored plan is left unchanged.
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(Push_AB_BizGroup,Push_AB_BizGroup_Key);
        if (data != null) {
            int percent = 0;
            if (data.containsKey("pushOpenStylePercent")){
                percent = data.getInteger("pushOpenStylePercent");
            }
            if (new Random().nextInt(1000) < percent){
                SharePreferenceHelper.putValueWithKey(context,MSG_AB_PLAN,MSG_PLAN_B);
                Log.d("MsgSpaceXHelper","SpaceX AB方案数据设置成功: "+MSG_PLAN_B);
            } else {
                SharePreferenceHelper.putValueWithKey(context,MSG_AB_PLAN,MSG_PLAN_A);
                Log.d("MsgSpaceXHelper","SpaceX AB方案数据设置成功: "+MSG_PLAN_A);
            }
        }
    }
}
