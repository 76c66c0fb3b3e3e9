// Stand-in for the remote-business interface com.taobao.tao.remotebusiness.IRemoteListener: result of a
// business call (success with the parsed output object, or error), called on the main thread.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteListener extends MtopListener {
    void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext);

    void onError(int requestType, MtopResponse response, Object requestContext);
}
