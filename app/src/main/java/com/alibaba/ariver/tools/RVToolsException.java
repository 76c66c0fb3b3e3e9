/*
 * Unchecked exception thrown by install when setup fails and the config asks for a rethrow.
 */
package com.alibaba.ariver.tools;

public class RVToolsException extends RuntimeException {

    public RVToolsException(String msg) {
        super(msg);
    }

    public RVToolsException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
