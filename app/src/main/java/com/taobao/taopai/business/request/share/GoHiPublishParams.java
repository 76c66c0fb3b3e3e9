/*
 * Serializable parameter bag for publishing a video. The constructor sets only the video file id
 * and the cover URL. Every other public field keeps its declared default (0, 0.00, null, or the
 * type default) until a caller assigns it. All field initializers run before the constructor body,
 * whether a field is declared above or below the constructor, so those defaults never overwrite
 * the two values it stores.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class GoHiPublishParams implements Serializable {
    // 封面地址
    public String coverUrl;
    // 选择审核
    public long pre = 0;
    /**
     * Defaults to 2. Nothing in this class sets any other value.
     */
    public long visibility = 2;
    // 达人ID
    public String nickName = null;
    // 类目
    public String tagIds = null;
    // 纬度
    public double latitude = 0.00;
    // 开始位置
    public long taoPaiMusicTimeStart = 0;
    // 音乐类型
    public long taoPaiMusicType = 0;
    // 音乐id
    public String taoPaiMusicId = null;
    /**
     * Held as a long here, while GoHiPublishData keeps havanaId as a String.
     */
    public long havanaId = 0L;
    // 视频数据
    public String videoFileId = null;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Both arguments are stored as given, with no null or empty check.
     */
    public GoHiPublishParams(String videoFileId, String coverUrl) {
        this.videoFileId = videoFileId;
        this.coverUrl = coverUrl;
    }

    // 音乐结束位置
    public long taoPaiMusicTimeEnd = 0;
    //话题ID
    public long topicId = 0;
    // 视频时长
    public long videoDuration = 0;
    // 视频描述
    public String videoDescription = null;
    // 同步微淘 (1同步 其他不同步)
    public int synWeiTao;
    //视频标题
    public String videoTitle;
    //商品标签信息
    public String itemIds = null;
    //是否显示位置信息 1：显示
    public long showLocation = 0;
    //经度
    public double longitude = 0.00;
    //位置id
    public String locationId;
    //位置地址
    public String locationAddress;
    //位置名称
    public String locationName;
    //位置选择纬度
    public double locationSelectLatitude;
    //位置选择经度
    public double locationSelectLongitude;
    //位置信息城市code
    public int locationCityCode;
    //城市名称
    public String locationCityName;
}
