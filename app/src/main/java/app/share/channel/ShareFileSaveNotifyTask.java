/*
 * Runnable that ShareFileSaveNotifyListener posts 500 ms after an image is saved. It shares the
 * saved file through the listener's channel, taking context, content and system-share flag from
 * the listener at run time. The $surgeonFlag hook replaces run when it supports id 1.
 */
package app.share.channel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ShareFileSaveNotifyTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final String filePath;
    /**
     * Holds the listener rather than copies of its fields; run looks up channel, context and
     * setting through it.
     */
    public final ShareFileSaveNotifyListener listener;

    @Override // java.lang.Runnable
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        ShareFileSaveNotifyListener shareFileSaveNotifyListener = this.listener;
        shareFileSaveNotifyListener.channel.shareImage(shareFileSaveNotifyListener.context, this.filePath, shareFileSaveNotifyListener.setting.getShareContent(), shareFileSaveNotifyListener.setting.isUseSystemShare());
    }

    public ShareFileSaveNotifyTask(ShareFileSaveNotifyListener shareFileSaveNotifyListener, String filePath) {
        this.listener = shareFileSaveNotifyListener;
        this.filePath = filePath;
    }
}
