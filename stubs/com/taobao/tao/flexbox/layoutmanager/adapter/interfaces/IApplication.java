// Stand-in for the TNode layout-manager SDK interface IApplication: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IApplication {
    android.content.Context getMainActivity();
}
