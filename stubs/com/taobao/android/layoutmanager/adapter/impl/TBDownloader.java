// Stand-in for the TNode layout-manager SDK class TBDownloader: only what the app calls; the layout manager's IFetcher (AdapterFactory takes it).
package com.taobao.android.layoutmanager.adapter.impl;

public class TBDownloader implements com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IFetcher {
}
