/*
 * Serves count and indexed lookups for the adapter interface straight from the bubble list it was
 * given.
 */
package com.taobao.avplayer.playercontrol.navigation;

import java.util.ArrayList;
import java.util.List;

public final class NavItemAdapter implements IDWNavAdapter {
    public final List<NavBubbleItem> items;

    /**
     * The list is kept by reference, so later changes to it show through here.
     */
    public NavItemAdapter(ArrayList<NavBubbleItem> navBubbleItems) {
        items = navBubbleItems;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final NavBubbleItem getItem(int index) {
        // Valid indexes run from 0 to getCount() minus one; others make List.get throw.
        return items.get(index);
    }
}
