// Stand-in for the TNode layout-manager SDK class TBNav: only what the app calls.
package com.taobao.android.layoutmanager.adapter.impl;

public class TBNav {
}
