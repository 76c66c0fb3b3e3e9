/*
 * Turns a level and tag, or a caller-given regular expression, into a compiled pattern that is
 * searched for in log text.
 */
package com.alibaba.wxlib.log;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagPattern {
    private static final String tagSeparator = "@";
    private int level;
    private String tag;
    private Pattern pattern;
    private String customPattern;


    public TagPattern(int level, String tag) {
        this.level = level;
        this.tag = tag;

    }


    public TagPattern(String customPattern) {
        this.customPattern = customPattern;
    }

    /**
     * 自定义pattern 模式
     *
     * @param customPattern String
     */
    public void setCustomPattern(String customPattern) {
        this.customPattern = customPattern;
    }

    /**
     * A non-empty custom pattern wins; otherwise level 4 with tag "Login" gives "4@Login", and
     * level 0 or below with no tag gives "[0-9]{1}@". The tag goes in unescaped, so any regex
     * characters in it keep their meaning.
     */
    private String getTagPattern() {
        String result = "";
        if (!TextUtils.isEmpty(this.customPattern)) {
            result = this.customPattern;
        } else {
            StringBuffer pattern = new StringBuffer();
            if (level > 0) {
                pattern.append(level).append(tagSeparator);
            } else {
                pattern.append("[0-9]{1}").append(tagSeparator);
            }

            if (!TextUtils.isEmpty(this.tag)) {
                pattern.append(this.tag);
            }
            result = pattern.toString();
        }

        return result;
    }


    public boolean isMatch(String str) {
        // Compiled on the first call and reused by every later call on this object.
        if (this.pattern == null) {
            pattern = Pattern.compile(this.getTagPattern());
        }
        Matcher isMatch = this.pattern.matcher(str);
        return isMatch.find();
    }
}
