// Stand-in for the ACCS push-channel SDK class UTMini.
package com.taobao.accs.utl;

public class UTMini {
}
