// Stand-in for the ACCS push-channel SDK class UtilityImpl.
package com.taobao.accs.utl;

public class UtilityImpl {
}
