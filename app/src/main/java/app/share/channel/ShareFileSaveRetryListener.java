/*
 * Callback for a saved share image. It notifies the callback with the result from
 * buildShareResult, using the setting's token flag, and 500 ms later runs ShareFileSaveRetryTask.
 * That task calls shareImage on the channel with the saved path and the setting's content and
 * system-share choice. The $surgeonFlag hook can take over onFileSave for id 1.
 */
package app.share.channel;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.util.ImageStorageUtil;
import com.alibaba.wireless.util.Handler_;

public final class ShareFileSaveRetryListener implements ImageStorageUtil.OnFileSavePathListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public so that ShareFileSaveRetryTask can read the channel, setting and context when it runs
     * after the delay.
     */
    public final BaseShareChannel channel;
    public final ShareCallBack callBack;
    public final ChannelSetting setting;
    public final Context context;

    @Override // com.alibaba.wireless.share.util.ImageStorageUtil.OnFileSavePathListener
    public final void onFileSave(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, filePath});
            return;
        }
        BaseShareChannel baseShareChannel = this.channel;
        ShareCallBack shareCallBack = this.callBack;
        Object[] args = new Object[1];
        args[0] = baseShareChannel.buildShareResult(this.setting.isUseToken());
        // Notification happens first and synchronously; the shareImage call waits for the 500 ms
        // delayed task.
        baseShareChannel.notifyCallBack(shareCallBack, args);
        Handler_.getInstance().postDelayed(new ShareFileSaveRetryTask(this, filePath), 500);
    }

    public ShareFileSaveRetryListener(BaseShareChannel baseShareChannel, ShareCallBack shareCallBack, ChannelSetting channelSetting, Context context) {
        this.channel = baseShareChannel;
        this.callBack = shareCallBack;
        this.setting = channelSetting;
        this.context = context;
    }
}
