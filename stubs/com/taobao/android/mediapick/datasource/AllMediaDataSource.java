// Stand-in for the class com.taobao.android.mediapick.datasource.AllMediaDataSource of the media picker SDK
// (com.taobao.android.mediapick): the items of every bucket (folder) of the media store, of one media type.
package com.taobao.android.mediapick.datasource;

public class AllMediaDataSource extends SimpleMediaDataSource {

    public AllMediaDataSource() {
        this(0);
    }

    public AllMediaDataSource(int p0) {
        // no bucket: the media store helper lists the items of every folder
        super(null, p0);
    }
}
