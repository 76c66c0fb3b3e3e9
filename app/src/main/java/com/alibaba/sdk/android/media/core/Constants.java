/*
 * Shared constants for the media SDK: byte-size units, error message strings and numeric error
 * codes reported by initialization, HTTP header names, status tags, and the enums that describe
 * image watermark position, output image format and watermark font. The nested classes only group
 * values and hold no state, so callers read them statically.
 */
package com.alibaba.sdk.android.media.core;

import com.alibaba.sdk.android.media.utils.FileTypeEnum;

public final class Constants {


    public static final int KB = 1024;     // 1024 bytes
    /**
     * Equals 1024 * 1024 = 1048576 bytes.
     */
    public static final int MB = KB * 1024;// 1024 KB

    /**
     * Human-readable error messages; several start with a space, so they read as suffixes when
     * appended to other text.
     */
    public final static class Error{

        public static final String SERVER_SID = "InvalidSid";
        public static final String SERVER_TOKEN = "InvalidToken";

        public static final String RESUME_FAIL = " resumed upload fail";
        public static final String RECOVERY_FAIL = "recovery upload failed";
        public static final String NETWORK = " network is not connected";
        public static final String NOT_TASK = " upload task cannot be found";
        public static final String OPTIONS_BLOCKSIZE = " options blockSize cannot be <= 100 ";
        public static final String FILE_BLANK = "file is not exists or is not file or is empty";
        public static final String BLANK_URI = "uri is blank";
        public static final String TOKEN_EMPTY = " generateToken cannot be empty";
        public static final String NAMESPACE_EMPTY = " namespace cannot be empty";
        public static final String LISTENER = "listener == null";
        public static final String NOT_INIT = "upload must be init with UploadEngine before using";
        public static final String INIT_APPKEY_GET_NULL = " get null appKey in security guard.";
        public static final String INIT_TOKEN_WITH_NULL = " tokenGenerator can not be initialized with null";
        public static final String INIT_CONTEXT_WITH_NULL = " context can not be initialized with null";
        public static final String DATA_EMPTY = "data cannot be empty";
        public static final String UNKNOWN = " unknown error";

    }

    /**
     * Numeric codes handed to InitMediaCallback.onFailure; InitMediaTask reports CONTEXT_NULL when
     * no context was set, APPKEY_NULL when the key lookup is blank, and INIT_FAILED for any other
     * non-SecException error.
     */
    public final static class ErrorCode{
        public static final int CANCEL_TASK = 20499;
        public static final int RESUME_FAIL = 10110;
        public static final int CONTEXT_NULL = 10201;
        public static final int APPKEY_NULL = 10202;
        public static final int INIT_FAILED = 10203;
    }

    /**
     * Standard HTTP header names, plus the generic binary body type to fall back on when no
     * specific content type applies.
     */
    public final static class HTTP {

        public static final String TARGET_HOST      = "Host";
        public static final String CONN_DIRECTIVE   = "Connection";
        public static final String CONN_KEEP_ALIVE  = "Keep-Alive";
        public static final String CONTENT_LEN      = "Content-Length";
        public static final String USER_AGENT       = "User-Agent";
        public static final String CONTENT_TYPE     = "Content-Type";
        public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    }

    /**
     *
     * TAG definition
     *
     */
    public final static class Info {

        /**
         * Short status words for pause, cancel, failure and success.
         */
        public static final String PAUSE    = "pause";
        public static final String CANCEL   = "cancel";
        public static final String FAIL     = "failed";
        public static final String SUCCESS  = "success";

    }

    /**
     * Image loader parameters
     */
    public final static class ImageLoader {

        //水印位置
        public enum WatermarkPosition {

            /**
             * The codes number a 3x3 grid left to right and top to bottom, so LEFT_TOP is 1,
             * CENTER_TOP 2, RIGHT_TOP 3, LEFT_CENTER 4, and CENTER_CENTER 5.
             */
            LEFT_TOP(1),
            LEFT_CENTER(4),
            LEFT_BOTTOM(7),

            CENTER_TOP(2),
            CENTER_CENTER(5),
            CENTER_BOTTOM(8),

            RIGHT_TOP(3),
            RIGHT_CENTER(6),
            RIGHT_BOTTOM(9);


            /**
             * The initial 1 is always replaced by the constructor, because every constant passes
             * its own code.
             */
            private int format = 1;
            WatermarkPosition(int format){
                this.format = format;
            }
            public int getFormat() {
                return format;
            }
        }

        /**
         * Each format wraps a FileTypeEnum value, so adding a format here needs a matching
         * FileTypeEnum entry.
         */
        public enum ImageFormat {

            /* 根据 FileTypeEnum 修改 增加 ImageFormat */

            PNG(FileTypeEnum.TYPE_PNG),
            WEBP(FileTypeEnum.TYPE_WEBP),
            BMP(FileTypeEnum.TYPE_BMP),
            JPG(FileTypeEnum.TYPE_JPG);

            private FileTypeEnum typeEnum;

            ImageFormat(FileTypeEnum type){
                typeEnum = type;
            }

            public FileTypeEnum getFileTypeEnum() {
                return typeEnum;
            }
        }

        //水印字体
        public enum FontType {

            ZHENHEI("wqy-zenhei"),
            MICROHEI("wqy-microhei"),
            SHUSONG("fangzhengshusong"),
            KAITI("fangzhengkaiti"),
            HEITI("fangzhengheiti"),
            FANGSONG("fangzhengfangsong"),
            DROIDSANSFALLBACK("droidsansfallback");

            /**
             * Like WatermarkPosition.format, this default is always overwritten by the font name
             * each constant passes.
             */
            private String format = "wqy-zenhei";
            FontType(String format){
                this.format = format;
            }
            public String getFormat() {
                return format;
            }
        }

    }


}
