// Stand-in for the ACCS push-channel SDK class ILoginInfo.
package com.taobao.accs;

public interface ILoginInfo {
}
