// Stand-in for the TNode layout-manager SDK class ABTestModule: only what the app calls.
package com.taobao.android.layoutmanager.module;

public class ABTestModule {
}
