// Stand-in for the class com.taobao.taolive.sdk.business.BaseDetailBusiness of the live-room SDK (com.taobao.taolive): the base
// of the live room's requests. A request is sent through the (offline) MtopBusiness with the listener given at
// construction, which hears the outcome; destroy cancels the running request and drops the listener.
package com.taobao.taolive.sdk.business;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseDetailBusiness {

    private IRemoteBaseListener listener;
    private boolean showLoginUI;
    private MtopBusiness running;

    public BaseDetailBusiness() {
    }

    public BaseDetailBusiness(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public BaseDetailBusiness(IRemoteBaseListener listener, boolean showLoginUI) {
        this.listener = listener;
        this.showLoginUI = showLoginUI;
    }

    protected void startRequest(int requestType, IMTOPDataObject request, Class<?> responseClass) {
        MtopBusiness business = MtopBusiness.build(request).showLoginUI(showLoginUI);
        if (listener != null) {
            business.registerListener(listener);
        }
        running = business;
        business.startRequest(requestType, responseClass);
    }

    public void destroy() {
        if (running != null) {
            running.cancelRequest();
            running = null;
        }
        listener = null;
    }
}
