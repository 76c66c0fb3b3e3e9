// Stand-in for the TNode layout-manager SDK interface IEmoticon: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IEmoticon {
    default String parseEmoticonInRichText(String arg0, int arg1) { return null; }
}
