// Stand-in for the class com.taobao.android.mediapick.datasource.SimpleMediaDataSource of the media picker SDK
// (com.taobao.android.mediapick): the items of one bucket (folder) of the media store, of one media type, as the media store
// helper lists them.
package com.taobao.android.mediapick.datasource;

import com.taobao.android.mediapick.BaseDataSource;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.android.mediapick.util.MediaStoreHelper;

import java.util.List;

public class SimpleMediaDataSource extends BaseDataSource<Media> {
    private final MediaBucket mBucket;

    public SimpleMediaDataSource() {
        this(null, 0);
    }

    public SimpleMediaDataSource(MediaBucket bucket, int mediaType) {
        super(mediaType);
        mBucket = bucket;
    }

    @Override
    protected List<Media> onFetchData() {
        return MediaStoreHelper.queryMediaListByBucket(getContext(), mBucket, getMediaType());
    }
}
