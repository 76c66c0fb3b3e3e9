/*
 * Points the layout protocol request at the workbench render API, version 1.0, when the member is
 * logged in and the superclass built a LayoutProtocolMtopRequest; in every other case the
 * superclass request is returned unchanged.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.user.AliMemberHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WorkBenchLayoutProtocolRe extends LayoutProtocolRepertory {
    @Override
    protected IMTOPDataObject getMtopRequestData() {
        IMTOPDataObject mtopRequestData = super.getMtopRequestData();
        if (AliMemberHelper.getService().isLogin()) {
            // Only this request type is retargeted, because the API name and version setters used
            // below exist on it.
            if (mtopRequestData instanceof LayoutProtocolMtopRequest) {
                LayoutProtocolMtopRequest layoutProtocolMtopRequest = (LayoutProtocolMtopRequest) mtopRequestData;
                layoutProtocolMtopRequest.setAPI_NAME("mtop.alibaba.cbu.app.workbench.render");
                layoutProtocolMtopRequest.setVERSION("1.0");
            }
        }
        return mtopRequestData;
    }
}
