// Stand-in for the TNode layout-manager SDK class WindvaneModule: only what the app calls.
package com.taobao.android.layoutmanager.module;

public class WindvaneModule {
}
