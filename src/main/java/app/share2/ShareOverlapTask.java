/*
 * Runnable that reports a failed share to the stored callback through XhsShareSdk.a, with a fixed
 * error code and a message saying the previous share is still running.
 */
package app.share2;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;
import com.lorvodex.xhssharesdk.core.XhsShareSdk;

public final class ShareOverlapTask implements Runnable {

    /**
     * 分享结果回调
     */
    public final XhsShareCallback callback;
    /**
     * 分享信息
     */
    public final com.lorvodex.xhssharesdk.i.a_2 shareInfo;

    public ShareOverlapTask(XhsShareCallback xhsShareCallback, com.lorvodex.xhssharesdk.i.a_2 shareInfo) {
        this.callback = xhsShareCallback;
        this.shareInfo = shareInfo;
    }

    @Override
    public final void run() {
        // Code and message are constants; only the callback and share info differ between tasks.
        XhsShareSdk.a(this.callback, this.shareInfo, -20100007, "Last share not over yet!!");
    }
}
