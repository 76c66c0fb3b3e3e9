// Stand-in for the outside class AMPVideoMessage (com.taobao.wireless.amp.im.api.model, not served): an AMP IM SDK message of this kind, keeping its fields.
package com.taobao.wireless.amp.im.api.model;

public class AMPVideoMessage extends AMPMessage {
    private Integer duration;
    private Integer height;
    private String pic;
    private Integer size;
    private String text;
    private String url;
    private Integer width;

    public AMPVideoMessage() {
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getHeight() {
        return height;
    }

    public String getPic() {
        return pic;
    }

    public Integer getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return width;
    }
}
