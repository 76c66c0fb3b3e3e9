// Stand-in for the class com.taobao.android.mediapick.MediaPickClient of the media picker SDK (com.taobao.android.mediapick): makes
// a picker client whose view is a recycler view in the given activity.
package com.taobao.android.mediapick;

public class MediaPickClient {

    public MediaPickClient() {
    }

    public static com.taobao.android.mediapick.IMediaPickClient create(android.app.Activity p0) {
        androidx.recyclerview.widget.RecyclerView view = new androidx.recyclerview.widget.RecyclerView(p0);
        view.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(p0, 3));
        return new IMediaPickClient(view);
    }
}
