// Stand-in for the outside class a_2 (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

public class a_2 {
    public a_2() {
    }

    // The image address for a view of the given size (ImageStrategyDecider.decideUrl under its short name).
    public static String b(String url, int width, int height, Object config) {
        return ImageStrategyDecider.decideUrl(url, width, height, config);
    }
}
