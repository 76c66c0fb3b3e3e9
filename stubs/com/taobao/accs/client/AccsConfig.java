// Stand-in for the ACCS push-channel SDK class AccsConfig.
package com.taobao.accs.client;

public class AccsConfig {
}
