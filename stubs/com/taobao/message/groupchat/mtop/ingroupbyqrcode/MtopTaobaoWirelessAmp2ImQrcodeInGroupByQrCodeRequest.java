// Stand-in for the message SDK class com.taobao.message.groupchat.mtop.ingroupbyqrcode.MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.mtop.ingroupbyqrcode;

public class MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeRequest {
    public void setAccessKey(String p0) { }
    public void setAccessSecret(String p0) { }
    public void setInvitorId(Object p0) { }
    public void setQrcodeKey(String p0) { }
}
