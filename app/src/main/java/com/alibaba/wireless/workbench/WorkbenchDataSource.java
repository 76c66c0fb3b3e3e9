/*
 * Adjusts the MTOP request for the workbench layout. It takes the request the parent data source
 * builds and, for a logged-in member, points it at the workbench render API, version 1.0.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.user.MemberServiceHolder;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class WorkbenchDataSource extends LayoutProtocolDataSource {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource
    public final IMTOPDataObject getMtopRequestData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IMTOPDataObject) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        IMTOPDataObject mtopRequestData = super.getMtopRequestData();
        // Logged-out users keep the parent's API name and version, and so does any request that is
        // not a LayoutProtocolMtopRequest. The same object is returned either way, changed in
        // place when the condition holds.
        if (MemberServiceHolder.getInstance().isLogin() && (mtopRequestData instanceof LayoutProtocolMtopRequest)) {
            LayoutProtocolMtopRequest layoutProtocolMtopRequest = (LayoutProtocolMtopRequest) mtopRequestData;
            layoutProtocolMtopRequest.setAPI_NAME("mtop.alibaba.cbu.app.workbench.render");
            layoutProtocolMtopRequest.setVERSION("1.0");
        }
        return mtopRequestData;
    }
}
