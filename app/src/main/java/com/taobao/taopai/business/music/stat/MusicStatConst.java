/*
 * String values for stat fields: the two category origins that MusicStatHelper.getCategoryFrom
 * chooses between, and three music-source names.
 */
package com.taobao.taopai.business.music.stat;

public interface MusicStatConst {

    String CATEGORY_FROM_DEFAULT = "category";

    String CATEGORY_FROM_SONG_LIST = "songlist";

    /**
     * 音乐的三种来源
     */
    String DATA_FROM_OPERATE = "operate";

    String DATA_FROM_FEED = "feeds";

    String DATA_FROM_RECOMMEND = "recommend";
}
