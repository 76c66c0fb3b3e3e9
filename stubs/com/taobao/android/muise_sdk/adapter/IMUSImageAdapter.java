// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.adapter.IMUSImageAdapter. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public interface IMUSImageAdapter {
    default void onLoadImage(android.content.Context p0, String p1, Object p2, com.taobao.android.muise_sdk.adapter.MUSImageQuality p3) { }
    default void onReleaseImage(android.graphics.drawable.Drawable p0, Object p1) { }
    default void onCancelImage(String p0, Object p1) { }
}
