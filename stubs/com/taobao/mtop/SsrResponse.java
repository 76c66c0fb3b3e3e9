// Stand-in for the mtop SDK class com.taobao.mtop.SsrResponse: status of a failed SSR request.
package com.taobao.mtop;

public class SsrResponse {
    public final int code;
    public final String message;

    public SsrResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
