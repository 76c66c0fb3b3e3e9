/*
 * Converts a text string and an optional string map to and from SysBizV1.TextMessage protobuf
 * bytes held in the inherited data field, tagging the message as type 101. Call toData to fill
 * super.data before it is sent. Call fromData to read received super.data back into text and
 * value.
 */
package com.taobao.tao.powermsg.common;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.pnf.dex2jar5;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

public class TextPowerMessage extends PowerMessage {
    protected byte[] data;
    public String text;
    protected int type;
    public Map<String,String> value;

    public TextPowerMessage(){
        super();
        super.type = 101;
    }
    @Override
    public void toData() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        super.type = 101;
        SysBizV1.TextMessage textMessage = new  SysBizV1.TextMessage();
        textMessage.message = this.text;
        if(this.value!=null)
          textMessage.params = this.value;
        super.data = SysBizV1.TextMessage.toByteArray(textMessage);
    }

    @Override
    public void fromData() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        try {
            SysBizV1.TextMessage textMessage = SysBizV1.TextMessage.parseFrom(super.data);
            this.text = textMessage.message;
            this.value = textMessage.params;
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }
}
