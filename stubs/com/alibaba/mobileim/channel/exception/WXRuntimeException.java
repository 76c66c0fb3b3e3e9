// Stand-in for the IM SDK class WXRuntimeException (com.alibaba.mobileim.channel.exception.WXRuntimeException): the unchecked error the IM channel throws on misuse.
package com.alibaba.mobileim.channel.exception;

public class WXRuntimeException extends RuntimeException {
    public WXRuntimeException(String message) {
        super(message);
    }
}
