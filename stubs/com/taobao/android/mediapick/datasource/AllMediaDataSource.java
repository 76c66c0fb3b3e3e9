// Stand-in for the class com.taobao.android.mediapick.datasource.AllMediaDataSource of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick.datasource;

public class AllMediaDataSource {

    public AllMediaDataSource() {
    }

    public AllMediaDataSource(int p0) {

    }
}
