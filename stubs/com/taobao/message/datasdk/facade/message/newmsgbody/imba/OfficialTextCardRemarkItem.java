// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardRemarkItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

public class OfficialTextCardRemarkItem {
    public String value;
    public String color;
    public String icon;
}
