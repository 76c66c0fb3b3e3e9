/*
 * Turns a style JSON object into the Android spans for a tag that ends the origin string. Size and
 * color spans are built on every call. The view's text size and color are used when the JSON lacks
 * valid values. Bold, italic and strikethrough spans are added only when their flags are true.
 * When a style object is present, its bold and italic flags replace the view's own text style.
 * getTailIndent reads a further flag that generateStyleSpan does not consult.
 */
package com.taobao.android.dinamicx.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.Locale;

public class TextSpanGenerator implements XQRichTextView.SpanGenerator {

    private static final String STYLE = "style";
    private static final String S_SIZE = "size";
    private static final String S_COLOR = "color";
    private static final String S_BOLD = "bold";
    private static final String S_TAILENDENT = "tailIndent";
    private static final String S_ITALIC = "italic";
    private static final String S_STRIKE_THROUGH = "strikeThrough";

    @Override
    public XQRichTextView.Span generateStyleSpan(XQRichTextView textView, JSONObject style, String originString, String stringTag) {
        XQRichTextView.Span newSpan = new XQRichTextView.Span();

        // The range covers the last stringTag.length characters, so the tag must be the suffix of
        // originString.
        newSpan.start = originString.length() - stringTag.length();
        newSpan.end = newSpan.start + stringTag.length();

        // Every span added below covers the same range, in the order they are added.
        Object fontSpan = getSizeSpan(textView, style);
        if (fontSpan != null) {
            newSpan.spans.add(fontSpan);
        }

        Object foregroundSpan = getColorSpan(textView, style);
        if (foregroundSpan != null) {
            newSpan.spans.add(foregroundSpan);
        }

        Object boldSpan = getBoldSpan(textView, style);
        if (boldSpan != null) {
            newSpan.spans.add(boldSpan);
        }

        Object italicSpan = getItalicSpan(textView, style);
        if (italicSpan != null) {
            newSpan.spans.add(italicSpan);
        }

        Object strikeSpan = getStrikeThroughSpan(style);
        if (strikeSpan != null) {
            newSpan.spans.add(strikeSpan);
        }

        if (newSpan.spans.size() > 0) {
            return newSpan;
        }

        return null;
    }

    private Object getColorSpan(XQRichTextView textView, JSONObject style) {
        // Black is used only when textView is null. Otherwise the view's color is the default that
        // parseColor keeps for malformed input.
        int textColor = Color.BLACK;
        if (textView != null) {
            textColor = textView.getTextColor();
        }
        if (style != null) {
            String sColor = style.getString(S_COLOR);
            try {
                textColor = parseColor(sColor, textColor);
            } catch (Throwable e) {
            }
        }
        return new ForegroundColorSpan(textColor);
    }

    private Object getSizeSpan(XQRichTextView textView, JSONObject span) {
        float size = 0;
        if (textView != null) {
            size = textView.getTextSize();
        }

        String sSize = null;
        boolean findSize = false;
        if (span != null) {
            sSize = span.getString(S_SIZE);
            try {
                // A JSON size is in dip and converted to pixels. The view's text size is already
                // in pixels and is only truncated, so a 36.5 px view size with no JSON size gives
                // 36.
                size = Float.parseFloat(sSize);
                findSize = true;
            } catch (Throwable e) {
                findSize = false;
            }
        }

        int resultSize = 0;
        if (findSize) {
            try {
                // If this throws, for example on a null textView, resultSize stays 0 and the span
                // gets size 0.
                resultSize = DXScreenTool.dip2px(textView.getDXRuntimeContext().getContext(), size);
            } catch (Throwable e) {

            }
        } else {
            resultSize = (int) size;
        }

        return new AbsoluteSizeSpan(resultSize);
    }

    private Object getBoldSpan(XQRichTextView textView, JSONObject style) {
        boolean bold = false;
        if (textView != null) {
            // The match is exact, so a view style of BOLD_ITALIC counts as neither bold nor
            // italic.
            bold = (textView.getTextStyle() == Typeface.BOLD);
        }
        if (style != null) {
            String sBold = style.getString(S_BOLD);
            // With a style object present, its value replaces the view's style, and a missing key
            // or anything other than a case-insensitive "true" gives false.
            bold = Boolean.parseBoolean(sBold);
        }

        if (bold) {
            return new StyleSpan(Typeface.BOLD);
        } else {
            return null;
        }
    }

    private Object getItalicSpan(XQRichTextView textView, JSONObject style) {
        boolean italic = false;
        if (textView != null) {
            italic = (textView.getTextStyle() == Typeface.ITALIC);
        }
        if (style != null) {
            String sItalic = style.getString(S_ITALIC);
            italic = Boolean.parseBoolean(sItalic);
        }

        if (italic) {
            return new StyleSpan(Typeface.ITALIC);
        } else {
            return null;
        }
    }

    private Object getStrikeThroughSpan(JSONObject style) {
        if (style == null) {
            return null;
        }
        // Strikethrough comes only from the JSON and never from the view's style.
        String sStrike = style.getString(S_STRIKE_THROUGH);
        boolean strikeThrough = Boolean.parseBoolean(sStrike);
        if (strikeThrough) {
            return new StrikethroughSpan();
        } else {
            return null;
        }
    }

    private int parseColor(String colorString, int defaultColor) {
        if (colorString != null && colorString.length() > 0) {
            colorString = colorString.toLowerCase(Locale.SIMPLIFIED_CHINESE);
            StringBuilder colorBuilder = new StringBuilder();
            colorBuilder.append("");
            colorBuilder.append("#");

            // Index 0 is always skipped, whether or not it is '#'. Up to eight characters after it
            // are kept if they are hex digits. "#FF0000" becomes "#ff0000". "#80ff0000" keeps its
            // alpha. "#f00" keeps three digits and falls back to the default. "ff0000" without '#'
            // loses its first digit, keeps five and also falls back.
            for (int i = 1; i < 9; ++i) {
                if (i < colorString.length()) {
                    char c = colorString.charAt(i);
                    if (c >= '0' && c <= '9' || c >= 'a' && c <= 'f') {
                        colorBuilder.append(c);
                    }
                }
            }
            String realColor = colorBuilder.toString();
            if (realColor.length() == 7 || realColor.length() == 9) {
                return Color.parseColor(realColor);
            }
        }
        return defaultColor;
    }

    /**
     * Returns true only for a case-insensitive "true" under "tailIndent", and false when style is
     * null or the key is absent.
     */
    public boolean getTailIndent(JSONObject style) {
        if (style != null) {
            String sTailIndent = style.getString(S_TAILENDENT);
            boolean tailIndent = Boolean.parseBoolean(sTailIndent);
            return tailIndent;
        }
        return false;
    }
}
