/*
 * Bundle line handling comes from BundleLineProcessor. As a response hook, it keeps the current
 * component and ignores the new one from the response.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.fancy.ultron.data.BundleLineProcessor;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

public class RspBundleLineBuilder extends BundleLineProcessor implements IRspDataBuilderHook {

    @Override
    public DMComponent buildRspComponentData(DMComponent currentComponent, DMComponent newComponent) {
        return currentComponent;
    }
}
