/*
 * Data-channel request whose only own field is the event name "recordStop"; its id comes from
 * BaseCloudRequest.
 */
package com.taobao.taopai.business.cloudrender.bean;

public class StopRecordRequest extends BaseCloudRequest {
    public String event = "recordStop";
}
