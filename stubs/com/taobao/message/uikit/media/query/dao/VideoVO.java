// Stand-in for the message SDK class com.taobao.message.uikit.media.query.dao.VideoVO (outside code, not in the tree):
// one video of the media store, with the fields of the tree's own com.alibaba.mobileim.ui.multi.common.VideoVO.
package com.taobao.message.uikit.media.query.dao;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

public class VideoVO implements Serializable {
    public long id;
    public String title;
    public String artist;
    public String album;
    public int duration;
    public String displayName;
    public long size;
    public String path;
    public String thumbnailPath;
    public String mimeType;
    public long dateAdd;

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
