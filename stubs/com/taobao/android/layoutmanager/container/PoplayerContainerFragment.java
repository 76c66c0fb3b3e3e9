// Stand-in for the TNode layout-manager SDK class PoplayerContainerFragment: the container fragment
// of a page shown as a pop layer over the screen; its container view is left transparent.
package com.taobao.android.layoutmanager.container;

public class PoplayerContainerFragment extends BaseContainerFragment {
}
