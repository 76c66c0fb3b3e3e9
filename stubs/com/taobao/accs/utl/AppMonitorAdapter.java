// Stand-in for the ACCS push-channel SDK class AppMonitorAdapter.
package com.taobao.accs.utl;

public class AppMonitorAdapter {
}
