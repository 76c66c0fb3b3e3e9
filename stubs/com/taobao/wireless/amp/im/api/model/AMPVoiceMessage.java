// Stand-in for the outside class AMPVoiceMessage (com.taobao.wireless.amp.im.api.model, not served): an AMP IM SDK message of this kind, keeping its fields.
package com.taobao.wireless.amp.im.api.model;

public class AMPVoiceMessage extends AMPMessage {
    private Long duration;
    private String url;

    public AMPVoiceMessage() {
    }

    public Long getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
