/*
 * Formats a CharSequence like String.format while keeping styling spans, both those in the format
 * text and those of Spanned arguments. It finds each format specifier in turn and computes its
 * replacement text. It then splices that text into a SpannableStringBuilder in place and resumes
 * scanning after the inserted text.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanFormatter {

    // format: %1$10s => vararg1.toString()
    public static final Pattern FORMAT_SEQUENCE = Pattern
            .compile("%([0-9]+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])");

    private SpanFormatter() {
    }

    public static SpannedString format(CharSequence format, Object... vArgs) {
        return format(Locale.getDefault(), format, vArgs);
    }

    public static SpannedString format(Locale locale, CharSequence format, Object... vArgs) {
        SpannableStringBuilder out = new SpannableStringBuilder(format);
        int pos = 0;
        // index of the last argument consumed by a sequential specifier
        int i = -1;
        while (pos < out.length()) {
            // A new matcher is made each round because every replace changes out.
            Matcher m = FORMAT_SEQUENCE.matcher(out);
            if (!m.find(pos)) {
                break;
            }
            int begin = m.start();
            int end = m.end();
            String argsNIndex = m.group(1);
            String flags = m.group(2);
            String type = m.group(3);
            int argIndex = -1;
            Object arg = null;
            CharSequence subStr = "%";
            if ("%".equals(type)) {
                subStr = "%";
            } else if ("n".equals(type)) {
                subStr = "\n";
            } else {
                // Sequential specifiers advance i. "<" reuses i without advancing, so before any
                // sequential specifier it indexes -1 and throws. An explicit "N$" maps to N-1 and
                // does not move i. With "%s %2$s %s" and args a, b the output is "a b b".
                if ("".equals(argsNIndex) || argsNIndex == null) {
                    ++i;
                    argIndex = i;
                } else if ("<".equals(argsNIndex)) {
                    argIndex = i;
                } else {
                    argIndex = Integer.parseInt(argsNIndex.substring(0, argsNIndex.length() - 1)) - 1;
                }
                arg = vArgs[argIndex];
                // A Spanned argument for %s is inserted as is, keeping its spans; any flags such
                // as width are then not applied.
                if ("s".equals(type) && arg instanceof Spanned) {
                    subStr = (Spanned) arg;
                } else {
                    subStr = String.format(locale, "%" + flags + type, arg);
                }
            }
            out.replace(begin, end, subStr);
            // Skipping past the inserted text keeps a % inside an argument, for example "50%",
            // from being read as a new specifier.
            pos = begin + subStr.length();
        }
        return new SpannedString(out);
    }
}
