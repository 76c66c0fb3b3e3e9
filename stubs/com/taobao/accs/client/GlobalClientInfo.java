// Stand-in for the ACCS push-channel SDK class GlobalClientInfo.
package com.taobao.accs.client;

public class GlobalClientInfo {
}
