// Stand-in for the Phenix image-loading SDK class PrefetchEvent: only what the app calls.
package com.taobao.phenix.intf.event;

public class PrefetchEvent {
    public boolean allSucceeded;
}
