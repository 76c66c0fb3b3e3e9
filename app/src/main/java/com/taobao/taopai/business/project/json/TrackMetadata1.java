package com.taobao.taopai.business.project.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.Track;

import java.io.File;

/**
 * Metadata for a single Track. Fields marked for all tracks apply whatever the track type.
 */
public class TrackMetadata1 implements Metadata<Track> {


    /**
     * 表示音乐的类型
     * 0：未知
     * 1：普通站内资源音乐
     * 2：高清大师音乐
     * 3：(个人上传的)本地音乐
     */
    public int audioType;
    /**
     * 新添加的音乐的流程
     * <p>
     * 1. 选择控件插入时添加，此时不下载网络音乐，也无法确定音轨类型
     * 2. 确定使用之后，如果是远程音乐，则需要下载音乐，此时判断是否会超过大师音乐数量限制，已经超过的话则算作普通音乐
     * <p>
     * 当选择控件插入一个音轨之后，此字段执行该音轨一共应该加入的音轨
     */
    public int audioTypeId = 0;

    /**
     * 音乐标题
     */
    public String name;

    /**
     * 所有轨可用
     * <p>
     * 远程资源 id,需要从 url 中计算
     */
    public String tid;

    /**
     * 所有轨可用
     */
    public long fileSize;
    /**
     * 所有轨可用
     */
    public int width;
    /**
     * 所有轨可用
     */
    public int height;
    /**
     * 所有轨可用
     */
    public long bitRate;
    /**
     * 所有轨可用
     */
    public float frameRate;
    /**
     * 所有轨可用
     */
    public long totalFrame;

    public float duration;
    /**
     * 该轨道的入点时间（相对于轨道）(音乐轨片段video-message录制时有使用)
     */
    public float refInPoint;  // MEMO 命名作废

    /**
     * 该轨道的出点时间（相对与轨道）(音乐轨片段video-message录制时有使用)
     */
    public float refOutPoint;  // MEMO 命名作废

    public float in;
    public float out;

    public float scrolls;

    /**
     * 音频源文件的采样率
     */
    public float sampleRate;
    /**
     * 音频源文件的封面 url
     */
    public String coverURL;

    public int index;
    /**
     * 滤镜在列表中的位置，-1 为未选
     */
    public int position = -1;
    public int rawIndex;

    public boolean clipped;

    public String dirPath;

    /**
     * Not serialized, so dir is null after loading from JSON. Only dirPath of the pair is
     * persisted.
     */
    @JSONField(serialize = false)
    public File dir;

}
