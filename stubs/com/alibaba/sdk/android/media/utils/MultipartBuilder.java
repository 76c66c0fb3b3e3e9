// Stand-in for the outside class MultipartBuilder (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class MultipartBuilder {
    public MultipartBuilder() {
    }

    public void addPart(String a0, Object a1) {
    }

    public void addPart(String a0, String a1) {
    }

    public void addPart(String a0, String a1, Object a2, Object a3) {
    }

    public <T> T build(ProgressListener a0, int a1) {
        return null;
    }
}
