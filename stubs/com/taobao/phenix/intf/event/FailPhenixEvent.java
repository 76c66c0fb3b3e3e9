// Stand-in for the Phenix image-loading SDK class FailPhenixEvent: only what the app calls.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
    public String getResultCode() { return null; }
    public String getUrl() { return null; }
}
