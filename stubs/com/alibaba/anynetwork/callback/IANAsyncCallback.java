// Stand-in for the network SDK interface com.alibaba.anynetwork.callback.IANAsyncCallback (outside code, not in the tree):
// the result of an asynchronous request: its response, or the failure (a null response when no service could take it).
package com.alibaba.anynetwork.callback;

import com.alibaba.anynetwork.ANResponse;

public interface IANAsyncCallback {
    void onSuccess(ANResponse response);

    void onError(ANResponse response);
}
