// Stand-in for the Windmill mini-app SDK class com.taobao.windmill.module.base.Status. The engine itself is not here.
package com.taobao.windmill.module.base;

public class Status {
    public static final String EXCEPTION = "EXCEPTION";
    public static final String NO_PERMISSION = "NO_PERMISSION";
    public static final String PARAM_ERR = "PARAM_ERR";
    public static final String USER_CANCELED = "USER_CANCELED";
}
