/*
 * Menu item holding a name, an action, a popupSub flag and its own list of sub-items of the same
 * type, so items can nest to any depth.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.menu;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMenuItem implements IMTOPDataObject{

    private WNMenuAction action;
    private String name;
    /**
     * Defaults to false until setPopupSub is called, and is read through getPopupSub rather than
     * an is-prefixed getter.
     */
    private boolean popupSub = false;
    private List<WNMenuItem> subs;

    public WNMenuAction getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public boolean getPopupSub() {
        return popupSub;
    }

    public List<WNMenuItem> getSubs() {
        return subs;
    }

    public void setAction(WNMenuAction action) {
        this.action = action;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopupSub(boolean popupSub) {
        this.popupSub = popupSub;
    }

    public void setSubs(List<WNMenuItem> subs) {
        this.subs = subs;
    }
}
