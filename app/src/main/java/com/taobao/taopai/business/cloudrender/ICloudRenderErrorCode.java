/*
 * Integer result codes for download, stream and race outcomes: zero means download success,
 * positive values mean download, stream or init failures, and the race codes are negative.
 */
package com.taobao.taopai.business.cloudrender;

public interface ICloudRenderErrorCode {
    int CLOUD_CODE_DOWNLOAD_SUCCESS = 0;
    int CLOUD_CODE_CHECK_DOWNLOAD_URL_FAIL = 1;
    int CLOUD_CODE_DOWNLOAD_URL_INVALID = 2;
    int CLOUD_CODE_STREAM_DISCONNECT = 3;
    int CLOUD_CODE_STREAM_AUTO_TIMEOUT_DISCONNECT = 4;
    int CLOUD_CODE_STREAM_LIMITED = 5;
    int CLOUD_CODE_INIT_ERROR = 6;
    int CLOUD_CODE_RACE_FAIL = -1;
    int CLOUD_CODE_RACE_SHOW_DESC = -11;
    int CLOUD_CODE_RACE_FILE_NOT_EXIST = -6;
}
