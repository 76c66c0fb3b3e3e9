/*
 * Turns a JSON profile response into a ProfileAccount built from the response's "data" object.
 * unpackData parses the string and reads bg_image. It then lets the ContactBasePacker superclass
 * fill its fields, and the private setJsonValue adds the account-specific fields and a
 * ProfileSetting. Besides the object that getAccount returns, parsing also writes two notification
 * flags into the EgoAccount given at construction. For app id 2 it also writes do-not-disturb
 * times into the app's default shared preferences. Only unpacking is done; packData returns null.
 */
package com.alibaba.mobileim.channel.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.contact.ContactBasePacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.SharedPreferencesCompat;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AccountProfilePacker extends ContactBasePacker implements JsonPacker {

    private static final String TAG = "AccountProfilePacker";

    /**
     * Null until unpackData reaches the "data" object, then replaced by a fresh instance on each
     * such call; if "data" is missing, the previous value is kept.
     */
    private ProfileAccount account;
    /**
     * Receives the PC-online notify and push flags taken from the "settings" block.
     */
    private EgoAccount mEgoAccount;

    static {
        // Registers class loading with ReportUtil under two fixed ids.
        ReportUtil.addClassCallTime(185703000);
        ReportUtil.addClassCallTime(1248776662);
    }

    protected AccountProfilePacker(EgoAccount egoAccount){
        mEgoAccount = egoAccount;
    }

    /**
     * Returns 0 once "data" is found, even if single fields fail, and -1 for null input or when
     * the top level or "data" cannot be parsed; for example '{"data":{}}' gives 0 and an account
     * with only default values.
     */
    @Override
    public int unpackData(String jsonStr) {
        // 解析json包
        if (jsonStr != null) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonStr);
                JSONObject dataObject = jsonObj.getJSONObject("data");
                this.account = new ProfileAccount();
                //set background image only own.
                try {
                    // A bad bg_image value is only logged as a warning and does not stop the rest
                    // of the parse.
                    if (dataObject.has("bg_image")) {
                        account.setBgImg(dataObject.getString("bg_image"));
                    }
                } catch (JSONException e) {
                    WxLog.w(TAG, "unpackData", e);
                }
                // The explicit super call fills the fields ContactBasePacker handles; the
                // unqualified call on the next line is this class's private method for the account
                // fields.
                super.setJsonValue(account, dataObject);
                setJsonValue(account, dataObject);
                return 0;
            } catch (JSONException e) {
                // Any failure reaching here happened before or while reading "data", so the result
                // is -1.
                WxLog.e("WxException", e.getMessage(), e);
                return -1;
            }
        }
        return -1;
    }

    public ProfileAccount getAccount(){
        return this.account;
    }

    /**
     * Missing keys leave the defaults of ProfileAccount (0, null, sellerChannel 1). The new
     * ProfileSetting is attached at the end even when "settings" is absent, so getSettings is
     * non-null after a successful unpack.
     */
    private void setJsonValue(ProfileAccount account, JSONObject obj) {
        ProfileSetting setting = new ProfileSetting();
        try {
            // Each key is guarded by has() and its own try, so a value of the wrong type only
            // skips that one field and the rest are still read.
            if (obj.has("country")) {
                account.setCountry(obj.getString("country"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("province")) {
                account.setProvince(obj.getString("province"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("city")) {
                account.setCity(obj.getString("city"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("district")) {
                account.setDistrict(obj.getString("district"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("phone_num")) {
                account.setPhoneNum(obj.getString("phone_num"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("md5_phone")) {
                account.setMd5Phone(obj.getString("md5_phone"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("verify_flag")) {
                // The friend verification flag is stored in the setting object, not on the
                // account.
                setting.setVerifyFlag(obj.getInt("verify_flag"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("shop_name")) {
                // Html.fromHtml turns markup and entities into plain text, e.g. "A&amp;B" is
                // stored as "A&B".
                account.setShopName(Html.fromHtml(obj.getString("shop_name")).toString());
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("shop_url")) {
                account.setShopUrl(obj.getString("shop_url"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("seller_rank")) {
                // org.json's getLong also accepts numeric strings, so "12" and 12 both give 12.
                account.setSellerRank(obj.getLong("seller_rank"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("seller_rank_image")) {
                account.setSellerRankImg(obj.getString("seller_rank_image"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("buyer_rank")) {
                account.setBuyerRank(obj.getLong("buyer_rank"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("buyer_rank_image")) {
                account.setBuyerRankImg(obj.getString("buyer_rank_image"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        try {
            if (obj.has("identity")) {
                account.setUserIdentity(obj.getInt("identity"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        try {
            if (obj.has("ali_clerk_flag")) {
                // The flag arrives as a string and is parsed to a byte, e.g. "1" becomes 1.
                account.setIsAliEmployee(Byte.parseByte(obj.getString("ali_clerk_flag")));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        try {
            if (obj.has("seller_channel")) {
                account.setSellerChannel(obj.getInt("seller_channel"));
                WxLog.d("profile_dev","get seller_Channel:" + obj.getInt("seller_channel"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        try {
            if (obj.has("tbvip_level")) {
                account.setTbVipLevel(obj.getInt("tbvip_level"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        // The four ints are all read before anything is assigned, so if any of the four keys is
        // missing, neither EgoAccount nor the setting changes.
        if(obj.has("settings")){
            try {
                JSONObject settings = obj.getJSONObject("settings");
                int receiveWwPcOl = settings.getInt("receiveWwPcOL");
                int logis = settings.getInt("logis");
                int pushWwPcOl = settings.getInt("pushWwPcOL");
                int hotBuy = settings.getInt("hotBuy");
                // Only the value 1 turns a flag on; any other value turns it off.
                mEgoAccount.setNotifyMsgWhenPCWWOnline(receiveWwPcOl == 1);
                mEgoAccount.setPushMsgWhenPCWWOnline(pushWwPcOl == 1);
                setting.setLogisticsAlarmFlag(logis);
                // The whole settings object is kept so callers can look up further keys through
                // getIntValue, getStringValue and getLongValue.
                setting.setJSONObject(settings);
                setting.setHotBuyAlarmFlag(hotBuy);

                // Do-not-disturb settings are stored locally only for app id 2
                if(IMChannel.getAppId() == 2) {
                    // msgRemindNoDisturb holds JSON encoded as a string and is parsed a second
                    // time. optString gives "" when the key is missing, which skips the block. If
                    // the nested JSON is bad, the flags above stay set but no preferences are
                    // written.
                    String remindJson = settings.optString("msgRemindNoDisturb");
                    if(!TextUtils.isEmpty(remindJson)) {
                        JSONObject jsonObject = new JSONObject(remindJson);
                        // optInt gives 0 for missing fields; type 0 stores
                        // setting_new_message_remind_close as true, any other type stores false.
                        int type = jsonObject.optInt("type");
                        int startHour = jsonObject.optInt("startHour");
                        int startMinute = jsonObject.optInt("startMinute");
                        int endHour = jsonObject.optInt("endHour");
                        int endMinute = jsonObject.optInt("endMinute");
                        Context application = IMChannel.getApplication();
                        String packageName = application.getPackageName();
                        // packageName + "_preferences" in private mode is the file Android's
                        // default shared preferences use, so settings screens reading the defaults
                        // see these values.
                        SharedPreferences preferences = application.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("setting_new_message_remind_close", type == 0);
                        edit.putInt("setting_new_message_remind_start_hour", startHour);
                        edit.putInt("setting_new_message_remind_start_minute", startMinute);
                        edit.putInt("setting_new_message_remind_end_hour", endHour);
                        edit.putInt("setting_new_message_remind_end_minute", endMinute);
                        // All five values go into one editor and are saved together.
                        SharedPreferencesCompat.apply(edit);
                    }
                }

            } catch (JSONException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }

        account.setSettings(setting);
    }

    /**
     * Always returns null.
     */
    @Override
    public String packData() {
        return null;
    }
}
