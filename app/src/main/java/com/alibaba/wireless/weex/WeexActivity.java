package com.alibaba.wireless.weex;

/**
 * The Weex page activity that hosts Weex fragments (a Weex pager's pages). It opens like
 * AliWeexPageActivity, from the page url and bundle url extras; a page inside it can ask it not to
 * report its own SPM page view ({@link #skipSpm()}) and mark it as a container of fragments
 * ({@link #setFragContainer()}).
 */
public class WeexActivity extends AliWeexPageActivity {

    /** Intent extra: the url of the Weex page. */
    public static final String WEEX_URL = "weexUrl";
    /** Intent extra: the url of the page's js bundle. */
    public static final String WEEX_BUNDLE_URL = "weexBundleUrl";

    private boolean mSkipSpm;
    private boolean mFragContainer;

    /** The page view is reported by the hosted fragments, not by this activity. */
    public void skipSpm() {
        mSkipSpm = true;
    }

    public boolean isSkipSpm() {
        return mSkipSpm;
    }

    /** This activity holds fragments for the pages of a Weex pager. */
    public void setFragContainer() {
        mFragContainer = true;
    }

    public boolean isFragContainer() {
        return mFragContainer;
    }
}
