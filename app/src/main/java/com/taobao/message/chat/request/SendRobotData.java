/*
 * Parsed payload of the robot-agent card request, holding two flags: success and sendCardSuccess.
 * Both fields start false until a setter runs.
 */
package com.taobao.message.chat.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendRobotData implements IMTOPDataObject {
    boolean success;
    boolean sendCardSuccess;

    public SendRobotData() {
    }

    public boolean isSendCardSuccess() {
        return this.sendCardSuccess;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSendCardSuccess(boolean sendCardSuccess) {
        this.sendCardSuccess = sendCardSuccess;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
