// Stand-in for the ACCS push-channel SDK class AccsClientConfig.
package com.taobao.accs;

public class AccsClientConfig {
}
