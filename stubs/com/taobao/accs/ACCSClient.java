// Stand-in for the ACCS push-channel SDK class ACCSClient.
package com.taobao.accs;

public class ACCSClient {
}
