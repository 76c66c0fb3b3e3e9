// Stand-in for the IM SDK class BoxItem (com.taobao.wangxin.inflater.data.bean.BoxItem): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.wangxin.inflater.data.bean;

@SuppressWarnings("unchecked")
public class BoxItem {
    private Object bgColor;
    private Object radius;
    private String imageRender;
    private Object localImg;
    private String lineStyle;
    private String buttonStyle;
    private Object paddingTop;
    private Object paddingLeft;
    private Object paddingDown;
    private Object paddingRight;
    private Object color;
    private Object textFontSize;
    private Object textSize;
    private String content;
    private Object textDecoration;
    private java.util.List action;
    private String align;

    public <T> T getBgColor() {
        return (T) bgColor;
    }

    public <T> T getRadius() {
        return (T) radius;
    }

    public String getImageRender() {
        return imageRender;
    }

    public <T> T getLocalImg() {
        return (T) localImg;
    }

    public <T> T getyLocationEnd() {
        return null;
    }

    public <T> T getxLocationEnd() {
        return null;
    }

    public String getLineStyle() {
        return lineStyle;
    }

    public void setxLocation(String p0) {
    }

    public void setyLocation(String p0) {
    }

    public void setxSpan(String p0) {
    }

    public void setySpan(String p0) {
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public <T> T getPaddingTop() {
        return (T) paddingTop;
    }

    public <T> T getPaddingLeft() {
        return (T) paddingLeft;
    }

    public <T> T getPaddingDown() {
        return (T) paddingDown;
    }

    public <T> T getPaddingRight() {
        return (T) paddingRight;
    }

    public <T> T getColor() {
        return (T) color;
    }

    public <T> T getTextFontSize() {
        return (T) textFontSize;
    }

    public <T> T getTextSize() {
        return (T) textSize;
    }

    public String getContent() {
        return content;
    }

    public <T> T getTextDecoration() {
        return (T) textDecoration;
    }

    public java.util.List getAction() {
        return action;
    }

    public String getAlign() {
        return align;
    }

    public String getySpan() {
        return null;
    }

    public String getxSpan() {
        return null;
    }

    public <T> T getyLocation() {
        return null;
    }

    public <T> T getxLocation() {
        return null;
    }
}
