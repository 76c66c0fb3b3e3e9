/*
 * Turns timing marks from the Weex APM monitors of the host and mount fragments into duration
 * stats on the shop instance's monitor, along with bundle cache-hit properties. The host fragment
 * feeds the index keys and the mount fragment feeds the frame keys. Nothing is recorded unless
 * both fragments, both APM monitors and the shop monitor are present. Each duration is the
 * difference of two marks from the same monitor.
 */
package com.alibaba.wireless.shop.monitor;

import com.alibaba.wireless.shop.render.ShopInstance;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.monitor.AliApmMonitor;

public class MonitorUtils {

    /**
     * Called from ShopRenderActivity.onDestroy while the instance has not yet been destroyed.
     */
    public static void handlemonitor(ShopInstance mInstance) {
        /**
         * ----------------stats----------------
         * 首页bundle加载耗时：indexBundleLoadDuration - wxStartDownLoadBundle:wxEndDownLoadBundle
         * 首页接口加载耗时：indexDataLoadDuration       -  wxStartDownLoadBundle:wxJSAsyncDataEnd
         * 首页接口卡顿耗时：indexDataBlockDuration      -  wxJSAsyncDataStart:wxJSAsyncDataEnd
         * 框架bundle加载耗时：frameBundleLoadDuration   - wxStartDownLoadBundle:wxEndDownLoadBundle
         * 框架接口加载耗时：frameDataLoadDuration        - wxStartDownLoadBundle:wxJSAsyncDataEnd
         * 框架接口卡顿耗时：frameDataBlockDuration       -  wxJSAsyncDataStart:wxJSAsyncDataEnd
         * ----------------property----------------
         * 首页bundle命中zcache：indexBundleCacheHit(1是，0否)
         * 框架bundle命中zcache：frameBundleCacheHit（1是，0否）
         */
        IShopApmMonitor monitor = mInstance.getMonitor();
        WeexFragment hostFrag = mInstance.getHostFrag();
        WeexFragment mountFrag = mInstance.getMountFrag();
        if (hostFrag != null && mountFrag != null && monitor != null) {
            AliApmMonitor hostMonitor = hostFrag.getPresenter().getPerformanceProcessor().getAliApmMonitor();
            AliApmMonitor mountMonitor = mountFrag.getPresenter().getPerformanceProcessor().getAliApmMonitor();

            if (hostMonitor != null && mountMonitor != null) {
                // Each stat is the end mark minus the start mark, so a start of 100.0 and an end
                // of 350.0 record 250.0.
                monitor.addStats("indexBundleLoadDuration",
                        getValue(hostMonitor.getQuotas().get("wxStartDownLoadBundle"),
                        hostMonitor.getQuotas().get("wxEndDownLoadBundle"))
                );
                // Data-load time is measured from bundle download start, so it includes the bundle
                // load time. The block duration below starts at the async data start mark instead.
                monitor.addStats("indexDataLoadDuration",
                        getValue(hostMonitor.getQuotas().get("wxStartDownLoadBundle"),
                        hostMonitor.getQuotas().get("wxJSAsyncDataEnd"))
                );
                monitor.addStats("indexDataBlockDuration",
                        getValue(hostMonitor.getQuotas().get("wxJSAsyncDataStart"),
                        hostMonitor.getQuotas().get("wxJSAsyncDataEnd"))
                );
                // Only the request type "telvotec" counts as a hit; any other or missing value
                // records 0.
                monitor.addProperty("indexBundleCacheHit", "telvotec".equals(hostMonitor.getDimensions().getValue("wxRequestType")) ? 1 : 0);
                // The frame stats use the same mark pairs as the index stats, but read from the
                // mount fragment's monitor.
                monitor.addStats("frameBundleLoadDuration",
                        getValue(mountMonitor.getQuotas().get("wxStartDownLoadBundle"),
                        mountMonitor.getQuotas().get("wxEndDownLoadBundle"))
                );
                monitor.addStats("frameDataLoadDuration",
                        getValue(mountMonitor.getQuotas().get("wxStartDownLoadBundle"),
                        mountMonitor.getQuotas().get("wxJSAsyncDataEnd"))
                );
                monitor.addStats("frameDataBlockDuration",
                        getValue(mountMonitor.getQuotas().get("wxJSAsyncDataStart"),
                        mountMonitor.getQuotas().get("wxJSAsyncDataEnd"))
                );
                monitor.addProperty("frameBundleCacheHit", "telvotec".equals(mountMonitor.getDimensions().getValue("wxRequestType")) ? 1 : 0);
            }
        }
    }

    /**
     * If either mark is missing the result is 0.0, so a recorded 0 can also mean absent data.
     * Order is not checked, so a start of 500.0 and an end of 200.0 give -300.0.
     */
    private static double getValue(Double startValue, Double endValue) {
        if (startValue != null && endValue != null) {
            return endValue - startValue;
        }
        return 0.0;
    }
}
