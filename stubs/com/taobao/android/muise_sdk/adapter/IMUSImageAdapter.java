// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.adapter.IMUSImageAdapter. The engine itself is not here.
package com.taobao.android.muise_sdk.adapter;

public interface IMUSImageAdapter {
    /** Where a loaded image goes: its size, the drawable it shows, a tag for the load in flight, and the failure notice. */
    interface ImageTarget {
        void setImage(android.graphics.drawable.Drawable drawable);

        Object getTag();

        void setTag(Object tag);

        int getWidth();

        int getHeight();

        void loadImageFail();
    }

    default void onLoadImage(android.content.Context p0, String p1, ImageTarget p2, com.taobao.android.muise_sdk.adapter.MUSImageQuality p3) { }
    default void onReleaseImage(android.graphics.drawable.Drawable p0, ImageTarget p1) { }
    default void onCancelImage(String p0, ImageTarget p1) { }
}
