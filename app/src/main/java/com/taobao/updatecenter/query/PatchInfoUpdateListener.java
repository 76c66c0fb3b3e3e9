/*
 * Callback contract for patch-info queries: success with source, or failure.
 */
package com.taobao.updatecenter.query;

public interface PatchInfoUpdateListener {

    void querySuccessed(PatchInfo patchInfo, String source);

    void queryFailed(String code, String msg);
}
