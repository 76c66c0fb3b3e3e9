// Stand-in for the Orange remote-config SDK class AdapterForAppMonitor.
package com.taobao.orange.statis;

public class AdapterForAppMonitor {
}
