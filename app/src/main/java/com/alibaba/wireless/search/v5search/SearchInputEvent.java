/*
 * Holds event types for the search input: three payload-free events for the back, search-button
 * and camera actions, and two static ones carrying the changed input text or an int input state.
 */
package com.alibaba.wireless.search.v5search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchInputEvent {

    static {
        ReportUtil.addClassCallTime(1947720617);
    }

    /**
     * These three are non-static inner classes, so creating one needs a SearchInputEvent instance.
     */
    public class OnBackClickEvent {
        public OnBackClickEvent() {
        }
    }

    public class OnSearchBtnEvent {
        public OnSearchBtnEvent() {
        }
    }

    public class OnCameraClickEvent {
        public OnCameraClickEvent() {
        }
    }

    public static class OnInputTextChangEvent {
        private String text;

        public String getText() {
            return this.text;
        }

        public OnInputTextChangEvent(String text) {
            this.text = text;
        }
    }

    public static class OnInputStateChangeEvent {
        private int type;

        public OnInputStateChangeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
