// Stand-in for the ACCS push-channel SDK class ACCSClassLoader.
package com.taobao.accs.update;

public class ACCSClassLoader {
}
