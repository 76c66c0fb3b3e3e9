/*
 * Converts music records between MusicInfo and MusicItemBean by copying fields one by one. The
 * list form goes from beans to MusicInfo, and the single form goes the other way. The two
 * directions are not symmetric: only the single conversion fills listenUrl and filePath.
 */
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import java.util.ArrayList;
import java.util.List;

public class MusicBeanHelper {

    /**
     * Builds a new list in the same order, with one fresh MusicInfo per bean. An empty input gives
     * an empty list, and a null input throws NullPointerException from the loop. The bean's
     * downloadUrl becomes url, and listenUrl and filePath are not read.
     */
    public static List<MusicInfo> covert(List<MusicItemBean> musicItemBeanList) {
        List<MusicInfo> list = new ArrayList<>();
        for (MusicItemBean bean : musicItemBeanList) {
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.author = bean.artists;
            musicInfo.name = bean.name;
            musicInfo.hasLike = bean.liked;
            musicInfo.logo = bean.logoUrl;
            musicInfo.musicId = bean.id;
            musicInfo.vendorType = bean.vendorType;
            musicInfo.duration = bean.duration;
            musicInfo.iconList = bean.iconUrls;
            musicInfo.dataFrom = bean.dataFrom;
            musicInfo.refrainStartTime = bean.refrainStartTime;
            musicInfo.refrainEndTime = bean.refrainEndTime;
            musicInfo.directUseRefrain = bean.directUseRefrain;
            musicInfo.refrainSource = bean.refrainSource;
            musicInfo.url = bean.downloadUrl;
            list.add(musicInfo);
        }
        return list;
    }

    /**
     * Builds one new bean from a MusicInfo. url fills both downloadUrl and listenUrl, so a bean
     * made here and converted back through the list form keeps the same url.
     */
    public static MusicItemBean covert(MusicInfo musicInfo) {
        MusicItemBean bean = new MusicItemBean();
        bean.artists = musicInfo.author;
        bean.name = musicInfo.name;
        bean.dataFrom = musicInfo.dataFrom;
        bean.liked = musicInfo.hasLike;
        bean.logoUrl = musicInfo.logo;
        bean.id = musicInfo.musicId;
        bean.vendorType = musicInfo.vendorType;
        bean.duration = musicInfo.duration;
        bean.iconUrls = musicInfo.iconList;
        bean.dataFrom = musicInfo.dataFrom;
        bean.refrainStartTime = musicInfo.refrainStartTime;
        bean.refrainEndTime = musicInfo.refrainEndTime;
        bean.directUseRefrain = musicInfo.directUseRefrain;
        bean.refrainSource = musicInfo.refrainSource;
        bean.downloadUrl = musicInfo.url;
        bean.listenUrl = musicInfo.url;
        bean.filePath = musicInfo.filePath;
        return bean;
    }


}
