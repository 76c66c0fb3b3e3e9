/*
 * Decides whether the speed-seller button should show, using switch data fetched through
 * SpacexServiceSupport for the LiveUtil.bizGroupName group under the base key.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public final class AsstUtil {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private AsstUtil() {

    }

    /**
     * Defaults to true. A missing data object and a missing asstShowSpeedSellerBtnSwitch key both
     * keep the button shown; only a present key can turn it off.
     */
    public static boolean showSpeedSellerBtn() {
        boolean showSpeedSellerBtn = true;
        //接口返回有字段，使用接口返回。
        JSONObject rst = (JSONObject) SpacexServiceSupport.instance().getData(LiveUtil.bizGroupName, "base");
        if (rst != null) {
            if (!rst.containsKey("asstShowSpeedSellerBtnSwitch")) {
                showSpeedSellerBtn = true;
            } else {
                showSpeedSellerBtn = rst.getBoolean("asstShowSpeedSellerBtnSwitch");
            }
        }
        return showSpeedSellerBtn;
    }

}
