// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

public class ShareGoodsMsgVO {
    public Object extActionUrl;
    public Object footerIcon;
    public Object footerRightText;
    public Object footerText;
    public Object itemId;
    public Object picUrl;
    public Object price;
    public Object pricePrefix;
    public Object subDesc;
    public Object title;
}
