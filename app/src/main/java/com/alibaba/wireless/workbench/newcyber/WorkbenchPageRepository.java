/*
 * Builds the page protocol request through the parent repository. For a logged-in member it
 * redirects that request to the workbench render API, version 1.0. For everyone else the parent's
 * request is returned unchanged.
 */
package com.alibaba.wireless.workbench.newcyber;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.cyber.model.PageModel;
import com.alibaba.wireless.cyber.model.ParamsModel;
import com.alibaba.wireless.cyber.request.PageProtocolRequest;
import com.alibaba.wireless.user.MemberServiceHolder;

import cyber.monitor.CyberPageMonitor;
import cyber.cache.CyberPageRepository;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class WorkbenchPageRepository extends CyberPageRepository {
    public WorkbenchPageRepository(@NonNull PageModel pageModel, @NonNull CyberPageMonitor pageMonitor, @NonNull String url) {
        super(pageModel, pageMonitor, url);
    }

    @NonNull
    @Override
    public final IMTOPDataObject getPageProtocolRequest(@Nullable ParamsModel paramsModel) {
        IMTOPDataObject imtopDataObject = super.getPageProtocolRequest(paramsModel);
        // Login state is checked on every call, so the same repository can return different APIs
        // before and after login.
        if (MemberServiceHolder.getInstance().isLogin()) {
            // Only a PageProtocolRequest is rewritten; any other request type passes through as
            // built. The change mutates the object the parent returned rather than a copy.
            if (imtopDataObject instanceof PageProtocolRequest) {
                PageProtocolRequest temp = (PageProtocolRequest) imtopDataObject;
                temp.setAPI_NAME("mtop.alibaba.cbu.app.workbench.render");
                temp.setVERSION("1.0");
            }
        }
        return imtopDataObject;
    }
}
