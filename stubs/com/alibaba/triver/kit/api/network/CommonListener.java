// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.network.CommonListener: the answer of a
// request client, its parsed success result or a failure with code, message and parsed failure data; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public interface CommonListener<S, F> {
    void onSuccess(S result);

    void onFailure(String errorCode, String errorMsg, F data);
}
