/*
 * Holds one numeric music channel id as an interface constant.
 */
package com.taobao.taopai.business.util;

public interface BizConstants {
    /**
     * 音乐大分类id：模板使用
     */
    int MUSIC_SELECT_PAGE_CHANNEL_ID_ONION = 256;

}
