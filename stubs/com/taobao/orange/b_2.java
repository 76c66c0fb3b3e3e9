// Stand-in for the Orange remote-config SDK's internal state holder (obfuscated b): b is whether
// OrangeConfig has been started (init called).
package com.taobao.orange;

public class b_2 {

    public static volatile boolean b;
}
