// Stand-in for the TNode layout-manager SDK class WebViewComponent: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.component;

public class WebViewComponent {
}
