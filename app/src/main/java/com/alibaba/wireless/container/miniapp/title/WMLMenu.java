package com.alibaba.wireless.container.miniapp.title;

import android.app.Activity;
import android.util.Log;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.wireless.container.miniapp.title.actionbar.ITBPublicMenu;
import com.alibaba.wireless.container.miniapp.title.actionbar.TBPublicMenu;

import android.os.Bundle;

/**
 * The "more" menu of a mini-app page's title bar (used by AliMoreAction). It owns the public
 * overflow menu, which the title bar binds to its more button; the page's menu items are put into
 * it by type, and the menu follows the page's lifecycle.
 */
public class WMLMenu implements ITBPublicMenu {

    private static final String TAG = "WMLMenu";

    private final TBPublicMenu mPublicMenu;
    private Page mPage;

    public WMLMenu(Activity activity) {
        mPublicMenu = new TBPublicMenu(activity);
    }

    /**
     * (Re)builds the menu for the page: the items go back to the page's own (none here), so
     * replacements are applied again after this.
     */
    public void initMenu(Page page) {
        mPage = page;
        mPublicMenu.dismiss();
        mPublicMenu.clearItems();
    }

    @Override
    public TBPublicMenu getPublicMenu() {
        return mPublicMenu;
    }

    /** The start parameters of the page's mini-app, or null before initMenu. */
    @Override
    public Bundle pageUserInfo() {
        if (mPage == null || mPage.getApp() == null) {
            return null;
        }
        return mPage.getApp().getStartParams();
    }

    /**
     * Puts an item under its type. An item of that type is replaced; one that the menu does not
     * have yet is added only when addIfAbsent is true.
     */
    public void replaceItem(String type, String title, String logo, String url, String eventName, boolean addIfAbsent) {
        if (type == null) {
            return;
        }
        if (mPublicMenu.hasItem(type) || addIfAbsent) {
            mPublicMenu.putItem(new TBPublicMenu.Item(type, title, logo, url, eventName));
        }
    }

    /**
     * Loads the "recently used" part of the menu, once per mini-app launch. That list comes from
     * a server that is not here, so the part stays empty.
     */
    public void initRecently() {
        Log.i(TAG, "recently used mini-apps: no service to load them from");
    }

    public void onCreate() {
        // The public menu is made with this object and bound by the title bar; nothing more to
        // set up.
    }

    public void onResume() {
        // Nothing is shown until the more button is tapped.
    }

    /** Hides the menu when the page goes to the background. */
    public void onPause() {
        mPublicMenu.dismiss();
    }

    /** Hides the menu and lets go of the more button. */
    public void onDestroy() {
        mPublicMenu.dismiss();
        mPublicMenu.setCustomOverflow(null);
        mPublicMenu.clearItems();
        mPage = null;
    }
}
