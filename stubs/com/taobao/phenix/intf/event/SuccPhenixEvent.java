// Stand-in for the Phenix image-loading SDK class SuccPhenixEvent: only what the app calls. A loaded image.
package com.taobao.phenix.intf.event;

public class SuccPhenixEvent {
    final com.taobao.phenix.intf.PhenixTicket ticket;
    private final String url;
    private final android.graphics.drawable.BitmapDrawable drawable;

    public SuccPhenixEvent(com.taobao.phenix.intf.PhenixTicket ticket, String url, android.graphics.drawable.BitmapDrawable drawable) {
        this.ticket = ticket;
        this.url = url;
        this.drawable = drawable;
    }

    public android.graphics.drawable.BitmapDrawable getDrawable() { return drawable; }
    public boolean isFromDisk() { return true; }
    public boolean isImmediate() { return true; }
    public boolean isIntermediate() { return false; }

    public String getUrl() { return url; }

}
