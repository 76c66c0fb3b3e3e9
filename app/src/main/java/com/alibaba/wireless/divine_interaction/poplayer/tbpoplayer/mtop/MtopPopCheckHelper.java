package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop;

import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

/**
 * User check of pop requests before they show. False from startPopCheckRequest means no check
 * applies and the caller goes on; the app's configs carry no user check, so each request is
 * passed through with the reason "skip". Also closes a constraint mock once its check is done.
 */
public class MtopPopCheckHelper {
    public static MtopPopCheckHelper instance() {
        return SingletonHolder.instance;
    }

    /**
     * Nothing to build ahead: no request is ever sent for a check.
     */
    public void preparePopCheckRequest(PopRequest request) {
    }

    public boolean startPopCheckRequest(PopRequest request, IUserCheckRequestListener listener) {
        if (request == null) {
            return false;
        }
        if (listener == null || !(request instanceof HuDongPopRequest) || ((HuDongPopRequest) request).getConfigItem() == null) {
            request.getOnePopModule().crowdCheckSuccessReason = "skip";
            return false;
        }
        request.getOnePopModule().crowdCheckSuccessReason = "skip";
        PopLayerLog.LogiTrack("triggerEvent", HuDongPopRequest.getUUID(request), "startPopCheckRequest.skip.");
        return false;
    }

    /**
     * False: no request is ever held waiting for a check, so there is nothing to cancel.
     */
    public boolean cancelPopCheckRequest(PopRequest request) {
        return false;
    }

    /**
     * Under a constraint mock the first finished check ends the mock's checking phase; true when it
     * did so now.
     */
    public boolean doneConstraintMockRequest() {
        PopLayerMockManager mock = PopLayerMockManager.instance();
        if (!mock.isConstraintMocking() || mock.isConstraintMockingDone()) {
            return false;
        }
        mock.setMockTimeTravelSec(mock.isMocking(), true, mock.getTimeTravelSec());
        return true;
    }

    private static class SingletonHolder {
        private static MtopPopCheckHelper instance = new MtopPopCheckHelper();
    }
}
