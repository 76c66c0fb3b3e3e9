/*
 * Holds one non-box element of a flex-grid template as string properties that the parser fills in.
 * These sit on top of the position, padding and colour fields inherited from Box. Each field
 * starts with a default, so a template that omits a key still yields a usable value.
 */
package com.alibaba.mobileim.extra.flexgrid;

public class BoxItem extends Box{
    /**
     * End point of a vector element, set only from a two-point v array. Otherwise both coordinates
     * stay "0".
     */
    private String xLocationEnd = "0";
    private String yLocationEnd = "0";

    /**
     * Filled from tc, or from lc when tc is absent, so text and line elements share this one
     * field.
     */
    private String color = "#000000";
    private String textDecoration = "";
    /**
     * The defaults "s", "al" and "bb" match the parser's SIZE_SMALL, IMAGE_ASPECT_FILL and
     * BUTTON_BLUE codes, and "dot" matches DOT.
     */
    private String textSize = "s";
    private String imageRender = "al";
    private String buttonStyle = "bb";
    private String lineSyle = "dot";

    /**
     * Taken from url, else text, else tt. It stays empty when none of them is present.
     */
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

    public String getImageRender() {
        return imageRender;
    }

    public void setImageRender(String imageRender) {
        this.imageRender = imageRender;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getLineSyle() {
        return lineSyle;
    }

    public void setLineSyle(String lineSyle) {
        this.lineSyle = lineSyle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
