// Stand-in for the remote-business interface com.taobao.tao.remotebusiness.IRemoteBaseListener: an
// IRemoteListener that gets system errors (network, session, gateway) apart from business errors.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
