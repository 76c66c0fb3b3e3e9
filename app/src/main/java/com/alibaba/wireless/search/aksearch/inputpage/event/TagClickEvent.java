/*
 * Describes a clicked tag: its keyword and the source it came from, both fixed at construction.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TagClickEvent {
    private String keyword;
    private String source;

    static {
        ReportUtil.addClassCallTime(1498132891);
    }

    public TagClickEvent(String keyword, String source) {
        this.keyword = keyword;
        this.source = source;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The annotation marks the allowed values, history or hot_keyword, but being source-retained
     * it does not check what the constructor stored.
     */
    @Source
    public String getSource() {
        return source;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        public static final String HISTORY = "history";
        public static final String HOT_KEYWORD = "hot_keyword";
    }
}
