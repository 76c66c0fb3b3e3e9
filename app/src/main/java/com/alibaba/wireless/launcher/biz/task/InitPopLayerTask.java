/*
 * Sets up pop layers at startup. It first adds a local data source to the data source manager at
 * index 0, then sets up TBPopLayer with the Application. Last, it asks the local source to load a
 * JS bundle from a fixed page URL.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.LocalPopLayerDataSource;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerDataSourcManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitPopLayerTask extends TaggedTask {

    public InitPopLayerTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application context, HashMap<String, Object> args) {
        LocalPopLayerDataSource localPopLayerDataSource = new LocalPopLayerDataSource();;
        PopLayerDataSourcManager.getInstance().addDataSource(0,localPopLayerDataSource);

        TBPopLayer tbPopLayer = new TBPopLayer();
        tbPopLayer.setup(context);

        try {
            // A load failure is only logged, so startup goes on with the data source and pop layer
            // already set up.
            localPopLayerDataSource.loadJSBundle("https://air.market.example/apps/mobile-group/newer-weex-poplayer/index.html?wh_weex=true");
        }catch (Exception e){
            PopLayerLog.Loge(e.toString());
        }
    }
}
