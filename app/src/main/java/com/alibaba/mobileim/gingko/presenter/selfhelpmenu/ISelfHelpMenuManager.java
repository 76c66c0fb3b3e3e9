// Stand-in for the IM SDK interface ISelfHelpMenuManager (com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager): iself help menu manager: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.gingko.presenter.selfhelpmenu;

import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;

public interface ISelfHelpMenuManager {
    SelfHelpMenu getMenuForShop(String shopId);

    void getAllMenuJson(IWxCallback callback);

    void getMenusFromServer(String shopId,IWxCallback callback);

    void addSelfMenu(String shopId, String menuJson, long lastUpdateTime);

    void addSelfMenu(SelfHelpMenu selfHelpMenu);

    void deleteSelfMenu(SelfHelpMenu selfHelpMenu);

    void deleteSelfMenu(String shopId);
}
