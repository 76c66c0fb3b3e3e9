// Stand-in for the ACCS push-channel SDK class Launcher_InitAccs.
package com.taobao.accs.init;

public class Launcher_InitAccs {
}
