/*
 * Reads the product detail page's maximum instance count from the default SharedPreferences and
 * always returns a positive int.
 */
package com.alibaba.wireless.container;

import android.preference.PreferenceManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

public class NewDConfig {
    private static final String TAG = "NewDetailExperimentConfig";

    //最大重复打开商品数的客户端配置
    private static final String ORANGE_NEW_D_INSTANCE_COUNT = "android_new_d_instance_count";

    //获取商品详情页的最大实例数，非法或非正数时为1
    public static int getMostInstanceCount(){
        String instanceCount = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication()).getString(ORANGE_NEW_D_INSTANCE_COUNT, "1");
        if(instanceCount == null){
            instanceCount = "1";
        }
        Log.d(TAG, "getMostInstanceCount: "+instanceCount);
        // Starting at 1 means a parse failure leaves this fallback in place.
        int instance = 1;
        try {
            // For example, "3" gives 3, "abc" keeps the preset 1, and "0" or "-2" parse but are
            // raised to 1 below.
            instance = Integer.parseInt(instanceCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (instance <= 0) {
            instance = 1;
        }
        return instance;
    }
}
