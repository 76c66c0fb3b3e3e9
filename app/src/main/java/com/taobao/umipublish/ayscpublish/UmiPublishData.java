/*
 * Holds one publish job's state: the tNodeData JSON, the form data stored on submit, local cover
 * and video paths, and a concurrent map from local file ids to uploaded file ids, which the
 * service trims when media is deleted.
 */
package com.taobao.umipublish.ayscpublish;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发布内容的数据结构，包括表单内容
 */
public class UmiPublishData implements Serializable {
    public String coverPath;
    public String videoPath;
    public Map<String, String> fileMap = new ConcurrentHashMap<>(); //上传成功后的数据
    public JSONObject tNodeData; //完整数据，该数据会被独立修改
    public JSONObject formData; //表单数据，该数据会被独立修改

    public UmiPublishData(JSONObject tNodeData) {
        this.tNodeData = tNodeData;
    }

    /**
     * 获取原始地址
     */
    public String getSourceVideoUrl() {
        //拍摄和裁剪重定向地址
        String videoPath = tNodeData.getString("clip_output_path");
        // Falls back through three sources: clip output, then record output, then the fileUrl of
        // the first element under taopai_enter_param. For example, an empty clip path with a set
        // record path returns the record path, and null comes back when all three are missing.
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = tNodeData.getString("record_output_path");
        }
        //最终编辑地址
        if (TextUtils.isEmpty(videoPath) && tNodeData.containsKey("taopai_enter_param")
                && tNodeData.getJSONObject("taopai_enter_param").getJSONArray("elements") != null
                && tNodeData.getJSONObject("taopai_enter_param").getJSONArray("elements").size() > 0) {
            videoPath = tNodeData.getJSONObject("taopai_enter_param").getJSONArray("elements").getJSONObject(0).getString("fileUrl");
        }
        return videoPath;
    }


    /**
     * 是否是视频类型
     */
    public boolean isVideoType() {
        String type = tNodeData.getString("type");
        return TextUtils.equals("video", type);
    }

    /**
     * 更新文件
     */
    public void updateFileMap(String id, String fileUrlId) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(fileUrlId)) {
            fileMap.put(id, fileUrlId);
        }
    }

}
