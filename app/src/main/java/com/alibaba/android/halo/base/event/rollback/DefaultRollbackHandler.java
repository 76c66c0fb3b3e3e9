package com.alibaba.android.halo.base.event.rollback;

import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * This class is a rollback class with a single component inside, only rolling back the components in it
 */
public class DefaultRollbackHandler implements RollbackHandler {
    private IDMComponent mComponent;
    private HaloEngine mHaloBaseSDK;

    public DefaultRollbackHandler(IDMComponent component, HaloEngine haloBaseSDK) {
        this.mComponent = component;
        this.mHaloBaseSDK = haloBaseSDK;
        // The snapshot is taken at construction, so the handler must be created before the
        // component is changed. rollback restores it, then refreshes the whole engine.
        if (component != null) {
            component.record();
        }
    }


    @Override
    public void rollback() {
        if (mComponent != null) {
            mComponent.rollBack();
        }

        if (mHaloBaseSDK != null) {
            mHaloBaseSDK.refresh();
        }
    }
}
