// Stand-in for the Phenix image-loading SDK class MemCacheMissPhenixEvent: only what the app calls.
package com.taobao.phenix.intf.event;

public class MemCacheMissPhenixEvent {
}
