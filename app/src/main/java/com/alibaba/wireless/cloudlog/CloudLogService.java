package com.alibaba.wireless.cloudlog;

/**
 *
 *
 * 云端的日志系统
 * 比如说阿里云日志，等等
 */
public  abstract  class CloudLogService {

    /**
     *
     * @param topic  主题
     * @param content  日志内容
     */
    public abstract void uploadLog(String topic,String content);



}
