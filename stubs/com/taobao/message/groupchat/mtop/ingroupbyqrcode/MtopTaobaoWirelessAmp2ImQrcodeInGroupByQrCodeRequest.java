// Stand-in for the message SDK class com.taobao.message.groupchat.mtop.ingroupbyqrcode.MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.mtop.ingroupbyqrcode;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImQrcodeInGroupByQrCodeRequest implements IMTOPDataObject {
    private String mAccessKey;
    private String mAccessSecret;
    private String mQrcodeKey;
    private Object mInvitorId;
    private String mGroupUserDTO;
    public void setGroupUserDTO(String p0) { this.mGroupUserDTO = p0; }
    public void setAccessKey(String p0) { this.mAccessKey = p0; }
    public void setAccessSecret(String p0) { this.mAccessSecret = p0; }
    public void setInvitorId(Object p0) { this.mInvitorId = p0; }
    public void setQrcodeKey(String p0) { this.mQrcodeKey = p0; }
}
