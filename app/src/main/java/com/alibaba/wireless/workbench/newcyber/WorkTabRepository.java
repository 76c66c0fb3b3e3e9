/*
 * Builds the workbench page request through the default repository and, when the user is logged
 * in, points it at the workbench render API at version 1.0. Otherwise, or when the base request is
 * not a PageProtocolRequest, the base request is returned unchanged.
 */
package com.alibaba.wireless.workbench.newcyber;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import cyber.monitor.CyberPageMonitor;
import com.alibaba.wireless.cyber.model.PageModel;
import com.alibaba.wireless.cyber.model.ParamsModel;
import com.alibaba.wireless.cyber.repository.DefaultRepository;
import com.alibaba.wireless.cyber.request.PageProtocolRequest;
import com.alibaba.wireless.user.AliMemberHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WorkTabRepository extends DefaultRepository {

    private static transient ISurgeon $surgeonFlag;

    public WorkTabRepository(PageModel pageModel, CyberPageMonitor manager, String bizParam) {
        super(pageModel, manager, bizParam);
    }

    @Override
    protected IMTOPDataObject getPageProtocolRequest(ParamsModel params) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (IMTOPDataObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, params});
        }
        IMTOPDataObject mtopDataObject = super.getPageProtocolRequest(params);
        // Login is checked each time a request is built, so the API chosen follows the login state
        // at that moment.
        if (AliMemberHelper.getService().isLogin() && mtopDataObject instanceof PageProtocolRequest) {
            PageProtocolRequest pageProtocolRequest = (PageProtocolRequest) mtopDataObject;
            pageProtocolRequest.setAPI_NAME("mtop.alibaba.cbu.app.workbench.render");
            pageProtocolRequest.setVERSION("1.0");
        }
        return mtopDataObject;
    }
}
