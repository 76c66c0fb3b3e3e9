/*
 * Menu with a name and a list of sub-items, plus two reads derived from that list: the first
 * sub-item's active color and a count that never drops below one.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.menu;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMenu implements IMTOPDataObject {

    private String name;
    private List<WNMenuItem> subs;

    public String getName() {
        return name;
    }

    public List<WNMenuItem> getSubs() {
        return subs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubs(List<WNMenuItem> subs) {
        this.subs = subs;
    }

    /**
     * 获取第一个Sub的ActiveColor
     */
    public String getActiveColor() {
        // The color sits at the end of the first item, then its action, then its options. Any null
        // link or an empty list returns null instead of throwing.
        if (getSubs() != null && !getSubs().isEmpty()) {
            WNMenuItem wnMenuItem = getSubs().get(0);
            if (wnMenuItem != null) {
                WNMenuAction action = wnMenuItem.getAction();
                if (action != null) {
                    WNMenuOptions options = action.getOptions();
                    if (options != null) {
                        return options.getActiveColor();
                    }
                }
            }
        }
        return null;
    }

    public int size() {
        // An absent or empty list still counts as one. Three subs give 3, while null or an empty
        // list gives 1.
        if (getSubs() != null && !getSubs().isEmpty()) {
            return getSubs().size();
        }
        return 1;
    }
}
