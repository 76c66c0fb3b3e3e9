/*
 * Supplies unread-message counts to mini-apps by reading two counters from WWDataChangeController:
 * getPointUnreadNum returns the no-red-point count and getTipUnreadNum the red-point count, while
 * the lifecycle hooks do nothing.
 */
package com.alibaba.wireless.container.miniapp.extension;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.widget.layout.WWDataChangeController;

public class MsgCountExtensionImpl implements IMsgCountExtension {
    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }
    @Override
    public int getPointUnreadNum() {
        return WWDataChangeController.getNoRedPointNum();
    }

    @Override
    public int getTipUnreadNum() {
        return WWDataChangeController.getRedPointNum();
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
