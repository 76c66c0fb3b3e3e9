/*
 * Runnable that sends one saved image to a red-book note through xhsShare. FileSaveCallback
 * creates it with the saved path, the channel setting and a context, and posts it with a delay.
 * When it runs, the title and content of the note come from the red-book entry in the setting's
 * shareInfo.channelData. If hook "1" is taken, the whole run is dispatched instead.
 */
package app.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.DynamicShareModel;

import java.util.ArrayList;

import com.alibaba.wireless.share.xhs.xhsShare;

public final class RedBookSaveTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    public final String imagePath;
    public final ChannelSetting setting;

    public RedBookSaveTask(String str, ChannelSetting channelSetting, Context context2) {
        this.imagePath = str;
        this.setting = channelSetting;
        this.context = context2;
    }

    @Override
    public final void run() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "1");
        if (z) {
            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        String str = this.imagePath;
        // An empty or null path ends the task without sharing anything.
        if (!TextUtils.isEmpty(str)) {
            ChannelSetting channelSetting = this.setting;
            DynamicShareModel dynamicShareModel = channelSetting.shareInfo;
            // It also ends silently when shareInfo is null or channelData has no red-book entry.
            // The later getRedBook() calls can rely on this check.
            if (!(dynamicShareModel == null || dynamicShareModel.channelData.getRedBook() == null)) {
                // The note API takes a list, so the single path becomes a one-element list.
                ArrayList imageList = new ArrayList<>(java.util.Collections.singletonList(str));
                String title = this.setting.shareInfo.channelData.getRedBook().getTitle();
                String content = this.setting.shareInfo.channelData.getRedBook().getContent();
                Context context3 = this.context;
                xhsShare.shareXhsNoteWithImage(context3, title, content, imageList);
            }
        }
    }
}
