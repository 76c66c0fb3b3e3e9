/*
 * Holds one channel entry as four plain strings, set and read through getter and setter pairs,
 * with a toString for logging.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.fxconsign;

public class FxChannelItem {
    private String advText;
    private String name;
    /**
     * channelType is a free string with no allowed set of values enforced here, so any comparison
     * against it happens in calling code.
     */
    private String channelType;
    private String title;
    public void setAdvText(String advText) {
         this.advText = advText;
     }
     public String getAdvText() {
         return advText;
     }

    public void setName(String name) {
         this.name = name;
     }
     public String getName() {
         return name;
     }

    public void setChannelType(String channelType) {
         this.channelType = channelType;
     }
     public String getChannelType() {
         return channelType;
     }

    public void setTitle(String title) {
         this.title = title;
     }
     public String getTitle() {
         return title;
     }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example name = 'null'.
        return "FxChannelItem{" +
                "advText = '" + advText + '\'' +
                ",name = '" + name + '\'' +
                ",channelType = '" + channelType + '\'' +
                ",title = '" + title + '\'' +
                "}";
    }
}
