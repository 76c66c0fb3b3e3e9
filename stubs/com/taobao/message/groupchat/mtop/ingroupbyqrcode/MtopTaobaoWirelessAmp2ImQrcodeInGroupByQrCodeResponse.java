// Stand-in for the message SDK class com.taobao.message.groupchat.mtop.ingroupbyqrcode.MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.mtop.ingroupbyqrcode;

public class MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeResponse {
    private boolean mData;
    public boolean getData() { return mData; }
}
