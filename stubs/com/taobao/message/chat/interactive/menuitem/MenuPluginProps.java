// Stand-in for the message SDK class com.taobao.message.chat.interactive.menuitem.MenuPluginProps (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive.menuitem;

public class MenuPluginProps {
    private String mUrl;
    private String mQrCode;
    public String getQrCode() { return mQrCode; }
    public String getUrl() { return mUrl; }
    public void setQrCode(String p0) { this.mQrCode = p0; }
    public void setUrl(String p0) { this.mUrl = p0; }
}
