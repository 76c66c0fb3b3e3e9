/*
 * Integer video status codes, -1 and 1 through 6. The fields are static but not final, so they can
 * be reassigned at runtime.
 */
package com.alibaba.wireless.video.shortvideo.constant;

public class VideoResponseStatusConstant {

    public static int STATUS_DELETE = -1;
    public static int STATUS_WAIT_REVERSE = 1;
    public static int STATUS_REVERSING = 2;
    public static int STATUS_REVERSE_RATE_FAILED = 3;
    public static int STATUS_WAIT_CHECK = 4;
    public static int STATUS_CHECK_FILED = 5;
    public static int STATUS_SUCCESS = 6;
}
