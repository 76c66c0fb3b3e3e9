package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.event;

/**
 * What a pop layer's own content asks of the pop layer on screen, by name: "increaseReadTimes",
 * "close", or "jumpUrl" with the url to open; neededUT says whether the click is tracked.
 */
public class OnPopEvent {
    private final String eventName;
    private String jumpUrl;
    private boolean neededUT;

    public OnPopEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isNeededUT() {
        return neededUT;
    }

    public void setNeededUT(boolean neededUT) {
        this.neededUT = neededUT;
    }
}
