/*
 * Reports the outcome of a pre-handling step: success, or failure with a code and a result map.
 */
package com.ali.user.mobile.filter;

import java.util.Map;

public interface PreHandlerCallback {
    void onSuccess();
    void onFail(int code, Map<String,String> results);
}
