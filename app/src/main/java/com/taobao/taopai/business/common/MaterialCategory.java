package com.taobao.taopai.business.common;

public interface MaterialCategory {
    /**
     * Numeric categories are separate from the string codes below; equal numbers do not mean the
     * same category.
     */
    int NEW_FILTER = 1;
    int NEW_STICKER = 2;
    int NEW_MUSIC = 3;
    int NEW_MEDIAAI = 4;//算法特效
    int NEW_PASTER = 5;
    // 素材分类
    String FACE = "5";//表情
    String VIDEO = "6";//视频
    String MUSIC = "7";//音乐
    String STICKER = "9";//贴纸
    String FILTER = "14";//滤镜
    String SOCIAL_TEMPLATE = "13";//魔法导演(背景音乐)
}
