/*
 * Unchecked counterpart of NDException, carrying only a message.
 */
package com.alibaba.wireless.dynamic.common;

public class NDRuntimeException extends RuntimeException {

    /**
     * A fixed serial version keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 5732315311747521491L;

    public NDRuntimeException(String e){
        super(e);
    }
}
