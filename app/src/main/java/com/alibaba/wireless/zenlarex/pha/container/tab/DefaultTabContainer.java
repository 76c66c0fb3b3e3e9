/*
 * A tab container that adds nothing to AbstractTabContainer beyond a constructor passing the
 * native PHA container to it.
 */
package com.alibaba.wireless.zenlarex.pha.container.tab;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;

public class DefaultTabContainer extends AbstractTabContainer {

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    public DefaultTabContainer(IPHAContainer nativePHAContainer) {
        super(nativePHAContainer);
    }

}
