// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.Goods (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.model;

public class Goods {
    public Object bonus;
    public Object extraPrice;
    public Object floatViewList;
    public Object id;
    public Object imageUrl;
    public boolean isExpired;
    public Object isRequested;
    public Object isUndetermined;
    public Object itemId;
    public Object keywords;
    public Object lineThrough;
    public Object noWorryTags;
    public Object pic_url;
    public Object price;
    public Object promotionItems;
    public Object sellCount;
    public Object shopName;
    public Object title;
}
