/*
 * Error codes for cloud composition failures; CloudCompositor shows a face-specific message for
 * the no-face code and uses the time-out code on timeout.
 */
package com.taobao.taopai.business.cloudcompositor;

public interface ICloudComposeErrorCode {

    String CODE_CHECK_SUCCESS = "0"; //成功
    String CODE_REQUEST_DATA_EMPTY = "request_empty"; //请求数据为空
    String CODE_CHECK_UNFINISH = "TASK_UNFINISH"; //任务未完成
    String CODE_CHECK_FAIL = "check_fail"; //任务失败
    String CODE_CHECK_NO_FACE = "-14"; //任务未检测出人脸
    String CODE_TIME_OUT = "time_out"; //超时
    String CODE_UPLOAD_ON_PAUSE = "upload_pause"; //上传任务暂停
    String CODE_UPLOAD_ON_WAIT = "upload_wait"; //上传任务等待
}
