// Stand-in for the message SDK class com.taobao.message.uikit.media.RequestBuilder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media;

import android.content.Intent;
import com.taobao.message.uikit.media.query.bean.ImageBucket;

public class RequestBuilder {
    public static long MAX_IMAGE_SIZE;
    public static final String MAX_PREVIEW_IMAGE_SIZE = "MAX_PREVIEW_IMAGE_SIZE";
    public static long MAX_VIDEO_SIZE;
    private ImageBucket mImageBucket;
    private Object mTarget;
    private String mIdentity;
    public Intent build() { return null; }
    public Object setIdentity(String p0) { return null; }
    public Object setImageBucket(ImageBucket p0) { return null; }
    public Object setTarget(Object p0) { return null; }
}
