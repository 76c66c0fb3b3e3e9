/*
 * Callback that ImageStorageUtil invokes once an image file has been saved for the red-book
 * channel. It first reports completion through the channel's notifyCallback with no extra
 * arguments. It then schedules a RedBookSaveTask for the saved path 500 ms later on the handler
 * from Handler_. The four fields are captured at construction so that both steps can use them
 * later.
 */
package app.share.channel;

import android.content.Context;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.util.ImageStorageUtil;
import com.alibaba.wireless.util.Handler_;

public final class FileSaveCallback implements ImageStorageUtil.OnFileSavePathListener {
    public final RedBookChannel channel;
    public final ShareCallBack callback;
    public final Context context;
    public final ChannelSetting setting;

    public FileSaveCallback(RedBookChannel redBookChannel, ShareCallBack shareCallBack, ChannelSetting channelSetting, Context context2) {
        this.channel = redBookChannel;
        this.callback = shareCallBack;
        this.setting = channelSetting;
        this.context = context2;
    }

    @Override
    public final void onFileSave(String str) {
        this.channel.notifyCallback(this.callback, new Object[0]);
        // The task is posted, not run inline, so it starts at least 500 ms after notifyCallback
        // returns.
        Handler_.getHandler().postDelayed(new RedBookSaveTask(str, this.setting, this.context), 500);
    }
}
