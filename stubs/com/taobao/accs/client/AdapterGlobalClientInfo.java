// Stand-in for the ACCS push-channel SDK class AdapterGlobalClientInfo: holds the name of the
// app's Agoo message service.
package com.taobao.accs.client;

public class AdapterGlobalClientInfo {

    public static String mAgooCustomServiceName;
}
