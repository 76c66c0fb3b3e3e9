// Stand-in for the outside class BitmapUtils (com.alibaba.sdk.android.media.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class BitmapUtils {
    public BitmapUtils() {
    }
}
