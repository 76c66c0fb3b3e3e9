package com.alipay.mobile.columbus.common;

import android.content.res.Resources;

import com.alipay.mobile.columbus.ColumbusService;

/**
 * 资源获取桥接类
 * <br>
 */
public class ResourceResolver {
    private static final String TAG = "ResourceResolver";

    /**
     * 获取指定bundle里面的String资源<br/>
     *
     * @param resId      字符串的资源id
     * @param bundleName 资源所在的包名
     * @return 字符串资源，出错时返回空字符串
     */
    public static String getStrnigOfBundle(int resId, String bundleName) {
        // Stays "" when the lookup fails, for example when resId is unknown, so callers get ""
        // rather than null.
        String stringResult = "";
        try {
            // bundleName is not used to pick resources; every bundle gets the host application's
            // Resources.
            Resources resources = getBundleResource(bundleName);
            stringResult = resources.getString(resId);
        } catch (Exception e) {
            LogUtil.warn(TAG, "questionnaire get string resource by bundle name error");
        }
        return stringResult;
    }

    /**
     * get resource by bundle name <br>
     *
     * @param bundleName bundle名称
     * @return bundleName对应的Resources
     */
    public static Resources getBundleResource(String bundleName) {
        // 当前不区分bundle，统一返回宿主的Resources
        return ColumbusService.getInstance().getApplicationContext().getResources();
    }

}
