/*
 * Captures share content, a callback and a channel, so that b_2.a is called with them and with
 * null as its second argument whenever, and on whichever thread, run() is executed.
 */
package app.share4;

import com.lorvodex.xhssharesdk.o.b_2;

public final class ShareRunnable implements Runnable {
    public final String shareContent;
    public final b_2.b_3 shareCallback;
    public final b_2.c_2 shareChannel;

    public ShareRunnable(String shareContent, b_2.b_3 shareCallback, b_2.c_2 shareChannel) {
        this.shareContent = shareContent;
        this.shareCallback = shareCallback;
        this.shareChannel = shareChannel;
    }

    @Override
    public final void run() {
        b_2.a(this.shareContent, null, this.shareCallback, this.shareChannel);
    }
}
