// Stand-in for the outside interface AlitelecomCallback (com.taobao.chargecenter, not served): the members that the app calls, with plain default answers.
package com.taobao.chargecenter;

import com.taobao.chargecenter.response.CheckFreeDataFlowResponse;

public interface AlitelecomCallback<T> {
    void onResult(CheckFreeDataFlowResponse a0);
}
