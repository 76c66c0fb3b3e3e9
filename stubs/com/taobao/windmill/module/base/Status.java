// Stand-in for the Windmill mini-app SDK class com.taobao.windmill.module.base.Status. The engine itself is not here.
// How a module call ended (JSInvokeContext keeps it and puts statusText() under "status" in the result).
package com.taobao.windmill.module.base;

public enum Status {
    SUCCESS, FAILED, EXCEPTION, NO_PERMISSION, PARAM_ERR, USER_CANCELED;

    /** The text a script sees: the status name. */
    public String statusText() {
        return name();
    }
}
