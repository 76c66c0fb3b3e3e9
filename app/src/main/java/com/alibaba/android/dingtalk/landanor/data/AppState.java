/*
 * Holds a snapshot of whether the app is in the background and which page is current. Instances
 * come only from Builder.build, which replaces a null page with an empty string, or from copyFrom.
 * The setters change the object in place, so copyFrom is how a caller keeps a value that later
 * setter calls cannot alter.
 */
package com.alibaba.android.dingtalk.landanor.data;

public class AppState {
    /**
     * 前后台标记
     */
    private boolean isBackground;

    /**
     * 当前页面
     */
    private String curPage;

    private AppState() {}

    /**
     * Returns null for null input; otherwise returns a new object with both fields copied, so it
     * shares no state with the source.
     */
    public static AppState copyFrom(AppState appState) {
        if (appState == null) {
            return null;
        }
        AppState newAppState = new AppState();
        newAppState.isBackground = appState.isBackground;
        newAppState.curPage = appState.curPage;

        return newAppState;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public AppState setBackground(boolean background) {
        this.isBackground = background;
        return this;
    }

    public String getCurPage() {
        return curPage;
    }

    /**
     * Unlike Builder.build, this stores null as given.
     */
    public AppState setCurPage(String curPage) {
        this.curPage = curPage;
        return this;
    }

    public static final class Builder {
        private boolean isBackground = false;
        private String curPage = "";

        private Builder() {}

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder isBackground(boolean val) {
            isBackground = val;
            return this;
        }

        public Builder curPage(String val) {
            curPage = val;
            return this;
        }

        public AppState build() {
            AppState appState = new AppState();
            appState.curPage = curPage == null ? "" : curPage;
            appState.isBackground = isBackground;
            return appState;
        }
    }
}
