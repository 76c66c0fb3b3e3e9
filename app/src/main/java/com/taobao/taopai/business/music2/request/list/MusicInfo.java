/*
 * A serializable record of one music track: its source fields, local wave and file paths, cache
 * state, refrain range and vendor type. Download tracking identifies it by musicId.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.Serializable;
import java.util.List;

public class MusicInfo implements Serializable, DownloadTrackerImpl.GetTidListener {

    /**
     * Values for state: 0 initial, 1 downloaded, 2 playing.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_DOWNLOAD = 1;
    public static final int STATE_PLAY = 2;

    /**
     * 虾米数据类型
     */
    public static final int VENDOR_TYPE_XIAMI = 10;

    /**
     * 虾米数据类型新版本
     */
    public static final int VENDOR_TYPE_XIAMI_NEW = 11;

    /**
     * 个人音乐类型
     */
    public static final int VENDOR_TYPE_MYSELF = 7;

    public String musicId;
    public String author;
    public String name;
    public String logo;
    public List<String> iconList;
    public String url;
    public String wavePath;
    public String filePath;
    public long duration;

    // 是否缓存了
    public int state;
    public boolean hasLike;
    public boolean selected;

    public boolean directUseRefrain;
    public String refrainSource;
    public long refrainStartTime;
    public long refrainEndTime;

    public int type;
    public String dataFrom;
    /**
     * Unless set otherwise, the vendor type is 10.
     */
    public int vendorType = MusicInfo.VENDOR_TYPE_XIAMI;
    public MusicAttr musicAttr;

    @Override
    public String getTid() {
        // The tracker id is musicId as is, so it is null when musicId is unset.
        return musicId;
    }

    public boolean isHadTopIcon() {
        // True only when iconList is non-null and has at least one entry.
        return iconList != null && !iconList.isEmpty();
    }

    public static class MusicAttr implements Serializable {
        public long in;
        public long out;
        public long scroll;
    }

}
