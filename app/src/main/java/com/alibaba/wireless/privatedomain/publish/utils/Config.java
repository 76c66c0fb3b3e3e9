package com.alibaba.wireless.privatedomain.publish.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * Limits of the moment publish page: pictures and videos that a moment may hold, the least number
 * it needs, and the lengths of its text and title. initSpaceXConfig takes each one that the
 * private-domain config group sets under "publish"; the others keep their values.
 */
public class Config {
    private static final String BIZ_GROUP = "com.alibaba.wireless.privatedomain";
    private static final String PUBLISH_KEY = "publish";

    public static int MAX_PIC_COUNT = 9;
    public static int MAX_VIDEO_COUNT = 1;
    public static int MIN_UPLOAD_SUM = 1;
    public static int CONTENT_MAX_LENGTH = 500;
    public static int TITLE_MAX_LENGTH = 30;

    public static void initSpaceXConfig() {
        Object data = SpacexServiceSupport.instance().getData(BIZ_GROUP, PUBLISH_KEY);
        if (!(data instanceof JSONObject)) {
            return;
        }
        JSONObject config = (JSONObject) data;
        MAX_PIC_COUNT = intValue(config, "maxPicCount", MAX_PIC_COUNT);
        MAX_VIDEO_COUNT = intValue(config, "maxVideoCount", MAX_VIDEO_COUNT);
        MIN_UPLOAD_SUM = intValue(config, "minUploadSum", MIN_UPLOAD_SUM);
        CONTENT_MAX_LENGTH = intValue(config, "contentMaxLength", CONTENT_MAX_LENGTH);
        TITLE_MAX_LENGTH = intValue(config, "titleMaxLength", TITLE_MAX_LENGTH);
    }

    private static int intValue(JSONObject config, String key, int defaultValue) {
        Integer value = config.getInteger(key);
        return value != null ? value : defaultValue;
    }
}
