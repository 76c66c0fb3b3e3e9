// Stand-in for the outside interface MSOAServiceListener (com.taobao.android.msoa.callback, not served): told how a
// service request ends: its result map, or a failure code and message (inner when the failure is the client's own).
package com.taobao.android.msoa.callback;

import java.util.Map;

public interface MSOAServiceListener {
    void onSuccess(Map<String, Object> result);

    void onFail(String code, String msg, boolean isInner, Map<String, Object> extra);
}
