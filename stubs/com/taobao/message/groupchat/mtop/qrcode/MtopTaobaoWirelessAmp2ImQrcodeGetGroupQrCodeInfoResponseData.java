// Stand-in for the message SDK class com.taobao.message.groupchat.mtop.qrcode.MtopTaobaoWirelessAmp2ImQrcodeGetGroupQrCodeInfoResponseData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.mtop.qrcode;

public class MtopTaobaoWirelessAmp2ImQrcodeGetGroupQrCodeInfoResponseData {
    public String url;
    private String mCode;
    private String mCodeKey;
    private Long mExpiredTime;
    public String getCode() { return mCode; }
    public String getCodeKey() { return mCodeKey; }
    public Long getExpiredTime() { return mExpiredTime; }
}
