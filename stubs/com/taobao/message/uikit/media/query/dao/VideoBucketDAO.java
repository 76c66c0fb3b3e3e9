// Stand-in for the message SDK class com.taobao.message.uikit.media.query.dao.VideoBucketDAO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.query.dao;

import android.content.Context;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

public class VideoBucketDAO {
    public VideoBucketDAO() { }
    public VideoBucketDAO(Context context) { }
    public ImageBucket queryOne(String[] p0, Object p1, Object p2) { return null; }
}
