// Stand-in for the TNode layout-manager SDK interface IFetcher: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IFetcher {
}
