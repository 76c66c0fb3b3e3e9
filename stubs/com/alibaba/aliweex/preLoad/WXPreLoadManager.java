// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.preLoad.WXPreLoadManager. The engine itself is not here.
package com.alibaba.aliweex.preLoad;

public class WXPreLoadManager {
    public static <T> T getInstance() { return null; }
}
