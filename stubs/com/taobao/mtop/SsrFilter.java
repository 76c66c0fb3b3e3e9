// Stand-in for the mtop SDK class com.taobao.mtop.SsrFilter: says which URLs go through the SSR gateway.
// No SSR gateway is configured here, so no URL does.
package com.taobao.mtop;

public class SsrFilter {
    public static boolean validate(String url) {
        return false;
    }
}
