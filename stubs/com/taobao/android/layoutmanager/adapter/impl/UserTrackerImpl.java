// Stand-in for the TNode layout-manager SDK class UserTrackerImpl: only what the app calls; the layout manager's ITracker (AdapterFactory takes it).
package com.taobao.android.layoutmanager.adapter.impl;

public class UserTrackerImpl implements com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ITracker {
}
