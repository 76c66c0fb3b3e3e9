/*
 * Reports a patch outcome: onError with a code and text, or onSuccess.
 */
package com.taobao.updatecenter.hotpatch;

public interface PatchStateListener {

    void onError(int code, String info);

    void onSuccess();
}
