package com.alibaba.triver.kit.api;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;

/**
 * The kit's view of a running mini app; the string constants are the values that getAppType and
 * getAppSubType may return.
 */
public interface TinyApp {
    /**
     * The app type values are "1" to "4" and "10".
     */
    String TINY_APP = "1";
    String TINY_SHOP = "2";
    String INTER_APP = "3";
    String TINY_TOOLS = "4";
    String TINY_CANAL = "10";
    /**
     * The subtype values are "13", "14" and "16".
     */
    String SUB_TYPE_LIGHT_SHOP = "13";
    String SUB_TYPE_STORE = "14";
    String SUB_TYPE_BRAND_ZONE = "16";

    String getAppId();

    //应用的 appkey
    String getAppKey();

    /**
     * Return the number of pages of the app.
     */
    int getPageCount();

    /**
     * Return current visible active page.
     */
    Page getActivePage();

    /**
     * Return start by environment scene params.
     */
    Bundle getSceneParams();

    Bundle getStartParams();

    String getStartUrl();

    /**
     * A token that identifies this start of the app.
     */
    long getStartToken();

    /**
     * Returns whether the app is shown as an embed view.
     */
    boolean isEmbedView();

    /**
     * Return the frame type.
     */
    String getAppFrameType();

    /**
     * Get app template id.
     */
    String getTemplateId();

    String getTemplateAppKey();

    /**
     * if the app show embed.
     */
    boolean isEmbedApp();

    String getAppType();

    String getAppSubType();

    /**
     * Check if the app has the auth of current user.
     */
    @WorkerThread
    boolean hasAuth();

    String getAppName();

    String getAppLogo();

    String getAppDesc();

    String getAppVersion();

    /**
     * Attach extra data of the given type to the app.
     */
    <T> void addData(Class<T> clz, T data);

    /**
     * Get attached data of the given type.
     */
    <T> T getData(Class<T> clz);

    /**
     * Exit the app.
     */
    void exit();

    void openPage(String url, Bundle bundle);

    void restart();

    void sendGlobalEvent(String event, JSONObject data);

    void pop(JSONObject data);

    void popToHome();

    boolean isFavorEnable();

    boolean isSpecialFavor();

    boolean backPressed();

    boolean isWindmillApp();


}
