// Stand-in for the ACCS push-channel SDK class ALog.
package com.taobao.accs.utl;

public class ALog {
}
