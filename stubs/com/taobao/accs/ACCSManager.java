// Stand-in for the ACCS push-channel SDK class ACCSManager.
package com.taobao.accs;

public class ACCSManager {
}
