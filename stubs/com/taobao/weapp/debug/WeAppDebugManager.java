// Stand-in for the WeApp SDK class com.taobao.weapp.debug.WeAppDebugManager. The engine itself is not here.
package com.taobao.weapp.debug;

public class WeAppDebugManager {
}
