/*
 * Integer error codes grouped by area, with the leading digit marking it: 1 for SDK, 2 for media,
 * 3 for camera and 5 for IO.
 */
package com.taobao.tixel.api.tracking;

public @interface UnifiedErrorCode {

    /**
     * In the media, IO and camera groups, the code ending in 0000 is the catch-all for errors with
     * no specific code.
     */
    int ERROR_MEDIA_UNKNOWN = 20000;
    int ERROR_MEDIA_JOIN = 20001;
    int ERROR_MEDIA_CODEC = 20004;   // android.media.MediaCodec.CodecException
    int ERROR_MEDIA_FORMAT = 20008; // the format is not supported.

    int ERROR_SDK_MTOP = 10001;
    int ERROR_SDK_AUS = 10002;

    int ERROR_IO_UNKNOWN = 50000; // unmapped io exception
    int ERROR_IO_NO_SPACE = 50001;
    int ERROR_IO_NOT_FOUND = 50003;

    int ERROR_CAMERA_UNKNOWN = 30000;// unmapped exception
    int ERROR_CAMERA_INITIALIZATION = 30001;
    int ERROR_CAMERA_PERMISSION = 30002;
}
