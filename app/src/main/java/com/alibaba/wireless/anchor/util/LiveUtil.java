/*
 * Static helpers for the live-anchor screens. del() deletes a live feed on AliThreadPool and posts
 * its outcome through Handler_. The two intent builders pack a LiveParams into extras for the old
 * or the new live activity. Most of the rest reads one key from the "base" object that
 * SpacexServiceSupport returns for bizGroupName, falling back to a per-key default when that
 * object or the key is absent. isSmartPointEnable and isFlutterEnable read other objects in the
 * same group.
 */
package com.alibaba.wireless.anchor.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.createlive.past.ArtcLiveActivityPast;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.live.LiveParams;
import com.alibaba.wireless.anchor.mtop.DeleteLiveFeedResponse;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.view.pulishoffer.cateory.CateoryResponse;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.lang.reflect.Field;

public final class LiveUtil {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private LiveUtil() {
    }

    /**
     * The request runs on AliThreadPool, and each outcome is posted through Handler_. If the
     * response has no data or no resultModel, no callback fires at all. Any exception, including a
     * null response, ends in onFaild with a fixed message.
     */
    public static void del(final String id, final OnDelCallback finalCallback) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    DeleteLiveFeedResponse response = SDK.newInstance().del(id);
                    final DeleteLiveFeedResponse.DeleteLiveFeedData data = response.getData();
                    if (data != null && data.resultModel != null) {
                        if (data.resultModel.success) {
                            Handler_
                                    .getInstance()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            finalCallback.onSuccess();
                                        }
                                    });
                        } else {
                            Handler_
                                    .getInstance()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            finalCallback.onFaild(data.resultModel.errorMsg);
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    Handler_
                            .getInstance()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    finalCallback.onFaild("网络异常");
                                }
                            });
                }
            }
        });
    }

    /**
     * At most one of these methods runs per del() call.
     */
    public static interface OnDelCallback {
        public void onSuccess();

        public void onFaild(String errMsg);
    }
    /**
     * Targets ArtcLiveActivityPast. Unlike getIntentArtcActivityNew, it also fills supportOneDeal
     * from the "key_one_deal_live" preference and attaches extraInfo, and it does not set
     * "from_anchor_station".
     */
    public static Intent getIntent4ArtcActivity(boolean is720p, String title,
                                                String coverUrl, String tags, String pointId,
                                                int feedAttribute, boolean isPre,
                                                String preLiveId, String houseNo) {
        Bundle bundle = new Bundle();
        LiveParams mParams = new LiveParams();
        mParams.is720 = is720p;
        mParams.isSelfLive = true;
        mParams.title = title;
        mParams.coverImg = coverUrl;
        mParams.desc = "";
        mParams.location = pointId;
        mParams.tags = tags;
        mParams.feedAttribute = feedAttribute;
        mParams.isPre = isPre;
        mParams.preId = preLiveId;
        mParams.houseNo = houseNo;
        mParams.supportOneDeal = SharedPreferencesHelper.getBoolean(AppUtil.getApplication(), "key_one_deal_live");
        mParams.extraInfo = buildExtraInfo();

        // The 720p flag is written twice, inside LiveParams and as the separate "use_720" extra.
        bundle.putBoolean("use_720", is720p);
        bundle.putParcelable("live_params", mParams);
        Intent in = new Intent(AppUtil.getApplication(), ArtcLiveActivityPast.class);
        in.putExtras(bundle);
        return in;
    }

    /**
     * Gives "{}" while isShowOneDeal() is false. Otherwise it gives an object whose single key
     * "onePieceWholeSale" holds the same preference that sets supportOneDeal.
     */
    private static String buildExtraInfo() {
        JSONObject obj = new JSONObject();
        if(isShowOneDeal()){
            obj.put("onePieceWholeSale", SharedPreferencesHelper.getBoolean(AppUtil.getApplication(), "key_one_deal_live"));
        }
        return obj.toJSONString();
    }

    /**
     * Targets ArtcLiveActivity and marks the launch with "from_anchor_station" = true.
     * supportOneDeal and extraInfo keep whatever defaults LiveParams has.
     */
    public static Intent getIntentArtcActivityNew(boolean is720p, String title,
                                                  String coverUrl, String tags, String pointId,
                                                  int feedAttribute, boolean isPre,
                                                  String preLiveId, String houseNo) {
        Bundle bundle = new Bundle();
        LiveParams mParams = new LiveParams();
        mParams.is720 = is720p;
        mParams.isSelfLive = true;
        mParams.title = title;
        mParams.coverImg = coverUrl;
        mParams.desc = "";
        mParams.location = pointId;
        mParams.tags = tags;
        mParams.feedAttribute = feedAttribute;
        mParams.isPre = isPre;
        mParams.preId = preLiveId;
        mParams.houseNo = houseNo;
        bundle.putBoolean("use_720", is720p);
        bundle.putParcelable("live_params", mParams);
        bundle.putBoolean("from_anchor_station", true);
        Intent in = new Intent(AppUtil.getApplication(), ArtcLiveActivity.class);
        in.putExtras(bundle);
        return in;
    }

    /**
     * Public and not final, and LiveVersionUtil reads it too. Reassigning it changes the config
     * group for every lookup in both classes.
     */
    public static String bizGroupName = "com.alibaba.mobile.common.androidlive";

    /**
     * Each switch below fetches the "base" object again on every call. A missing object or missing
     * key gives false.
     */
    public static boolean show820Switch() {
        JSONObject baseObj = (JSONObject)SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("820Switch")) {
                return false;
            } else {
                return baseObj.getBoolean("820Switch");
            }
        }
        return false;
    }

    public static boolean show920Switch() {
        JSONObject baseObj = (JSONObject)SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("920Switch")) {
                return false;
            } else {
                return baseObj.getBoolean("920Switch");
            }
        }
        return false;
    }

    /**
     * Reads the "isShowDialogThenQuit" key, with the same false fallback.
     */
    public static boolean isShowDialogThenQuit() {
        JSONObject baseObj = (JSONObject)SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("isShowDialogThenQuit")) {
                return false;
            } else {
                return baseObj.getBoolean("isShowDialogThenQuit");
            }
        }
        return false;
    }

    /**
     * 直播间活动控制开关
     * */
    public static boolean showAnchorRoomActivitySwitch() {
        JSONObject baseObj = (JSONObject)SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("anchorRoomActivitySwitch")) {
                return false;
            } else {
                return baseObj.getBoolean("anchorRoomActivitySwitch");
            }
        }
        return false;
    }

    /**
     * 是否强制恢复老逻辑
     *
     * @return
     */
    public static boolean forceRecoverySwitch() {
        // Unlike the other switches, this one defaults to true when the object or the key is
        // missing.
        JSONObject baseObj = (JSONObject)SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("recoverySwitch")) {
                return true;
            } else {
                return baseObj.getBoolean("recoverySwitch");
            }
        }
        return true;
    }

    /**
     * 直播间额外信息的调用间隔，取值限制在1到1440之间
     *
     * @return
     */
    public static long liveRoomExtraInfoCallDur() {
        // A configured value is clamped into 1..1440: 0 becomes 1, 2000 becomes 1440, 30 stays 30.
        // A missing object or key gives 5, which is not passed through the clamp.
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("liveRoomExtraInfoCallDur")) {
                return 5;
            } else {
                long rslt = baseObj.getLongValue("liveRoomExtraInfoCallDur");
                if (rslt < 1) {
                    rslt = 1;
                } else if (rslt > 1440) {
                    rslt = 1440;
                }
                return rslt;
            }
        }
        return 5;
    }

    /**
     * 疲劳度的IM消息的提示文案
     *
     * @return
     */
    public static String pushInfoFatigueDialogMsg() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("pushInfoFatigueDialogMsg")) {
                return "您的全部粉丝将收到直播消息提醒，每天只有一次发送机会";
            } else {
                // A key that is present is returned as-is, so a null or empty value does not fall
                // back to the default text.
                return baseObj.getString("pushInfoFatigueDialogMsg");
            }
        }
        return "您的全部粉丝将收到直播消息提醒，每天只有一次发送机会";
    }

    /**
     * 疲劳度的IM消息的第一周期(分钟数)
     *
     * @return
     */
    public static long pushInfoFatigueTime1() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("pushInfoFatigueTime1")) {
                return 5;
            } else {
               // Unlike liveRoomExtraInfoCallDur, this value is not clamped. The same holds for
               // pushInfoFatigueTime2.
               return  baseObj.getLongValue("pushInfoFatigueTime1");
            }
        }
        return 5;
    }

    /**
     * 疲劳度的IM消息的第二周期(分钟数)
     *
     * @return
     */
    public static long pushInfoFatigueTime2() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("pushInfoFatigueTime2")) {
                return 15;
            } else {
                return  baseObj.getLongValue("pushInfoFatigueTime2");
            }
        }
        return 15;
    }

    /**
     * 轻价点是否开启
     * @return
     */
    public static boolean isSmartPointEnable() {
        // Reads the "smartpoint" object rather than "base". getBooleanValue yields false for a
        // null value.
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "smartpoint");
        if (baseObj != null && baseObj.containsKey("smartPointSwitch")) {
            return baseObj.getBooleanValue("smartPointSwitch");
        }
        return false;
    }

    /**
     * 卖家版直播主播flutter开关
     * @return
     */
    public static boolean isFlutterEnable() {
        // Reads its own "isFlutterEnable" object, and the flag inside it is named
        // "isFlutterSwitch".
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "isFlutterEnable");
        if (baseObj != null && baseObj.containsKey("isFlutterSwitch")) {
            return baseObj.getBooleanValue("isFlutterSwitch");
        }
        return false;
    }

    public static boolean isNewLiveProcess() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("isNewLiveProcess")) {
                return false;
            } else {
                return baseObj.getBoolean("isNewLiveProcess");
            }
        }
        return false;
    }

    /**
     * 一口价是否开启
     * @return
     */
    public static boolean isShowOneDeal() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("isShowOneDeal")) {
                return false;
            } else {
                return baseObj.getBoolean("isShowOneDeal");
            }
        }
        return false;
    }

    /**
     * Returns "" when the object or the "liveReportUrl" key is missing, so callers should test for
     * empty.
     */
    public static String getEndLiveReportUrl(){
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("liveReportUrl")) {
                return "";
            } else {
                return baseObj.getString("liveReportUrl");
            }
        }
        return "";
    }

    /**
     * 直播间颜色
     * @return
     */
    public static String getAnchorTopBgColor(){
        return getSpacexConfigureStr("anchorTopColor");
    }

    /**
     * Same lookup as getString with an empty-string default.
     */
    private static String getSpacexConfigureStr(String key) {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey(key)) {
                return "";
            } else {
                return baseObj.getString(key);
            }
        }
        return "";
    }

    /**
     * 疲劳度的IM消息的进入量阀值
     *
     * @return
     */
    public static long pushInfoFatigueNumOfViews() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("pushInfoFatigueNumOfViews")) {
                return 100;
            } else {
                return  baseObj.getLongValue("pushInfoFatigueNumOfViews");
            }
        }
        return 100;
    }

    /**
     * The speedOffer getters return configured strings or the literal defaults shown. Only the
     * category id defaults to empty, and an empty id disables speedOfferDefaultCategory.
     */
    public static String speedOfferDefaultCategoryCatId() {
        return getString("speedOfferDefaultCategoryCatId", "");
    }

    public static String speedOfferDefaultCategoryCatIdPath() {
        return getString("speedOfferDefaultCategoryCatIdPath", "69,200728001");
    }

    public static String speedOfferDefaultCategoryDistribCat() {
        return getString("speedOfferDefaultCategoryDistribCat", "true");
    }

    public static String speedOfferDefaultCategoryPath() {
        return getString("speedOfferDefaultCategoryPath", "商务服务/直播虚拟类目");
    }

    public static String speedOfferDefaultCategoryShortName() {
        return getString("speedOfferDefaultCategoryShortName", "直播虚拟类目");
    }

    public static String speedOfferDefaultCategoryTradeType() {
        return getString("speedOfferDefaultCategoryTradeType", "1");
    }



    public static String anchorStationCoUrl() {
        return getString("anchorStationCoUrl", "");
    }

    public static String anchorWorkbenchMineH5() {
        return getString("anchorWorkbenchMineH5", "");
    }

    /**
     * The default is returned only when the object or the key is absent. A key that is present
     * with a null value returns null, not the default.
     */
    private static String getString(String key, String defaultValue){
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey(key)) {
                return defaultValue;
            } else {
                return baseObj.getString(key);
            }
        }
        return defaultValue;
    }

    public static CateoryResponse.DataBean.CateoryItemData speedOfferDefaultCategory() {
        // With no configured category id this returns null. Every getter below fetches the config
        // object again, so values changed in between can mix.
        if (TextUtils.isEmpty(speedOfferDefaultCategoryCatId())) {
            return null;
        }

        CateoryResponse.DataBean.CateoryItemData data = new CateoryResponse.DataBean.CateoryItemData();
        data.setCatId(speedOfferDefaultCategoryCatId());
        data.setCatIdPath(speedOfferDefaultCategoryCatIdPath());
        data.setDistribCat(speedOfferDefaultCategoryDistribCat());
        data.setPath(speedOfferDefaultCategoryPath());
        data.setShortName(speedOfferDefaultCategoryShortName());
        data.setTradeType(speedOfferDefaultCategoryTradeType());
        return data;
    }

    public static boolean asstDynamic() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("asstDynamic")) {
                return false;
            } else {
                return baseObj.getBoolean("asstDynamic");
            }
        }
        return false;
    }

    /**
     * 合作开关
     */
    public static boolean showCoopSwitch() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("coopSwitch")) {
                return false;
            } else {
                return baseObj.getBoolean("coopSwitch");
            }
        }
        return false;
    }

    /**
     * 站长端是否展示合作坊的佣金设定
     * */
    public static boolean showCoopFee() {
        // Defaults to true when the object or the key is missing, unlike showCoopSwitch.
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(bizGroupName, "base");
        if (baseObj != null) {
            if (!baseObj.containsKey("anchor_workbeanch_show_coop_fee")) {
                return true;
            } else {
                return baseObj.getBoolean("anchor_workbeanch_show_coop_fee");
            }
        }
        return true;
    }

    public static String asstSpeedOfferBeginamount() {
       // The config key is "beginamount" and the default is "2", as a string.
       return getString("beginamount","2");
    }

    /**
     * Passes null as the target object, so it works only on static fields. Any reflection
     * exception goes to the caller.
     */
    public static void setFinalStatic(Field field, Object newValue) throws Exception {
        field.setAccessible(true);
        field.set(null, newValue);
    }

}
