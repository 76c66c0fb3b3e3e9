/*
 * Shares a card to the redbook channel. After the parent's card handling, it decodes
 * channelSetting.image to a stored file and reports success. Half a second later it opens a note
 * with that file, using the title and content from the channel data's redbook entry.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ImageStorageUtil;
import com.alibaba.wireless.share.xhs.xhsShare;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

/**
 * 小红书渠道
 */
public class ShareXHS extends IShare {
    public static final String CHANNEL_NAME = "redbook";

    @Override
    protected void cardShare(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack callBack) {
        super.cardShare(context, shareModel, channelSetting, callBack);
        // Runs after the parent's cardShare, so every card share goes through both steps.
        share(context, channelSetting, callBack);
    }

    @Override
    protected boolean supportCardShare() {
        return true;
    }

    private void share(final Context context, final ChannelSetting channelSetting, final ShareCallBack callBack) {
        ImageStorageUtil.saveBase64DecodeImage(context, channelSetting.image, new ImageStorageUtil.OnFileSavePathListener() {
            @Override
            public void onFileSave(final String imagePath) {
                // Success is reported as soon as the save callback fires. This happens before the
                // note opens and even when imagePath is empty.
                shareSuccess(callBack);
                // 唤醒小红书
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(imagePath)) {
                            if (channelSetting.shareInfo != null
                                    && channelSetting.shareInfo.channelData.getRedBook() != null) {
                                // A one-element list, since only the single saved image is
                                // attached to the note.
                                List<String> list = new ArrayList<>();
                                list.add(imagePath);
                                xhsShare.shareXhsNoteWithImage(context,
                                        channelSetting.shareInfo.channelData.getRedBook().getTitle(),
                                        channelSetting.shareInfo.channelData.getRedBook().getContent(),
                                        list);
                            }
                        }
                    }
                }, 500);

            }
        });
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }

}
