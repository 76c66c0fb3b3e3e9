// Stand-in for the UI kit class ITBPublicMenu: only what the app calls.
package com.taobao.uikit.actionbar;

public class ITBPublicMenu {
}
