/*
 * Response envelope for RequestService.sendRobotAgent. Its getData override narrows BaseOutDo's
 * result to SendRobotData, so listeners read typed flags.
 */
package com.taobao.message.chat.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendRobotResponse extends BaseOutDo {
    private SendRobotData data;

    public SendRobotResponse() {
    }

    @Override
    public SendRobotData getData() {
        return this.data;
    }

    public void setData(SendRobotData data) {
        this.data = data;
    }
}
