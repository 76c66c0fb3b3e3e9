// Stand-in for the ACCS push-channel SDK class OrangeAdapter.
package com.taobao.accs.utl;

public class OrangeAdapter {
}
