/*
 * Sets up PHA once on the shared PHAGlobal, registering the general adapter and then the NSR
 * adapter before starting NSRender, and only when DefaultNSRConfig allows it.
 */
package com.alibaba.wireless.zenlarex.pha;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.nsr.INSRConfig;
import com.taobao.pha.core.nsr.NSRAdapter;
import com.taobao.pha.core.nsr.NSRender;
import com.taobao.pha.core.prefetch.PrefetchDataAdapter;

public class PhaInitializer {

    public static void init() {
        // 初始化前, 尝试判断是否可以初始化
        INSRConfig config = new DefaultNSRConfig();
        // When disabled, nothing is registered and the inited flag stays false, so a later call
        // checks the config again.
        if (!config.enable()) {
            return;
        }

        // Repeated calls do nothing once the flag is set.
        if (!PHAGlobal.instance().inited()) {
            // 初始化PHA
            PHAGlobal.instance().setContext(AppUtil.getApplication());

            PHAAdapter adapter = new PHAAdapter.Builder()
                    .setAssetsHandler(new DefaultPHAAssetsHandler())
                    .setPrefetchDataAdapter(
                            new PrefetchDataAdapter.Builder().build()
                    )
                    .build();
            PHAGlobal.instance().setAdapter(adapter);
            // The same config object that passed the enable check is handed to the NSR adapter.
            PHAGlobal.instance().setNSRAdapter(
                    new NSRAdapter.Builder()
                            .setConfig(config)
                            .setNSRHandler(new DefaultNSRHandler())
                            .setDataHandler(new DefaultNSRDataHandler())
                            .setResourceHandler(new DefaultModuleResourceHandler())
                            .setPageCacheHandler((new DefaultPageCacheHandler()))
                            .setResultHandler(new DefaultNSRResultHandler())
                            .build()
            );

            // 初始化 NSR
            NSRender.getInstance().init();
            // This is set last, so an exception in any earlier step leaves the flag false and a
            // later call reruns the whole setup.
            PHAGlobal.instance().setInited(true);
        }
    }
}
