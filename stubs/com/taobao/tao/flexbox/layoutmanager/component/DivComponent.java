// Stand-in for the TNode layout-manager SDK class DivComponent: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.component;

public class DivComponent {
}
