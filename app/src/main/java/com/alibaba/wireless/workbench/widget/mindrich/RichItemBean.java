/*
 * Holds one styled text range: start and end indices, text size as a string defaulting to "11",
 * colors and title.
 */
package com.alibaba.wireless.workbench.widget.mindrich;

public class RichItemBean {
    public int startIndex;
    public int endIndex;
    public String textSize = "11";
    public String textColor;
    public String textBgColor;
    public String title;
}
