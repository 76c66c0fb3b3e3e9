/*
 * Holds the switches for several experiments: keep-alive, abuse handling, quick-buy, new page and
 * buyer push. One lazily built instance reads the last stored values from IMDataPreferences when
 * it is created. init() then sends one batch config request. Its callback parses up to four keys,
 * updates the fields and writes each value back, so the next process starts from the last server
 * answer. The getters mostly combine these fields with local preference switches. When init() has
 * not run or its answer lacks a key, the stored value or the default stays in effect.
 */
package com.alibaba.wireless.im.init.abtest;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

//判断当前的测试A还是B
public class KeepLiveABTestManager {
    private static final String ABUSE_AB_CONFIG_KEY = "abuse_ab_config";
    private static final String NEW_PAGE_CONFIG_KEY = "new_page_ab_config";
    private static final String QUICK_BUY ="quick_buy_ab_config";
    private static final String NEW_PUSH = "buyer_app_im_push_switch_config";
    /**
     * With no stored keep-alive type this defaults to true, so a first launch counts as the new
     * keep-alive group until the server answers.
     */
    private boolean isNewKeepLive = IMDataPreferences.getKeepLiveABType() == null ? true
            : IMDataPreferences.getKeepLiveABType().booleanValue();
    /**
     * The constructor replaces this with the stored quick-buy value, keeping "close" only as the
     * fallback when none is stored.
     */
    private String quickBuy = "close";
    private  boolean isOpenAbuse = IMDataPreferences.getInstance().getBoolean(ABUSE_AB_CONFIG_KEY, false);
    private boolean isNewPage;
    private boolean isNewPush;

    //得到实验的模式 AB哪个版本
    public boolean isNewPage() {
        // This is true if either the stored flag or the in-memory field is true, and setIsNewPage
        // persists its value, so a true survives restarts until it is set back to false.
        return IMDataPreferences.getInstance().getBoolean(NEW_PAGE_CONFIG_KEY,false)||isNewPage;
    }
    public boolean isNewPush() {
        //卖家推送不走AB实验
        if(AppUtil.isSeller()) {
            return true;
        }
        //买家推送配置开关
        //需要配置开关打开 同时ab的数据也是打开
        return !IMDataPreferences.getInstance().getBoolean(NEW_PUSH,false) ? false:isNewPush;
    }
    //判断保活的开关 需要保活的AB+开关 AB为true才走保活
    public boolean isOpenKeepLive() {
        // Keep-alive needs both the keep-alive switch from WXDataPreferences (read with an empty
        // argument) and the keep-alive experiment flag.
        return WXDataPreferences.getInstance().getKeepLiveOpen("")&&isNewKeepLive;
    }
    public void setIsNewPage(boolean isNewPage) {
        this.isNewPage = isNewPage;
        IMDataPreferences.getInstance().setBoolean(NEW_PAGE_CONFIG_KEY,isNewPage);
    }
    private KeepLiveABTestManager(){

        quickBuy = IMDataPreferences.getInstance().getString(QUICK_BUY,"close");
        isNewPush = IMDataPreferences.getInstance().getBoolean(NEW_PUSH,false);
    }
    public static KeepLiveABTestManager getInstance() {
        return StaticSingletonHolder.instance;
    }
    /**
     * The holder class is initialized only on the first getInstance() call, and JVM class
     * initialization builds the instance exactly once even with concurrent callers.
     */
    public static class StaticSingletonHolder {
        private static final KeepLiveABTestManager instance = new KeepLiveABTestManager();
        private StaticSingletonHolder(){}
    }

    public String getQuickBuy() {
        return quickBuy;
    }


    public void init() {
        //发起请求，获取接口的AB配置

        RequestService.fetchWWABConfigBatchService(new NetDataListener() {
            @Override
            public void onProgress(String message, int desc, int progress) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // The casts assume the response payload is a ListResponseData whose data is a
                // ListComponentData, which the assignment below treats as a JSONObject.
                if(netResult.getData() != null && ((ListResponseData)netResult.getData()).getData() != null) {
                    JSONObject jsonObject = (ListComponentData) ((ListResponseData) netResult.getData()).getData();
                    JSONObject jsonObject1 = jsonObject.getJSONObject("cbu_seller_app_keep_alive_ab_config");
                    JSONObject abuseObject = jsonObject.getJSONObject("seller_abuse_buyer_ab_config");
                    JSONObject quickBuyObject = jsonObject.getJSONObject("ww_im_quick_buy_ab_config");
                    JSONObject pushObject = jsonObject.getJSONObject("buyer_app_im_push_switch_config");
                    if (jsonObject1 != null) {
                        // Only the exact string "true" enables the flag; any other value,
                        // including a missing "data", stores false.
                        isNewKeepLive = "true".equals(jsonObject1.getString("data"));
                        IMDataPreferences.setKeepLiveABType(isNewKeepLive);
                    }
                    if(abuseObject != null) {

                        isOpenAbuse = "true".equals(abuseObject.getString("data"));
                        IMDataPreferences.getInstance().setBoolean(ABUSE_AB_CONFIG_KEY,isOpenAbuse);
                    }
                    if(quickBuyObject != null) {
                        quickBuy = quickBuyObject.getString("data");
                        IMDataPreferences.getInstance().setString(QUICK_BUY,quickBuy);
                    }
                    if(pushObject != null) {
                        isNewPush = "true".equals(pushObject.getString("data"));
                        IMDataPreferences.getInstance().setBoolean(NEW_PUSH,isNewPush);

                    }


                }
            }
        });

    }
public void initABConfig() {
}
    public boolean isNewKeepLive() {
        return isNewKeepLive;
    }

    public boolean isOpenAbuse() {
        return isOpenAbuse;
    }
    /**
     * Unlike setIsNewPage, this changes only memory and is not persisted, so the next process
     * reads the stored type again.
     */
    public void setNewKeepLive(boolean isNewKeepLive) {
        this.isNewKeepLive = isNewKeepLive;
    }
    }
