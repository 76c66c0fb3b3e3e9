package com.taobao.android.velsaro.behavixswitch;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class PatternMatcher {
    private String pattern;
    private boolean ignoreBegin;
    private boolean ignoreEnd;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * 以％ 开头或结尾的视为模糊匹配，否者为精确匹配
     */
    public PatternMatcher(String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            this.pattern = pattern;
            ignoreBegin = false;
            ignoreEnd = false;
        } else {
            this.pattern = pattern;
            if (pattern.startsWith("%")) {
                this.pattern = pattern.substring(1);
                ignoreBegin = true;
            }
            // Checks the already-stripped pattern, so "%" alone becomes an empty contains-match
            // that accepts every non-null input.
            if (this.pattern.endsWith("%")) {
                this.pattern = this.pattern.substring(0, this.pattern.length() - 1);
                ignoreEnd = true;
            }
        }
    }

    /**
     * Returns false for null input or a null pattern. Otherwise it applies contains, endsWith,
     * startsWith or equals depending on the wildcards.
     */
    public boolean match(String src) {
        if (pattern == null || src == null) {
            return false;
        }

        if (ignoreBegin && ignoreEnd) {
            return src.contains(pattern);
        }
        if (ignoreBegin && !ignoreEnd) {
            return src.endsWith(pattern);
        }
        if (!ignoreBegin && ignoreEnd) {
            return src.startsWith(pattern);
        }

        return src.equals(pattern);
    }
}
