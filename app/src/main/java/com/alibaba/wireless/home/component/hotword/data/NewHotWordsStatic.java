/*
 * Static hot-word styling: background colour or image, vertical padding and a white-style flag.
 */
package com.alibaba.wireless.home.component.hotword.data;

public class NewHotWordsStatic {
    public String backgroundColor;
    public String backgroundImage;
    public int paddingBottom;
    public int paddingTop;
    public boolean isWhiteStyle;
}
