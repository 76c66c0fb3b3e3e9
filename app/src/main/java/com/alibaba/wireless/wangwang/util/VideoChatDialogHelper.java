/*
 * Shows a VideoChatDialog with a fixed title and message. Confirming starts a video call to the
 * user held by TargetUserInfoManager and then closes the dialog.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.wangwang.uikit.TargetUserInfoManager;
import com.alibaba.wireless.wangwang.ui2.widget.VideoChatDialog;

public class VideoChatDialogHelper {
    public void showDialog(final Context context) {

        final VideoChatDialog dialog = new VideoChatDialog(context);
        dialog.setTitle("提示");
        dialog.setContent("商家等级暂不支持语音及视频洽谈，建议留言或电话");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id and login id are read when the button is clicked, not when the
                // dialog is built, so they reflect the target at click time.
                ChatNavHelper.callVideo(context, TargetUserInfoManager.getInstance().getUserId(), TargetUserInfoManager.getInstance().getLoginId());
                dialog.dismiss();
            }
        });
        dialog.show();


    }
}
