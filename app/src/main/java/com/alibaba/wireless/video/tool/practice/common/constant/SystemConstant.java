/*
 * String constants shared across screens. Most are key names for media paths, types, ids,
 * durations, cover image, video info and template URL. BIZ_LINE holds a value ("community") rather
 * than a key name. Both sides of an exchange should use these names so they match.
 */
package com.alibaba.wireless.video.tool.practice.common.constant;

/**
 * function: 系统常量
 */
public interface SystemConstant {
    String PREVIEW_MATERIAL = "preview_material";
    String MEDIA_PATH_LIST = "media_path_list";
    String MEDIA_TYPE_LIST = "media_type_list";
    String MEDIA_ID_LIST = "media_id_list";
    String MEDIA_DURATION_LIST = "media_duration_list";
    String BIZ_LINE = "community";
    String VIDEO_COVER_IMAGE = "video_image";
    String VIDEO_PATH = "video_path";
    String VIDEO_DURATION = "video_duration";
    String IMAGE_PATH = "image_path";
    String VIDEO_INFO = "video_info";
    String TEMPLATE_URL = "template_url";
}
