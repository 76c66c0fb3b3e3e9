// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.utils.WXInitConfigManager. The engine itself is not here.
package com.alibaba.aliweex.utils;

public class WXInitConfigManager {
    public static <T> T getInstance() { return null; }
}
