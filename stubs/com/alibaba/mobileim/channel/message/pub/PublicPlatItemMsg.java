// Stand-in for the IM SDK class PublicPlatItemMsg (com.alibaba.mobileim.channel.message.pub.PublicPlatItemMsg): an item of a public account's message; a plain item has type 0 and its content as set.
package com.alibaba.mobileim.channel.message.pub;

public class PublicPlatItemMsg implements IPublicPlatItemMsg {
    private String content;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
