// Stand-in for the IM SDK class BoxItem (com.taobao.wangxin.inflater.data.bean.BoxItem): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

@SuppressWarnings("unchecked")
public class BoxItem {
    private Object bgColor;
    private Object radius;
    private Object imageRender;
    private Object localImg;
    private Object lineStyle;
    private String buttonStyle;
    private Object paddingTop;
    private Object paddingLeft;
    private Object paddingDown;
    private Object paddingRight;
    private Object color;
    private Object textFontSize;
    private Object textSize;
    private Object content;
    private boolean textDecoration;
    private java.util.List action;
    private Object align;

    public <T> T getBgColor() {
        return (T) bgColor;
    }

    public <T> T getRadius() {
        return (T) radius;
    }

    public <T> T getImageRender() {
        return (T) imageRender;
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

    public <T> T getLineStyle() {
        return (T) lineStyle;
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

    public <T> T getContent() {
        return (T) content;
    }

    public boolean getTextDecoration() {
        return textDecoration;
    }

    public java.util.List getAction() {
        return action;
    }

    public <T> T getAlign() {
        return (T) align;
    }

    public <T> T getySpan() {
        return null;
    }

    public boolean getxSpan() {
        return false;
    }

    public <T> T getyLocation() {
        return null;
    }

    public <T> T getxLocation() {
        return null;
    }
}
