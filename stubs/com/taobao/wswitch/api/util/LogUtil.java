// Stand-in for the wswitch config-center SDK class LogUtil.
package com.taobao.wswitch.api.util;

public class LogUtil {
}
