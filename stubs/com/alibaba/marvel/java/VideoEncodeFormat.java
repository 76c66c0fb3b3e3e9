// Stand-in for the class com.alibaba.marvel.java.VideoEncodeFormat of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class VideoEncodeFormat {
    public static final com.alibaba.marvel.java.VideoEncodeFormat H264 = new VideoEncodeFormat();

    public VideoEncodeFormat() {
    }
}
