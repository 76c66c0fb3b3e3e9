// Stand-in for the IM SDK class XBlinkError (com.alibaba.mobileim.extra.xblink.webview.XBlinkError): the unchecked error the hybrid web view throws when it is given a client of the wrong kind.
package com.alibaba.mobileim.extra.xblink.webview;

public class XBlinkError extends RuntimeException {
    public XBlinkError(String message) {
        super(message);
    }
}
