/*
 * Callback reporting whether a degrade succeeded, with error code, message and url.
 */
package com.alibaba.wireless.weex.bundle;

public interface IWeexDegrade {
    public void onWeexDegrade(boolean degradeSuccess, String errorCode, String errorMsg, String url);

}
