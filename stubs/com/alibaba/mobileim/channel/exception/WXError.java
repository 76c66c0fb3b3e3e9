// Stand-in for the IM SDK class WXError (com.alibaba.mobileim.channel.exception.WXError): the base of the IM channel's errors (an Error, as the native module's failures are), with a message.
package com.alibaba.mobileim.channel.exception;

public class WXError extends Error {
    private static final long serialVersionUID = 1L;

    public WXError(String message) {
        super(message);
    }
}
