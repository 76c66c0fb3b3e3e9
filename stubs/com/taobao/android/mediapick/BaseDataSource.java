// Stand-in for the class com.taobao.android.mediapick.BaseDataSource of the media picker SDK (com.taobao.android.mediapick): the
// items a picker list shows, of one media type; a subclass says how they are fetched (onFetchData), fetchData keeps what it
// gives and tells each observer.
package com.taobao.android.mediapick;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaseDataSource<T> {

    /** Told each time the data source has new data. */
    public interface Observer {
        void onDataChanged();
    }

    private final int mMediaType;
    private Context mContext;
    private List<T> mData;
    private final List<Observer> mObservers = new ArrayList<>();

    public BaseDataSource() {
        this(0);
    }

    public BaseDataSource(int mediaType) {
        mMediaType = mediaType;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void addObsever(Observer observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public List<T> getData() {
        return mData;
    }

    protected List<T> onFetchData() {
        return null;
    }

    /** Fetches the items again and tells the observers. */
    public void fetchData() {
        mData = onFetchData();
        for (Observer observer : new ArrayList<>(mObservers)) {
            observer.onDataChanged();
        }
    }
}
