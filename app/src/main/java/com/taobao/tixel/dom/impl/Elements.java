/*
 * Parses attribute strings into document values. A value written as "${name}" becomes a named
 * variable to resolve later, and anything else becomes a literal; timing-function and
 * text-transform keywords map to constants and fall back to a default instead of failing.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Color;

import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

public class Elements {

    /**
     * Template markers; parseVariable strips exactly their lengths, two characters in front and
     * one at the end.
     */
    static final String TEMPLATE_EXPRESSION_PREFIX = "${";
    static final String TEMPLATE_EXPRESSION_SUFFIX = "}";

    // Animation
    static final String TIMING_FUNCTION_LINEAR = "linear";

    static final String TEXT_TRANSFORM_CAPITALIZE = "capitalize";
    static final String TEXT_TRANSFORM_UPPERCASE = "uppercase";

    public static TimingFunction parseAnimationTimingFunction(String token) {
        switch (token) {
            // Every token, known or not, yields LINEAR.
            case TIMING_FUNCTION_LINEAR:
                return LinearTimingFunction.LINEAR;
            default:
                return LinearTimingFunction.LINEAR;
        }
    }

    public static ObjectVariable<String> parseStringValue(String value) {
        String name = parseVariable(value);
        if (name == null) {
            // A literal has no name and carries the raw string; "${title}" instead gives the name
            // "title" and a null value.
            return ObjectVariable.of(null, value);
        } else {
            return ObjectVariable.of(name, null);
        }
    }

    public static ColorVariable parseColorValue(String value) {
        String name = parseVariable(value);
        if (name == null) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it can't parse.
            return ColorVariable.ofColor(Color.parseColor(value));
        } else {
            return ColorVariable.withName(name);
        }
    }

    public static TextTransform parseTextTransform(String token) {
        switch (token) {
            case TEXT_TRANSFORM_CAPITALIZE:
                return TextTransform.CAPITALIZE;
            case TEXT_TRANSFORM_UPPERCASE:
                return TextTransform.UPPERCASE;
            // Unmatched tokens, including differently cased ones such as "UPPERCASE", fall back to
            // NONE.
            default:
                return TextTransform.NONE;
        }
    }

    private static String parseVariable(String source) {
        // "${size}" gives "size", "${}" gives an empty name, and "$size" or "${size" give null; a
        // null source throws NullPointerException.
        if (source.startsWith(TEMPLATE_EXPRESSION_PREFIX) && source.endsWith(TEMPLATE_EXPRESSION_SUFFIX)) {
            return source.substring(2, source.length() - 1);
        }
        return null;
    }
}
