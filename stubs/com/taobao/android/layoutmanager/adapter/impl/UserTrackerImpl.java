// Stand-in for the TNode layout-manager SDK class UserTrackerImpl: only what the app calls.
package com.taobao.android.layoutmanager.adapter.impl;

public class UserTrackerImpl {
}
