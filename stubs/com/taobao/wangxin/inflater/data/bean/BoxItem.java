// Stand-in for the IM SDK class BoxItem (com.taobao.wangxin.inflater.data.bean.BoxItem): a leaf of a card's flex-grid
// layout (text, line, image or button), a Box with its end point, colour, text size and decoration, image rendering,
// button and line style and content; the values set are kept and handed back.
package com.taobao.wangxin.inflater.data.bean;

public class BoxItem extends Box {
    private String xLocationEnd = "0";
    private String yLocationEnd = "0";
    private String color = "#000000";
    private String textDecoration = "";
    private String textSize = "s";
    private String textFontSize = "";
    private String imageRender = "";
    private String localImg = "";
    private String buttonStyle = "";
    private String lineStyle = "";
    private String content = "";

    public String getxLocationEnd() {
        return xLocationEnd;
    }

    public void setxLocationEnd(String xLocationEnd) {
        this.xLocationEnd = xLocationEnd;
    }

    public String getyLocationEnd() {
        return yLocationEnd;
    }

    public void setyLocationEnd(String yLocationEnd) {
        this.yLocationEnd = yLocationEnd;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextDecoration() {
        return textDecoration;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(String textFontSize) {
        this.textFontSize = textFontSize;
    }

    public String getImageRender() {
        return imageRender;
    }

    public void setImageRender(String imageRender) {
        this.imageRender = imageRender;
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(String lineStyle) {
        this.lineStyle = lineStyle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
