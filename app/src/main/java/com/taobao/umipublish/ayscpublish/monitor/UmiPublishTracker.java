/*
 * Holds the publish-session snapshot that UmiPublishMonitor fills in and serialises with fastjson
 * for every event. The top-level fields hold business parameters, the session id, and the latest
 * error. Nested types describe the error, each photo and each video, with origin metadata and edit
 * settings kept in separate objects.
 */
package com.taobao.umipublish.ayscpublish.monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UmiPublishTracker implements Serializable {
    /**
     * BIZ
     */
    public JSONObject biz;

    /**
     * publish_id
     */
    public String publish_id;

    /**
     * location
     */
    public String location;

    /**
     * 错误码 UmiPublishMonitor#ErrorCode
     */
    public String umimonitor_error_code;

    /**
     * 错误描述 UmiPublishMonitor#Error
     */
    public String umimonitor_error_msg;


    /**
     * 错误扩展描述 业务层自定义错误描述
     */
    public ErrorMeta error;

    /**
     * The lists start empty and the monitor only clears and refills them, so they serialise as
     * arrays and are never null. extra is never written by UmiPublishMonitor.
     */
    public List<VideoMeta> videos = new ArrayList<VideoMeta>();
    public List<ImageMeta> photos = new ArrayList<ImageMeta>();
    public JSONObject extra = new JSONObject();


    public String toJSONString() {
        // fastjson serialises the public fields. By default it leaves out fields that are null,
        // such as edit_meta on photos.
        return JSON.toJSONString(this);
    }

    public static class ErrorMeta implements Serializable {
        public String code;
        public String msg;
        public String info;

        public ErrorMeta(String code, String msg, String info) {
            this.code = code;
            this.msg = msg;
            this.info = info;
        }
    }

    //for photo
    public static class ImageMeta implements Serializable {
        public ImageMetaInfo origin_meta;
        public EditMetaInfo edit_meta;
    }

    public static class ImageMetaInfo implements Serializable {
        public String file_path;
        public String format;
        public String resolution;
    }

    //for video
    public static class VideoMeta implements Serializable {
        public VideoMetaInfo origin_meta;
        public EditMetaInfo edit_meta;
    }

    /**
     * updateMediaMeta never fills audio_format or audio_bps.
     */
    public static class VideoMetaInfo implements Serializable {
        public String file_path;
        public String resolution;
        public String video_format;
        public String video_bps;
        public String audio_format;
        public String audio_bps;
        public String fps;
    }

    /**
     * A single instance is shared by reference with every video entry built while it is current.
     */
    public static class EditMetaInfo implements Serializable {

        public String filter;
        /**
         * 贴纸
         */
        public String paster;
        public String template;
        public String crop;
    }
}
