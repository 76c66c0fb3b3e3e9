// Stand-in for the outside class ImageStrategyUrlBuilder (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

public class ImageStrategyUrlBuilder {
    public ImageStrategyUrlBuilder() {
    }
}
