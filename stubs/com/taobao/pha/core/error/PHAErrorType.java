// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.error.PHAErrorType. The engine itself is not here.
package com.taobao.pha.core.error;

public class PHAErrorType {
    public static final String CLIENT_ERROR = "CLIENT_ERROR";
    public static final String NETWORK_ERROR = "NETWORK_ERROR";
}
