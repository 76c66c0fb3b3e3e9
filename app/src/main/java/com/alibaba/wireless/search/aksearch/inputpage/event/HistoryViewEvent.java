/*
 * Carries an event kind and the list of history keywords it concerns; both are set once in the
 * constructor and only read afterwards.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HistoryViewEvent {
    private String event;
    private List<String> historyKeywords;

    static {
        ReportUtil.addClassCallTime(1169809906);
    }

    public HistoryViewEvent(String event, List<String> historyKeywords) {
        this.event = event;
        this.historyKeywords = historyKeywords;
    }

    public String getEvent() {
        return event;
    }

    public List<String> getHistoryKeywords() {
        return historyKeywords;
    }

    /**
     * Source-retained annotation whose constants give the event kinds expose, expand and clear; it
     * is gone after compiling, so nothing checks the event string at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
        public static final String EXPOSE = "expose";
        public static final String EXPAND = "expand";
        public static final String CLEAR = "clear";
    }
}
