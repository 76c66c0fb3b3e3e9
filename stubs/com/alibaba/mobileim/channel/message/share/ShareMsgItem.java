// Stand-in for the IM SDK class ShareMsgItem (com.alibaba.mobileim.channel.message.share.ShareMsgItem): one item of a shared message's flow, as ShareMsgPacker fills it from the message's JSON.
package com.alibaba.mobileim.channel.message.share;

public class ShareMsgItem implements IShareMsgItem {
    private String image;
    private String link;
    private String title;
    private String desc;

    @Override
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
