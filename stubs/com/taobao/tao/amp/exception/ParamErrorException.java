// Stand-in for the IM SDK class ParamErrorException (com.taobao.tao.amp.exception.ParamErrorException): what the AMP message service throws for a request whose parameters it cannot use.
package com.taobao.tao.amp.exception;

public class ParamErrorException extends Exception {
    public ParamErrorException() {
    }

    public ParamErrorException(String message) {
        super(message);
    }
}
