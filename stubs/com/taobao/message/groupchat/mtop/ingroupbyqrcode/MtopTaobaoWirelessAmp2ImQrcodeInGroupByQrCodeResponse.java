// Stand-in for the message SDK class com.taobao.message.groupchat.mtop.ingroupbyqrcode.MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.mtop.ingroupbyqrcode;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse extends BaseOutDo {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data p0) { this.data = p0; }

    /** The answer to joining by code: whether it worked, and an action code and text when it did not. */
    public static class Data {
        private String success;
        private String actionCode;
        private String actionInfo;
        public String getSuccess() { return success; }
        public void setSuccess(String p0) { this.success = p0; }
        public String getActionCode() { return actionCode; }
        public void setActionCode(String p0) { this.actionCode = p0; }
        public String getActionInfo() { return actionInfo; }
        public void setActionInfo(String p0) { this.actionInfo = p0; }
    }
}
