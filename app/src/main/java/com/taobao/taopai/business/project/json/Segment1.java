package com.taobao.taopai.business.project.json;

import java.io.Serializable;

/**
 * One entry of Project1.videoList, pointing at a source file by path.
 */
public class Segment1 implements Serializable {

    public String path;
    // 素材在视频中的in free trim
    public float inPoint;
    // 素材在视频中的out free trim
    public float outPoint;
    // 轨道的开始时间
    public float startTime;
    // 持续时长
    public float duration;
    // 视频的用途
    public int usage;

}
