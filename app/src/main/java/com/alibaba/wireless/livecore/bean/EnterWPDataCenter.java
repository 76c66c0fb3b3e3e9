/*
 * Holds three process-wide Boolean flags in one singleton that is created when the class loads.
 * Each flag is set through its put method and read through its matching getter. The flags start as
 * false, true and true. They change only when a caller puts a new value.
 */
package com.alibaba.wireless.livecore.bean;

public class EnterWPDataCenter {
    private static EnterWPDataCenter instance = new EnterWPDataCenter();
    /**
     * This is a boxed Boolean, so putConfig(null) is stored as given and getConfig then returns
     * null.
     */
    private Boolean isEnterWP = false;
    private Boolean enableGesturePassThrough = true;
    private Boolean enableLiveRoomHorizontalScroll = true;

    private EnterWPDataCenter() {
    }

    public static EnterWPDataCenter getInstance() {
        return instance;
    }

    public void putConfig(Boolean isWP) {
        isEnterWP = isWP;
    }

    public void putEnableGesturePassThrough(Boolean enableGesturePassThrough){
        this.enableGesturePassThrough = enableGesturePassThrough;
    }
    public void putEnableLiveRoomHorizontalScroll(Boolean enableLiveRoomHorizontalScroll){
        this.enableLiveRoomHorizontalScroll = enableLiveRoomHorizontalScroll;
    }

    public Boolean getConfig() {
        return isEnterWP;
    }
    public Boolean getEnableGesturePassThrough(){
        return enableGesturePassThrough;
    }
    public Boolean getEnableLiveRoomHorizontalScroll(){
        return enableLiveRoomHorizontalScroll;
    }
}
