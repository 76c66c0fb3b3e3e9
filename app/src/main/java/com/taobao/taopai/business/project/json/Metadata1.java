/*
 * Plain data holder for per-project metadata tied to a TixelDocument through the Metadata
 * interface; every field is public and mutable, with no logic, so callers read and write fields
 * directly.
 */
package com.taobao.taopai.business.project.json;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.util.ArrayList;

public class Metadata1 implements Metadata<TixelDocument> {
    /**
     * 视频片段tag id
     */
    public String templateId;
    /**
     * tag名
     */
    public ArrayList<VideoTagInfo> templateVideoTags;
    /**
     * 项目临时存放目录的key
     */
    public String draftKey;
    public boolean cutDelete;
    /**
     * 速度
     */
    public int speedLevel;

    public String trivialVideoPath;
    /**
     * May be null; check before reading its fields.
     */
    @Nullable
    public PublishOptions1 publishOptions;
    public TagInfo recordTagInfo;

    /**
     * Deprecated; starts at 1 unless overwritten.
     */
    @Deprecated
    public int ration = 1;
    // 动态人脸标签
    public SimpleFaceInfo faceInfo;
    /**
     * 从本地选择的视频直接进入发布页面，需要重新渲染(不完全是，比如tag以及另外转码失败的)
     */
    public boolean fromLocalToPublish;
    /**
     * 原视频路径，合成时可用原视频代替第一段
     */
    public String orgVideoPath;
    public boolean isMergeByOriginalVideo;
    /**
     * 导入的视频是否已被编辑
     */
    public boolean isImportVideoEdited;
    /**
     * 原视频的id
     */
    public long videoId;
}
