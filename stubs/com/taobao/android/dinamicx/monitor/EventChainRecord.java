// Stand-in for the DinamicX template-rendering SDK class EventChainRecord: only what the app calls.
package com.taobao.android.dinamicx.monitor;

public class EventChainRecord {
    public static class EventChainInfo {
    }
    public static class EventChainNodeInfo {
    }
    public static class LastNodeInfo {
    }
}
