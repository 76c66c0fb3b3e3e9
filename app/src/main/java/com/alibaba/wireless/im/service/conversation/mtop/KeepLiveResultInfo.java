/*
 * Plain result holder for a service call: a success flag, a return message and a raw string
 * payload.
 */
package com.alibaba.wireless.im.service.conversation.mtop;

public class KeepLiveResultInfo {
    private boolean isSuccess;
    private String retMessage;
    private String data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    /**
     * Returns true only when data is exactly the string "true"; null, "TRUE" or any other text
     * give false.
     */
    public boolean isNew(){
        if (data == null) {
            return false;
        }
        return "true".equals(data);
    }
}
