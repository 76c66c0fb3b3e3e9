// Stand-in for the TNode layout-manager SDK interface IIconfont: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IIconfont {
    android.graphics.Typeface createTypeface(android.content.Context context);
}
