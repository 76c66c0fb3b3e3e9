// Stand-in for the ACCS push-channel SDK class AccsException.
package com.taobao.accs;

public class AccsException {
}
