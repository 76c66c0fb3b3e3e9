package com.alibaba.wireless.zenlarex.pha;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.zenlarex.pha.container.DefaultPHAContainer;
import com.alibaba.wireless.zenlarex.pha.container.tab.DefaultTabContainer;
import com.taobao.pha.core.IPHAContainerFactory;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.ITabContainer;

/**
 * Creates the default PHA containers for the PHA core.
 */
public class DefaultPHAContainerFactory implements IPHAContainerFactory {

    @Override
    public IPHAContainer createPHAContainer(AppCompatActivity activity) {
        return new DefaultPHAContainer(activity);
    }

    @Override
    public ITabContainer createTabContainer(AppCompatActivity activity) {
        // Each tab container wraps a newly created PHA container for the same activity.
        return new DefaultTabContainer(this.createPHAContainer(activity));
    }

}
