/*
 * Startup task that builds an AliPopLayer from a face adapter and a config adapter, then sets it
 * up with the application. The task keeps no reference to the instance after execute returns.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.divine_interaction.poplayer.AliConfigAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.AliFaceAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayer;
import com.alibaba.wireless.util.AppUtil;

public class PopLayerInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        AliPopLayer aliPopLayer = new AliPopLayer(new AliFaceAdapter(), new AliConfigAdapter());
        aliPopLayer.setup(AppUtil.getApplication());

    }
}
