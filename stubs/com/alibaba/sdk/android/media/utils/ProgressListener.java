// Stand-in for the outside interface ProgressListener (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public interface ProgressListener {
    void transferred(long a0, long a1);
}
