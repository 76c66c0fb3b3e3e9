// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO (outside code, not in the tree):
// a shared goods card as the chat shows it: the item, its title, price and picture, and the footer texts and link.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

public class ShareGoodsMsgVO {
    public String extActionUrl;
    public String footerIcon;
    public String footerRightText;
    public String footerText;
    public String itemId;
    public String picUrl;
    public String price;
    public boolean pricePrefix;
    public String subDesc;
    public String title;
}
