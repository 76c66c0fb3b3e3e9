// Stand-in for the ACCS push-channel SDK class IACCSManager.
package com.taobao.accs;

public interface IACCSManager {
}
