/*
 * Holds the account's settings: the friend verification flag, the logistics and hot-buy alarm
 * flags, and the raw settings JSON for lookups by key. Each typed lookup returns 0 or null when
 * the object is absent or the key cannot be read, logging the JSONException.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileSetting implements IProfileAccountSetting {
    private int verifyFlag;
    /**
     * Set from the "logis" value of the settings block.
     */
    private int LogisticsAlarmFlag;
    private int hotBuyAlarmFlag;
    /**
     * Null when the response had no "settings" block; then the lookups return their defaults.
     */
    private JSONObject object;

    static {
        ReportUtil.addClassCallTime(-1456312099);
        ReportUtil.addClassCallTime(598037241);
    }

    protected ProfileSetting() {
    }

    protected void setJSONObject(JSONObject object){
        this.object = object;
    }

    public void setVerifyFlag(int verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public void setLogisticsAlarmFlag(int logisticsAlarmFlag) {
        LogisticsAlarmFlag = logisticsAlarmFlag;
    }

    public void setHotBuyAlarmFlag(int hotBuyAlarmFlag) {
        this.hotBuyAlarmFlag = hotBuyAlarmFlag;
    }
    @Override
    public int getFriendVerifyFlag() {
        return verifyFlag;
    }

    @Override
    public int getLogisticsAlarmFlag(){
        return LogisticsAlarmFlag;
    }

    @Override
    public int getIntValue(String key){
        // org.json's getInt also converts numeric strings, so "5" gives 5; a missing key gives 0
        // and is logged.
        int result = 0;
        if(object != null){
            try {
                result = object.getInt(key);
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        return result;
    }

    @Override
    public String getStringValue(String key) {
        // getString returns the text of any non-null value, so a number 3 gives "3".
        String result = null;
        if(object != null){
            try {
                result = object.getString(key);
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        return result;
    }

    @Override
    public long getLongValue(String key) {
        // Missing keys or non-numeric values leave 0.
        long result = 0;
        if(object != null){
            try {
                result = object.getLong(key);
            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
        return result;
    }

    @Override
    public int getHotBuyAlarmFlag(){
        return hotBuyAlarmFlag;
    }
}
