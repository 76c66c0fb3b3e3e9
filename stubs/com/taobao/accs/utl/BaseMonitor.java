// Stand-in for the ACCS push-channel SDK class BaseMonitor: base of its monitoring records.
package com.taobao.accs.utl;

public class BaseMonitor {
}
