package com.alibaba.wireless.container.miniapp.title.actionbar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The overflow ("more") menu of a mini-app title bar. The title bar hands it its overflow view;
 * a tap on that view shows the menu's items in a popup anchored on it, and choosing an item opens
 * the item's URL in the app. Items are kept by type, in the order they were first put.
 */
public class TBPublicMenu {

    private static final String TAG = "TBPublicMenu";

    /** One entry of the menu. */
    public static class Item {
        public final String type;
        public final String title;
        public final String logo;
        public final String url;
        public final String eventName;

        public Item(String type, String title, String logo, String url, String eventName) {
            this.type = type;
            this.title = title;
            this.logo = logo;
            this.url = url;
            this.eventName = eventName;
        }
    }

    private final Activity mActivity;
    private final Map<String, Item> mItems = new LinkedHashMap<>();
    private TBActionView mOverflow;
    private PopupMenu mPopup;

    public TBPublicMenu(Activity activity) {
        mActivity = activity;
    }

    /** Makes the view the menu's overflow button: a tap on it shows the menu. */
    public void setCustomOverflow(TBActionView overflow) {
        if (mOverflow != null && mOverflow != overflow) {
            mOverflow.setOnClickListener(null);
        }
        mOverflow = overflow;
        if (overflow != null) {
            overflow.setOnClickListener(v -> show());
        }
    }

    public TBActionView getCustomOverflow() {
        return mOverflow;
    }

    /** Puts the item under its type, in place of the one of that type before it. */
    public void putItem(Item item) {
        if (item != null && item.type != null) {
            mItems.put(item.type, item);
        }
    }

    public boolean hasItem(String type) {
        return mItems.containsKey(type);
    }

    public List<Item> getItems() {
        return new ArrayList<>(mItems.values());
    }

    public void clearItems() {
        mItems.clear();
    }

    /** Shows the items in a popup on the overflow view; nothing to show without both. */
    public void show() {
        if (mActivity == null || mActivity.isFinishing() || mOverflow == null || mItems.isEmpty()) {
            return;
        }
        dismiss();
        final List<Item> items = getItems();
        PopupMenu popup = new PopupMenu(mActivity, mOverflow);
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            popup.getMenu().add(Menu.NONE, i, i, item.title == null ? "" : item.title);
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            int index = menuItem.getItemId();
            if (index >= 0 && index < items.size()) {
                open(items.get(index));
            }
            return true;
        });
        try {
            popup.show();
            mPopup = popup;
        } catch (RuntimeException e) {
            Log.e(TAG, "Error displaying menu! Activity maybe not running!", e);
        }
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    /** Opens the item's URL with the app's own routes; an item with no URL only names its event. */
    private void open(Item item) {
        if (TextUtils.isEmpty(item.url)) {
            Log.i(TAG, "menu item " + item.type + " has no URL; event " + item.eventName + " has no receiver here");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
        intent.setPackage(mActivity.getPackageName());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen opens " + item.url);
        }
    }
}
