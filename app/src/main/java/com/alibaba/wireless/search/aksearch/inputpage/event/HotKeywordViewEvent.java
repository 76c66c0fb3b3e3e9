/*
 * Carries an event kind and the hot keywords on show, both fixed at construction and exposed
 * through getters only.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HotKeywordViewEvent {
    private String event;
    private List<String> showHotKeywords;

    static {
        ReportUtil.addClassCallTime(-743609688);
    }

    public HotKeywordViewEvent(String event, List<String> showHotKeywords) {
        this.event = event;
        this.showHotKeywords = showHotKeywords;
    }

    public String getEvent() {
        return event;
    }

    public List<String> getShowHotKeywords() {
        return showHotKeywords;
    }

    /**
     * Constants for the event kinds, expose and change; the annotation is kept only in source, so
     * the constructor accepts any string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
        public static final String EXPOSE = "expose";
        public static final String CHANGE = "change";
    }
}
