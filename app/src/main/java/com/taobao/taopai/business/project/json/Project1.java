/*
 * Serializable project snapshot holding duration, frame size, an optional segment list, a root
 * track and optional metadata.
 */
package com.taobao.taopai.business.project.json;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.Track;

import java.io.Serializable;

public final class Project1 implements Serializable {

    /**
     * 版本号
     */
    public static final int VERSION = 1;

    /**
     * This is a read-only property that always returns VERSION; ordinal 1 asks fastjson to write
     * it first.
     */
    @JSONField( ordinal = 1 )
    public int getVersion() {
        return VERSION;
    }

    // 视频总时长
    public float duration;
    // 视频宽度
    public int width;
    // 视频高度
    public int height;
    @Nullable
    public Segment1[] videoList;
    /**
     * 编辑工程不直接使用, 只用来存取元信息
     */
    public Track rootTrack;
    @Nullable
    public Metadata metadata;

}
