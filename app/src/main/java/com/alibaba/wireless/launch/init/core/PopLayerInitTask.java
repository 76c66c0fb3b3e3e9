/*
 * Starts the pop-layer system at launch. OrangeConfig is initialised on the calling thread; the
 * rest runs in a runnable handed to AliThreadPool.runNow. That runnable adds a local data source
 * at index 0 of PopLayerDataSourcManager, sets up TBPopLayer on the application, has the local
 * source load a JS bundle from a fixed URL, and logs how many milliseconds the whole step took.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.LocalPopLayerDataSource;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerDataSourcManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;

public class PopLayerInitTask extends BaseInitTask {

    @Override
    public void execute(String weexBundleLoaded) {
        OrangeConfig.getInstance().init(AppUtil.getApplication(), AppUtil.getAppKey(), AppUtil.getVersionName(), AliConfig.getENV_KEY());
        // Orange is initialised synchronously before this runnable is scheduled.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Log.i("PopLayerInitTask", "execute");
                long start = System.currentTimeMillis();
                LocalPopLayerDataSource localPopLayerDataSource = new LocalPopLayerDataSource();
                PopLayerDataSourcManager.getInstance().addDataSource(0, localPopLayerDataSource);
                new TBPopLayer().setup(AppUtil.getApplication());
                try{
                    // A bundle load failure is logged and swallowed, so the duration log below
                    // still runs.
                    localPopLayerDataSource.loadJSBundle("https://air.example/apps/mobile-group/newer-weex-poplayer/index.html?wh_weex=true");
                } catch(Exception e){
                    PopLayerLog.Loge(e.toString());
                }
                // Logged through Loge even on success. The value is milliseconds since the
                // runnable began.
                PopLayerLog.Loge("PopLayerInitTask dur:"+(System.currentTimeMillis()-start));
            }
        });

    }

    @Override
    public String getTaskName() {
        return "popLayer";
    }
}
