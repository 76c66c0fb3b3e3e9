package com.taobao.taopai.stage.guide;

/**
 * One guide message of a sticker, parsed from its JSON: a text or an image shown over the
 * preview, or a request to clear what is shown. Positions and scales are strings of a fraction
 * (read by GuideParseUtils.convertScaleFloat).
 */
public class GuideContentBean {

    /**
     * True to hide the shown guides; the rest of the message is then ignored.
     */
    public boolean clear;

    public String textContent;

    public float fontSize;

    /**
     * "bold" for bold text.
     */
    public String fontStyle;

    public String fontColor;

    /**
     * Image file, relative to the sticker's directory.
     */
    public String imagePath;

    public String imageScale;

    public String imageWidthScaleOfPortrait;

    public String showPositionX;

    public String showPositionY;

    /**
     * How long the guide stays, in milliseconds; negative keeps it until it is cleared.
     */
    public long stayTime = -1;
}
