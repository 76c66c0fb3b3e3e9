// Stand-in for the IM SDK interface IShoppingGuide (com.alibaba.mobileim.gingko.presenter.contact.IShoppingGuide): a contact that may be a shop's shopping guide: its remark name, its shop's and store's addresses, its nick as a guide and whether it guides in a store now (the tree's Contact gives them).
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IShoppingGuide {
    String getRemarkName();

    String getShopUrl();

    String getStoreUrl();

    String getGuideNick();

    boolean isStoreGuideNow();
}
