/*
 * String constants that name error types; three share the OD. prefix and the async component one
 * does not.
 */
package com.alibaba.wireless.detail_nested.monitor;

public class ODErrorType {

    /**
     * 网络故障
     */
    public static final String OD_NETWORK_FAIL = "OD.NETWORK.FAIL";

    public static final String COMPONENT_EMPTY = "OD.COMPONENT.EMPTY";

    public static final String OTHERS_ERROR = "OD.OTHERS.ERROR";

    public static final String ASYNC_COMPONENT_ERROR = "ASYNC_COMPONENT_ERROR";
}
