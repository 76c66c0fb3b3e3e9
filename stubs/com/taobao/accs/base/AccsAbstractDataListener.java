// Stand-in for the ACCS push-channel SDK class AccsAbstractDataListener.
package com.taobao.accs.base;

public class AccsAbstractDataListener {
}
