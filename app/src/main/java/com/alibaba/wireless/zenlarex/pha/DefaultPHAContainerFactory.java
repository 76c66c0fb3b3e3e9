/*
 * Supplies the PHA core with containers. createTabContainer wraps a fresh container from
 * createPHAContainer in a DefaultTabContainer, so both paths build the inner container the same
 * way.
 */
package com.alibaba.wireless.zenlarex.pha;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.zenlarex.pha.container.DefaultPHAContainer;
import com.alibaba.wireless.zenlarex.pha.container.tab.DefaultTabContainer;
import com.taobao.pha.core.IPHAContainerFactory;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public class DefaultPHAContainerFactory implements IPHAContainerFactory {

    @Override
    public IPHAContainer createPHAContainer(AppCompatActivity activity) {
        // The activity is the container's proxy (as PhaTabFrameActivity is), and the container no tab.
        return new DefaultPHAContainer((ITabContainerProxy) activity, false, 0);
    }

    @Override
    public ITabContainer createTabContainer(AppCompatActivity activity) {
        // Each call builds a new PHA container for the tab container to wrap.
        return new DefaultTabContainer(this.createPHAContainer(activity));
    }

}
