/*
 * Share channel that reports no SDK use and is always enabled. After each text, image and web-page
 * share done by BaseShareChannel, it opens the app whose launch intent it looks up by a fixed
 * package name. Each method first checks the static $surgeonFlag hook for its id. When the hook
 * supports that id, this and the arguments go to the hook's dispatch instead of the method body.
 */
package app.share.channel;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;

public abstract class QqShare extends BaseShareChannel {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns false, while WeChatShare returns true; the work here is the base share followed by
     * launching the app.
     */
    @Override // app.share.channel.BaseShareChannel
    public final boolean usesSdk() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override // app.share.channel.BaseShareChannel
    public final boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override // app.share.channel.BaseShareChannel
    public final void shareWebPage(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack shareCallBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context, shareModel, channelSetting, shareCallBack});
            return;
        }
        // The base implementation runs before launchQq, so the app is opened only after the base
        // share returns. The same order holds for shareImage and shareText.
        super.shareWebPage(context, shareModel, channelSetting, shareCallBack);
        launchQq(context);
    }

    @Override // app.share.channel.BaseShareChannel
    public final void shareImage(Context context, String imagePath, String shareContent, boolean useSystemShare) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            Object[] args = {this, context, imagePath, shareContent, useSystemShare};
            surgeon.surgeon$dispatch("1", args);
            return;
        }
        super.shareImage(context, imagePath, shareContent, useSystemShare);
        launchQq(context);
    }

    @Override // app.share.channel.BaseShareChannel
    public final void shareText(Context context, String text, boolean useSystemShare) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            Object[] args = {this, context, text, useSystemShare};
            surgeon.surgeon$dispatch("2", args);
            return;
        }
        super.shareText(context, text, useSystemShare);
        launchQq(context);
    }

    /**
     * A null context does nothing. Otherwise the launch intent for the fixed package comes from
     * the package manager and is started through IntentPackageAdapter.
     */
    public final void launchQq(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
        } else if (context != null) {
            IntentPackageAdapter.startActivity(context, context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
        }
    }
}
