// Stand-in for the outside class ImageStrategyDecider (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

public class ImageStrategyDecider {
    public ImageStrategyDecider() {
    }

    // No CDN size rules are known here, so the image is asked for at the address given.
    public static String decideUrl(String url, int a1, int a2, Object a3) {
        return url;
    }
}
