/*
 * Declares only a log tag and an empty nested RectInfo type.
 */
package com.taobao.taobaoavsdk.widget.media;

public class VideoClickDetector {

    private static final String TAG = VideoClickDetector.class.getSimpleName();


    public static class RectInfo {

    }
}
