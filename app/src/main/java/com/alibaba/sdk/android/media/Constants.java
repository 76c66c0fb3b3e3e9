/*
 * Shared constants for the media SDK: byte-size units, HTTP header names, error message texts,
 * numeric error codes, status words, and image-loader enums that map each option to the value it
 * carries.
 */
package com.alibaba.sdk.android.media;

import com.alibaba.sdk.android.media.utils.FileTypeEnum;

/**
 * 常量定义
 */
@Deprecated
public final class Constants {

    public static final class ImageLoader {
        /**
         * Each position's number follows the 3x3 grid below, read left to right and then top to
         * bottom, so CENTER_CENTER is 5 and RIGHT_BOTTOM is 9.
         */
        public enum WatermarkPosition { // 水印位置
            // 位置数字
            // 1 2 3
            // 4 5 6
            // 7 8 9
            LEFT_TOP(1), CENTER_TOP(2), RIGHT_TOP(3), LEFT_CENTER(4), CENTER_CENTER(5),
            RIGHT_CENTER(6), LEFT_BOTTOM(7),CENTER_BOTTOM( 8),RIGHT_BOTTOM(9);
            private int format;
            WatermarkPosition(int value) {
                format = value;
            }

            public int getFormat() {
                return format;
            }
        }

        /**
         * Each format wraps a FileTypeEnum constant, which getFileTypeEnum returns.
         */
        public enum ImageFormat { // 图片格式
            PNG(FileTypeEnum.TYPE_PNG), WEBP(FileTypeEnum.TYPE_WEBP), BMP(FileTypeEnum.TYPE_BMP), JPG(FileTypeEnum.TYPE_JPG);
            private FileTypeEnum typeEnum;
            ImageFormat(FileTypeEnum value) {
                typeEnum = value;
            }

            public FileTypeEnum getFileTypeEnum() {
                return typeEnum;
            }
        }

        /**
         * getFormat returns the font identifier string, so KAITI gives "fangzhengkaiti".
         */
        public enum FontType { // 字体类型
            ZHENHEI("wqy-zenhei"), MICROHEI("wqy-microhei"), SHUSONG("fangzhengshusong"), KAITI("fangzhengkaiti"), HEITI("fangzhengheiti"),
            FANGSONG("fangzhengfangsong"), DROIDSANSFALLBACK("droidsansfallback");
            private String format;

            FontType(String value) {
                format = value;
            }

            public String getFormat() {
                return format;
            }
        }
    }

    public static final int KB = 1024;
    /**
     * MB is 1024 * 1024 = 1048576 bytes; Config builds its block sizes from these, so 5 * MB is
     * 5242880 bytes.
     */
    public static final int MB = 1024 * KB;

    // HTTP 头信息相关参数
    public static final class HTTP {

        /**
         * These are header names used as keys; TARGET_HOST holds the header name "Host", not a
         * host value.
         */
        public static final String TARGET_HOST = "Host";
        public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String CONTENT_LEN = "Content-Length";
        public static final String CONN_DIRECTIVE = "Connection";
        public static final String CONN_KEEP_ALIVE = "Keep-Alive";

        public static final String USER_AGENT = "User-Agent";
    }

    /**
     * Several messages start with a space, and that space stays part of the text wherever a
     * message is concatenated.
     */
    public static final class Error {
        public final static String LISTENER = "listener == null";
        public final static String NETWORK = " network is not connected";
        public final static String DATA_EMPTY = "data cannot be empty";
        public final static String TOKEN_EMPTY = " generateToken cannot be empty";
        public final static String NAMESPACE_EMPTY = " namespace cannot be empty";
        public final static String SERVER_TOKEN = "InvalidToken";
        public final static String SERVER_SID = "InvalidSid";
        public final static String FILE_BLANK = "file is not exists or is not file or is empty";
        public final static String NOT_TASK = " upload task cannot be found";
        public final static String RESUME_FAIL = " resumed upload fail";
        public final static String INIT_APPKEY_GET_NULL = " get null appKey in security guard.";
        public final static String INIT_TOKEN_WITH_NULL = " tokenGenerator can not be initialized with null";
        public final static String INIT_CONTEXT_WITH_NULL = " context can not be initialized with null";
        public final static String BLANK_URI = "uri is blank";
        public final static String OPTIONS_BLOCKSIZE = " options blockSize cannot be <= 100 ";
        public static final String RECOVERY_FAIL = "recovery upload failed";
        public final static String NOT_INIT = "upload must be init with UploadEngine before using";
        public final static String UNKNOWN = " unknown error";
    }

    /**
     * The comments mark the 102xx codes as initialization failures, while RESUME_FAIL and
     * CANCEL_TASK sit in other ranges.
     */
    public static final class ErrorCode {
        // mediaservice的context为空
        public static final int CONTEXT_NULL = 10201;
        // mediaservice的appKey不存在
        public static final int APPKEY_NULL = 10202;
        // mediaservice的初始化失败
        public static final int INIT_FAILED = 10203;
        /**
         * Shares its name with Error.RESUME_FAIL; this one is the int code and that one is the
         * message text.
         */
        public static final int RESUME_FAIL = 10110;
        public static final int CANCEL_TASK = 20499;
    }

    /**
     * Status words, all lowercase; FAIL is "failed", not "fail".
     */
    public static final class Info {
        public static final String CANCEL = "cancel";
        public static final String PAUSE = "pause";
        public static final String FAIL = "failed";
        public static final String SUCCESS = "success";
    }
}
