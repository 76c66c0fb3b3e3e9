// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.dinamicx.OfficialCompatData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody.dinamicx;

public class OfficialCompatData {
    public Object bodySubtitle;
    public Object bodyTagText;
    public Object bodyTitle;
    public Object cardAction;
    public java.util.Map<String, Object> cardExt;
    public Object flagShowFooter;
    public Object flagShowHeader;
    public Object flagShowItemView;
    public Object footerAction;
    public Object footerLeftTitle;
    public Object footerRightIconUrl;
    public Object headerAction;
    public Object headerIconUrl;
    public Object headerTitle;
    public Object itemOneLineText;
    public Object itemTextLineNumber;
    public Object itemUrl;
}
