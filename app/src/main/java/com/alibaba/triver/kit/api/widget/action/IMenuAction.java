/*
 * Contract for a page menu: fixed items are added or removed by type, and custom items take a
 * name, an icon URL or resource int, and a listener receiving JSON.
 */
package com.alibaba.triver.kit.api.widget.action;

public interface IMenuAction {
    public enum MENU_TYPE {
        SHARE, ABOUT, COMPLAINTS, HOME, AUTHORIZE_SETTING, DEBUG, CUSTOM
    }
    interface OnMenuItemClickListener{
        void onItemClick(String json);
    }
    void addItem(MENU_TYPE type);
    void removeItem(MENU_TYPE type);
    void addCustomItem(String name, String iconUrl, OnMenuItemClickListener listener);
    void addCustomItem(String name,int icon, OnMenuItemClickListener listener);
    void showMenu();
    void hideMenu();
    void resetMenu();
    void hideExtraView();

}
