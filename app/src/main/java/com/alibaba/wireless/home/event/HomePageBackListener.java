/*
 * Handles a back press by looking up the app exit service through the shared ServiceCenter and
 * returning that service's answer. It returns false when the center is missing or holds no such
 * service. The hook check comes first.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.PressListener;
import com.alibaba.wireless.homebase.service.ServiceCenterRef;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.framework.exit.IAppExitService;

public class HomePageBackListener implements PressListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The center can be absent, so it is null-checked before any lookup.
        ServiceCenter serviceCenter = ServiceCenterRef.getInstance().getCenter();
        if (serviceCenter == null) {
            return false;
        }
        // The sub-service lookup may also come back null, and that case falls through to false as
        // well.
        IAppExitService service = serviceCenter.findSubService(IAppExitService.class);
        if (service != null) {
            return service.onBackPressed();
        }
        return false;
    }
}
