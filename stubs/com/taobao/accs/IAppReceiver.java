// Stand-in for the ACCS push-channel SDK class IAppReceiver.
package com.taobao.accs;

public interface IAppReceiver {
}
