/*
 * Plain data model for view styling: size, font, background color or gradient, corner radius,
 * stroke, line and length limits and side margins, with toString giving a readable dump for logs.
 */
package com.taobao.message.container.common.model;

import java.util.List;

public class Style {
    /**
     * Background gradient: colorArr holds the color strings and direct is an int direction value;
     * Style leaves it null unless it is set.
     */
    public static class BgGradientColor {
        public List<String> colorArr;
        public int direct;

        @Override
        public String toString() {
            return "BgGradientColor{" +
                    "colorArr=" + colorArr +
                    ", direct=" + direct +
                    '}';
        }
    }

    /**
     * Border line with an int width and a color string.
     */
    public static class Stroke {
        public int width;
        public String color;

        @Override
        public String toString() {
            return "Stroke{" +
                    "width=" + width +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    /**
     * Public fields default to 0 or null, so a value that was never set reads as zero size or no
     * color.
     */
    public int width;
    public int height;
    public int fontSize;
    public String fontColor;
    public String fontFamily;
    public String bgColor;
    public BgGradientColor bgGradientColor;
    public int bgCornerRadius;
    public Stroke stroke;
    public int numberOfLines;
    public int maxLength;

    public int cornerRadius;
    public int leftMargin;
    public int rightMargin;

    @Override
    public String toString() {
        return "Style{" +
                "width=" + width +
                ", height=" + height +
                ", fontSize=" + fontSize +
                ", fontColor='" + fontColor + '\'' +
                ", fontFamily='" + fontFamily + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", bgGradientColor=" + bgGradientColor +
                ", bgCornerRadius=" + bgCornerRadius +
                ", stroke=" + stroke +
                ", numberOfLines=" + numberOfLines +
                ", maxLength=" + maxLength +
                '}';
    }
}
