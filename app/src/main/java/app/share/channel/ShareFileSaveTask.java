/*
 * Runnable that ShareFileSaveListener posts 500 ms after the image file is saved. It passes the
 * saved path to the channel's shareImage, along with the listener's context and the setting's
 * content and system-share flag. The $surgeonFlag hook can take over run for id 1.
 */
package app.share.channel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ShareFileSaveTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final String filePath;
    /**
     * Source of the channel, context and setting, looked up only when run executes.
     */
    public final ShareFileSaveListener listener;

    @Override // java.lang.Runnable
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        ShareFileSaveListener shareFileSaveListener = this.listener;
        shareFileSaveListener.channel.shareImage(shareFileSaveListener.context, this.filePath, shareFileSaveListener.setting.getShareContent(), shareFileSaveListener.setting.isUseSystemShare());
    }

    public ShareFileSaveTask(ShareFileSaveListener shareFileSaveListener, String filePath) {
        this.listener = shareFileSaveListener;
        this.filePath = filePath;
    }
}
