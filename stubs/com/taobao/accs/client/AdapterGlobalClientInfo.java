// Stand-in for the ACCS push-channel SDK class AdapterGlobalClientInfo.
package com.taobao.accs.client;

public class AdapterGlobalClientInfo {
}
