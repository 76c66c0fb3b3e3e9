// Stand-in for the wswitch config-center SDK class StringUtils.
package com.taobao.wswitch.api.util;

public class StringUtils {
}
