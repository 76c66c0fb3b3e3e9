// Stand-in for the ACCS push-channel SDK class BaseMonitor.
package com.taobao.accs.utl;

public class BaseMonitor {
}
