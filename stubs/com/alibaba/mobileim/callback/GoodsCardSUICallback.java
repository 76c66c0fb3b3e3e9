// Stand-in for the IM SDK interface GoodsCardSUICallback (com.alibaba.mobileim.callback.GoodsCardSUICallback): only the members that the app calls.
package com.alibaba.mobileim.callback;

public interface GoodsCardSUICallback {
}
