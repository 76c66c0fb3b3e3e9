// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.plugin.MtopPreloader. The engine itself is not here.
package com.alibaba.aliweex.plugin;

public class MtopPreloader {
    public static <T> T preload(String p0, com.alibaba.aliweex.AliWXSDKInstance p1) { return null; }
}
