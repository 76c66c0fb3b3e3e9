/*
 * Extends Box with the per-element properties of a card item: end coordinates, colour, text
 * decoration and sizes, image, button and line styles, content text and a local image, all held as
 * strings. FlexGridTemplateMsg fills these from JSON while it builds the item tree, and any
 * property its style passes do not mention keeps the initial value declared here.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Card box item
 */
public class BoxItem extends Box{
	
	/**
	 * End point of a vector item, filled from the second pair of the "v" array; both coordinates
	 * stay "0" until then.
	 */
	private String xLocationEnd = "0"; //x-location-end
    
    private String yLocationEnd = "0"; //y-location-end

    /**
     * Starts as black; the style pass replaces it with "tc", or with "lc" when "tc" is absent.
     */
    private String color = "#000000";  //text-color
    
    private String textDecoration = ""; //text-decoration

    /**
     * textSize comes from the "mts" key and textFontSize from "tfs"; the two are set
     * independently.
     */
    private String textSize = ""; //multi-text-size

    /**
     * These defaults, "fill", "bb" and "dot", equal FlexGridTemplateMsg's IMAGE_FILL, BUTTON_BLUE
     * and DOT.
     */
    private String imageRender = "fill"; //image-render

    private String buttonStyle = "bb"; //button-style
    
    private String lineStyle = "dot"; //line-style
    
    private String content = "";
    
    /**
     * No initializer, so textFontSize and localImg stay null unless their keys are present in the
     * JSON.
     */
    private String textFontSize;
    
    private String localImg;

    static {
        ReportUtil.addClassCallTime(737256607);
    }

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

	public String getTextFontSize() {
		return textFontSize;
	}

	public void setTextFontSize(String textFontSize) {
		this.textFontSize = textFontSize;
	}

	public String getLocalImg() {
		return localImg;
	}

	public void setLocalImg(String localImg) {
		this.localImg = localImg;
	}
}
