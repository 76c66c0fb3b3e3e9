// Stand-in for the IM SDK interface IShoppingGuide (com.alibaba.mobileim.gingko.presenter.contact.IShoppingGuide): ishopping guide: the members the app calls.
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IShoppingGuide {
    String getRemarkName();
}
