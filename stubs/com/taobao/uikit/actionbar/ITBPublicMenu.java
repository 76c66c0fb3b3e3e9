// Stand-in for the UI kit class ITBPublicMenu: only what the app calls. What a screen with the public menu implements:
// it hands over its menu.
package com.taobao.uikit.actionbar;

public interface ITBPublicMenu {
    TBPublicMenu getPublicMenu();
}
