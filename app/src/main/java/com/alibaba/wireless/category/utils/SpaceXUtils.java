/*
 * Reads the category market preference switch from SpaceX remote config. A lazily created
 * singleton asks SpacexServiceSupport for the same group and data key when it is built and again
 * on each getPreferenceSpaceX call. That call unpacks the rightItemSwitch object into a new
 * PreferenceBean.
 */
package com.alibaba.wireless.category.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SpaceXUtils {

    /**
     * spaceX提供者
     */
    private static SpaceXUtils spaceXUtils;

    private SpaceXUtils() {
        initSpaceX();
    }

    /**
     * 获取对象
     */
    public static SpaceXUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both passed it from each building one.
        if (spaceXUtils == null) {
            synchronized (SpaceXUtils.class) {
                if (spaceXUtils == null) {
                    spaceXUtils = new SpaceXUtils();
                }
            }
        }
        return spaceXUtils;
    }

    private void initSpaceX() {
        // The returned value is ignored here; getPreferenceSpaceX fetches it again.
        SpacexServiceSupport.instance().getData(getPreferenceSpaceXBigCroupConfig(), getPreferenceSpaceXDataKey());
    }

    /**
     * 获取偏好配置
     */
    public PreferenceBean getPreferenceSpaceX() {
        JSONObject todayHaitaoSwitchConfig = (JSONObject) SpacexServiceSupport.instance().getData(getPreferenceSpaceXBigCroupConfig(), getPreferenceSpaceXDataKey());
        PreferenceBean todayHaitaoSwitchBean = new PreferenceBean();
        // With no config or no rightItemSwitch, the bean keeps its defaults: hidden, with an empty
        // title and url.
        if (todayHaitaoSwitchConfig != null) {
            JSONObject jsonObject = todayHaitaoSwitchConfig.getJSONObject("rightItemSwitch");
            if (jsonObject != null) {
                // A missing "isShow" gives false, the bean's default.
                todayHaitaoSwitchBean.isShow = jsonObject.getBooleanValue("isShow");
                // Missing keys set these to null, replacing the empty-string defaults.
                todayHaitaoSwitchBean.titleName = jsonObject.getString("titleName");
                todayHaitaoSwitchBean.url = jsonObject.getString("url");
            }
        }
        return todayHaitaoSwitchBean;
    }

    /**
     * 获取大分组名称
     */
    private String getPreferenceSpaceXBigCroupConfig() {
        return "com.alibaba.wireless.category";
    }

    /**
     * 获取dataKey
     */
    private String getPreferenceSpaceXDataKey() {
        return "categoryMarket_config";
    }

}
