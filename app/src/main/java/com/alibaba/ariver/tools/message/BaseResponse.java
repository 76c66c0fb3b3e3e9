/*
 * Parses one JSON message string into typed fields. The type comes from the "messageType" key
 * through MessageHelper, and the other fields are copied straight from same-named keys.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class BaseResponse {
    private MessageType messageType;
    private String status;
    private String deviceId;
    private String appId;
    private int errorCode;
    private String errorMessage;
    private JSONObject data;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public BaseResponse(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        this.messageType = MessageHelper.parseMessageTypeFrom(jsonObject);
        this.status = jsonObject.getString("status");
        this.deviceId = jsonObject.getString("deviceId");
        this.appId = jsonObject.getString("appId");
        // getIntValue yields 0 when "errorCode" is absent, while the string fields and data stay
        // null when their keys are missing.
        this.errorCode = jsonObject.getIntValue("errorCode");
        this.errorMessage = jsonObject.getString("errorMessage");
        this.data = jsonObject.getJSONObject("data");
    }

    /**
     * A static factory that behaves the same as calling the constructor directly.
     */
    public static BaseResponse parseFromMessage(String message){
        return new BaseResponse(message);
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getStatus() {
        return status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getData() {
        return data;
    }
}
