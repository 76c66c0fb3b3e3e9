/*
 * Holds the header theme that JSON binding fills in: a render mode, two nullable light flags, and
 * colour strings for the status bar, sort bar, search bar and tab bar. The colours are grouped
 * into three nested style classes, and most come as a pair of a normal and a scrolled value. Every
 * getter and setter first asks its own class's hook whether it supports that method's id. If it
 * does, the call and its arguments go to the hook, and the field is neither read nor written. Ids
 * restart at "1" in each class, so they are unique only within one class. No method here checks or
 * converts what it stores.
 */
package com.alibaba.wireless.newsearch.result.theme.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class HeaderStyleData {
    // Hotfix hook: when it supports a method id, the call is dispatched through it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Plain int, so it reads 0 until set; nothing in this class gives any value a meaning.
     */
    private int renderMode;
    /**
     * The explicit name pins the JSON key to "isLight". As a Boolean the field stays null, not
     * false, when no value is set, so callers have to tell an absent flag from false.
     */
    @JSONField(name = "isLight")
    private Boolean isLight;
    /**
     * Same handling as isLight for the scrolled flag: key "scrolledIsLight", and null until set.
     */
    @JSONField(name = "scrolledIsLight")
    private Boolean scrolledIsLight;
    /**
     * The status bar and the sort bar share the BackgroundStyle type but hold separate objects;
     * either is null until set.
     */
    private BackgroundStyle statusBar;
    private BackgroundStyle sortBar;
    /**
     * Getters hand back the stored object itself, so edits made through the returned
     * SearchBarStyle show up in this instance.
     */
    private SearchBarStyle searchBar;
    private TabBarStyle tabBar;

    /**
     * Search bar colours: a background and a scrolled background, plus one border colour that has
     * no scrolled variant. All are stored exactly as given.
     */
    @Keep
    public static class SearchBarStyle {
        /**
         * A separate hook from the outer class, so ids "1" to "6" here refer only to this class's
         * methods.
         */
        private static transient ISurgeon $surgeonFlag;
        private String bgColor;
        private String scrolledBgColor;
        private String borderColor;

        public String getBgColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            // When the hook takes id "1", its result is cast to String, and a result of any other
            // type fails with ClassCastException.
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.bgColor;
        }

        public void setBgColor(String bgColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            // On the dispatched path the value goes only to the hook, and bgColor keeps its
            // previous value.
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, bgColor});
            } else {
                this.bgColor = bgColor;
            }
        }

        public String getScrolledBgColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.scrolledBgColor;
        }

        public void setScrolledBgColor(String scrolledBgColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, scrolledBgColor});
            } else {
                this.scrolledBgColor = scrolledBgColor;
            }
        }

        public String getBorderColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return this.borderColor;
        }

        public void setBorderColor(String borderColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, borderColor});
            } else {
                this.borderColor = borderColor;
            }
        }
    }

    /**
     * Tab bar colours, each in a normal and a scrolled form: text, indicator and background.
     */
    @Keep
    public static class TabBarStyle {
        /**
         * Ids run "1" to "12" in method order, with text first and background last. This differs
         * from SearchBarStyle, where the background getter has "1".
         */
        private static transient ISurgeon $surgeonFlag;
        private String bgColor;
        private String scrolledBgColor;
        private String textColor;
        private String scrolledTextColor;
        private String indicatorColor;
        private String scrolledIndicatorColor;

        public String getTextColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.textColor;
        }

        public void setTextColor(String textColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, textColor});
            } else {
                this.textColor = textColor;
            }
        }

        public String getScrolledTextColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.scrolledTextColor;
        }

        public void setScrolledTextColor(String scrolledTextColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, scrolledTextColor});
            } else {
                this.scrolledTextColor = scrolledTextColor;
            }
        }

        public String getIndicatorColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return this.indicatorColor;
        }

        public void setIndicatorColor(String indicatorColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, indicatorColor});
            } else {
                this.indicatorColor = indicatorColor;
            }
        }

        public String getScrolledIndicatorColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return this.scrolledIndicatorColor;
        }

        public void setScrolledIndicatorColor(String scrolledIndicatorColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this, scrolledIndicatorColor});
            } else {
                this.scrolledIndicatorColor = scrolledIndicatorColor;
            }
        }

        public String getBgColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
            }
            return this.bgColor;
        }

        public void setBgColor(String bgColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this, bgColor});
            } else {
                this.bgColor = bgColor;
            }
        }

        public String getScrolledBgColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
            }
            return this.scrolledBgColor;
        }

        public void setScrolledBgColor(String scrolledBgColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this, scrolledBgColor});
            } else {
                this.scrolledBgColor = scrolledBgColor;
            }
        }
    }

    /**
     * Two colours used by both the status bar and the sort bar; ids "1" to "4" belong to this
     * class's own hook.
     */
    @Keep
    public static class BackgroundStyle {
        private static transient ISurgeon $surgeonFlag;
        private String bgColor;
        private String scrolledBgColor;

        public String getBgColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.bgColor;
        }

        public void setBgColor(String bgColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, bgColor});
            } else {
                this.bgColor = bgColor;
            }
        }

        public String getScrolledBgColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.scrolledBgColor;
        }

        public void setScrolledBgColor(String scrolledBgColor) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, scrolledBgColor});
            } else {
                this.scrolledBgColor = scrolledBgColor;
            }
        }
    }

    public Boolean getIsLight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // The dispatched result is returned as a Boolean wrapper, so null stays possible on
            // either path and unboxing is left to the caller.
            return (Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.isLight;
    }

    public void setIsLight(Boolean isLight) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, isLight});
        } else {
            this.isLight = isLight;
        }
    }

    public Boolean getScrolledIsLight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.scrolledIsLight;
    }

    public void setScrolledIsLight(Boolean scrolledIsLight) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, scrolledIsLight});
        } else {
            this.scrolledIsLight = scrolledIsLight;
        }
    }

    /**
     * Outer ids do not follow field order: renderMode takes "1" and "2", the light flags "3" to
     * "6", and the four bars "7" to "14".
     */
    public int getRenderMode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // The dispatched result is unboxed, so the hook must return a non-null Integer here or
            // a NullPointerException follows.
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return this.renderMode;
    }

    public void setRenderMode(int renderMode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // The int is boxed because dispatch takes an Object array; on this path renderMode is
            // left unchanged.
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(renderMode)});
        } else {
            this.renderMode = renderMode;
        }
    }

    public BackgroundStyle getStatusBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (BackgroundStyle) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.statusBar;
    }

    public void setStatusBar(BackgroundStyle statusBar) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, statusBar});
        } else {
            this.statusBar = statusBar;
        }
    }

    public SearchBarStyle getSearchBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (SearchBarStyle) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.searchBar;
    }

    public void setSearchBar(SearchBarStyle searchBar) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, searchBar});
        } else {
            this.searchBar = searchBar;
        }
    }

    public TabBarStyle getTabBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (TabBarStyle) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.tabBar;
    }

    /**
     * Stores the reference as given, null included, so later edits to that TabBarStyle are seen
     * through getTabBar.
     */
    public void setTabBar(TabBarStyle tabBar) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, tabBar});
        } else {
            this.tabBar = tabBar;
        }
    }

    public BackgroundStyle getSortBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (BackgroundStyle) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.sortBar;
    }

    public void setSortBar(BackgroundStyle sortBar) {
        ISurgeon iSurgeon = $surgeonFlag;
        // A hook that supports id "14" keeps sortBar from being written at all.
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, sortBar});
        } else {
            this.sortBar = sortBar;
        }
    }
}
