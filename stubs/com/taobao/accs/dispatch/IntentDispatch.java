// Stand-in for the ACCS push-channel SDK class IntentDispatch.
package com.taobao.accs.dispatch;

public class IntentDispatch {
}
