// Stand-in for the Phenix image-loading SDK class FailPhenixEvent: only what the app calls. A failed load.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
    final com.taobao.phenix.intf.PhenixTicket ticket;
    private final String url;
    private final String resultCode;

    public FailPhenixEvent(com.taobao.phenix.intf.PhenixTicket ticket, String url, String resultCode) {
        this.ticket = ticket;
        this.url = url;
        this.resultCode = resultCode;
    }

    public String getResultCode() { return resultCode; }

    public String getUrl() { return url; }

    /** No HTTP exchange happens here, so there is no HTTP status. */
    public int getHttpCode() { return 0; }

    /** No HTTP exchange happens here, so there is no HTTP message. */
    public String getHttpMessage() { return null; }

}
