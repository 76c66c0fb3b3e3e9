package com.alibaba.wireless.markwon.syntax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Turns content into a highlighted CharSequence; format may be null, and the result must never be
 * null.
 */
public interface SyntaxHighlight {

    /*
     * @format
     *        - format declare of content.
     * @content
     *        - need highlighted content
     * return highlighted content
     * */
    @NonNull
    CharSequence highlight(@Nullable String format, @NonNull String content);
}
