// Stand-in for the IM SDK class BaseMenuItem (com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem): one item of a shop's self-help menu (id, title, action url, type, icon, owning shop, times clicked, whether it shows a mark), as SelfHelpMenu fills it and the menu bar shows it; each kind of item tells its menu level.
package com.alibaba.mobileim.lib.model.selfhelpmenu;

public abstract class BaseMenuItem {
    private String id;
    private String title;
    private String action;
    private String type;
    private String iconUrl;
    private String owner;
    private int clickNum;
    private boolean shouldNotify;

    /** The menu level of this kind of item. */
    public abstract int getLevel();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public boolean isShouldNotify() {
        return shouldNotify;
    }

    public void setShouldNotify(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }
}
