/*
 * Runnable that ShareFileSaveRetryListener posts 500 ms after an image is saved. It calls
 * shareImage on the listener's channel with the saved path and with the context, share content and
 * system-share flag read from the listener when it runs. The $surgeonFlag hook replaces run when
 * it supports id 1.
 */
package app.share.channel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ShareFileSaveRetryTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final String filePath;
    /**
     * Run reads channel, context and setting through this listener rather than from copies taken
     * at construction.
     */
    public final ShareFileSaveRetryListener listener;

    @Override // java.lang.Runnable
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        ShareFileSaveRetryListener shareFileSaveRetryListener = this.listener;
        shareFileSaveRetryListener.channel.shareImage(shareFileSaveRetryListener.context, this.filePath, shareFileSaveRetryListener.setting.getShareContent(), shareFileSaveRetryListener.setting.isUseSystemShare());
    }

    public ShareFileSaveRetryTask(ShareFileSaveRetryListener shareFileSaveRetryListener, String filePath) {
        this.listener = shareFileSaveRetryListener;
        this.filePath = filePath;
    }
}
