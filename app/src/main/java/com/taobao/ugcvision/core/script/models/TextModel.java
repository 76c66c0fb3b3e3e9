/*
 * Text element data: content with an optional length cap, colours, stroke, font and spacing, point
 * or paragraph mode, alignment and a template position. setContent applies maxTextLength, and
 * getAdaptedFontSize passes the raw font size through Utils.adaptSize.
 */
package com.taobao.ugcvision.core.script.models;

import android.graphics.PointF;

import com.taobao.ugcvision.core.Utils;

import java.io.Serializable;

public class TextModel extends VisualBaseModel implements Serializable {

    public enum Justification {
        LEFT_ALIGN,
        RIGHT_ALIGN,
        CENTER,
    }

    //For后端推荐workflow
    public int maxTextLength;
    //For后端推荐workflow
    public int minTextLength;

    public String content;

    //由于离线渲染,模板要用的占位内容
    public String placeHolderContent;

    //文字颜色编码，形如#05fff1
    public String textColor;
    //描边颜色
    public int strokeColor;
    public float strokeWidth;
    public boolean strokeOverFill;

    public int textColorInt;
    //字号
    public int fontSize;
    //字距
    public float tracking;
    //行距
    public int lineHeight;

    //是否点文字，true:点文字，false:段落文字
    public boolean pointText = true;

    public String fontName;

    public String style;

    public Justification justification;

    public boolean obliqueEnable;

    /**
     * Content is cut only when limit is true, content is non-null and maxTextLength is positive
     * and smaller than the text; with maxTextLength 5, "abcdefgh" is stored as "abcde", while
     * maxTextLength 0 stores any text whole.
     */
    public void setContent(String content, boolean limit) {
        if (limit && content!=null && maxTextLength > 0 && maxTextLength < content.length()) {
            this.content = content.substring(0, maxTextLength);
        } else {
            this.content = content;
        }
    }

    /**
     * As setContent(content, limit); a text that was cut short ends with the given ellipsis
     * (none when it is null).
     */
    public void setContent(String content, boolean limit, String ellipsis) {
        setContent(content, limit);
        // A cut is found by comparing the stored length with the input length, so the result can
        // exceed maxTextLength by the ellipsis: "abcde" plus "..." is eight characters.
        if (ellipsis != null && content != null && this.content.length() < content.length()) {
            this.content = this.content + ellipsis;
        }
    }

    /**
     * 记录文字在模板中的位置属性
     */
    public PointF ps;

    /**
     * 获取适配屏幕后的字体
     */
    public int getAdaptedFontSize(){
        return Utils.adaptSize(fontSize);
    }
}
