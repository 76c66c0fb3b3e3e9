/*
 * Reply received on the data channel, holding a result code, event type, data, message and the
 * request context echoed back.
 */
package com.taobao.taopai.business.cloudrender.bean;

public class CloudDataChannelResponse {
    public int code; // 0: 数据处理成功
    public String event; // 数据消息类型
    public String data; // 数据内容
    public String message;
    public BaseCloudRequest context;
}
