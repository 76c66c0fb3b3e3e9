/*
 * Decides whether FSP calculation is enabled for a page and hands out the FSP algorithm script
 * from the script library. Debug builds always enable it.
 */
package com.alibaba.wireless.zenlarex.util;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.export.script.FSPAlgorithmScript;

import com.alibaba.wireless.core.util.Global;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.config.SamplingConfig;
import com.taobao.monitor.impl.util.PageUtils;

public class WVFSPUtil {

    /**
     * 是否开启FSP计算
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean enableFSP(Context context) {
        //开启debug模式后，本地计算fsp
        if(Global.isDebug()){
            return true;
        }

        // Outside debug mode only Activity contexts qualify. Any other Context yields false, even
        // when page-load collection is on for all pages.
        if (context instanceof Activity) {
            String activityName = PageUtils.getPageName(context);

            //已配置全页面采集或在采样名单内时开启
            if (DynamicConstants.needPageLoad || SamplingConfig.inPage(activityName)) {
                return true;
            }
        }
        return false;
    }

    public static String getScripts() {
        return FSPAlgorithmScript.getFSPAlgorithmScript();
    }
}
