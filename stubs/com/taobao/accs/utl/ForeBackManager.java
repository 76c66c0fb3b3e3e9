// Stand-in for the ACCS push-channel SDK class ForeBackManager.
package com.taobao.accs.utl;

public class ForeBackManager {
}
