/*
 * Holds one home-grid entry: an action id reported on click, an optional label and an optional
 * background image id. Fields left unset stay null or 0, which HomeView treats as no text and no
 * image.
 */
package com.alibaba.wireless.video.tool.practice.business.main.home;

class HomeMenuItem {
    public int mActionId;
    public String mName;
    public int mBgDrawableID;

    public HomeMenuItem(final int actionId, final String name) {
        mActionId = actionId;
        mName = name;
    }

    public HomeMenuItem(final int actionId, final int bgDrawableID) {
        mActionId = actionId;
        mBgDrawableID = bgDrawableID;
    }

    public HomeMenuItem(final int actionId, final String name, final int bgDrawableID) {
        mActionId = actionId;
        mName = name;
        mBgDrawableID = bgDrawableID;
    }
}
