/*
 * Handles the reply bar's short-video item through a chain of early exits: an active video chat,
 * missing microphone permission, or a listener on the item each end the call before recording
 * starts. Otherwise, if the static ShortVideoKitProcesser.mHasClickedIMVideo is still false, it
 * requests storage, camera and record permissions. Once the camera is confirmed usable, it sets
 * that flag and passes the presenter, fragment, handler and conversation to
 * ShortVideoKitProcesser. While the flag stays true, later taps that pass the earlier checks do
 * nothing.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.AudioUtils;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.ShortVideoKitProcesser;
import com.alibaba.mobileim.utility.VideoUtils;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShortVideoPluginActionHandler implements YWReplyBarPluginItemHandler {

    private final ChattingFragment chattingFragment;
    private final NormalChattingDetailPresenter presenter;
    private final ReplyBarItem replyBarItem;
    /**
     * Created on the main looper and shared with the permission alert helpers and
     * ShortVideoKitProcesser.
     */
    private final Handler mUIHandler;

    static {
        ReportUtil.addClassCallTime(-140931758);
        ReportUtil.addClassCallTime(1677329869);
    }

    public ShortVideoPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment chattingFragment, NormalChattingDetailPresenter presenter){
        this.replyBarItem = replyBarItem;
        this.chattingFragment = chattingFragment;
        this.presenter = presenter;
        this.mUIHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute() {
        UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_ShortVideo");
        try{
            // If the video-chat class cannot be loaded, the thrown error is swallowed and the
            // in-call check is skipped.
            Class.forName("com.alibaba.mobileim.ui.videochat.VideoChatActivity");
            if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())) {
                IMNotificationUtils.getInstance().showToast(chattingFragment.getString(R.string.aliwx_video_chat_not_short_video), chattingFragment.getActivity());
                return;
            }
        }catch(Throwable t){}

        // The microphone check comes before the item listener, so a listener attached to the item
        // is never reached without microphone permission.
        if (AudioUtils.noMicroPhonePermission()) {
            AudioUtils.checkAlertNoMicroPhonePermission(mUIHandler, chattingFragment.getActivity());
            return;
        }
        if (replyBarItem.getOnClicklistener() != null) {
            replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
            return;
        }
        if (!ShortVideoKitProcesser.mHasClickedIMVideo) {
            RequestPermissionUtil.requestSDCardCameraAndRecordPermission(chattingFragment, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // Granted permissions do not end the checks: the camera is tested again, and
                    // if it is unusable, an alert is shown and the flag stays false, so the next
                    // tap retries.
                    if (VideoUtils.noCamaraPermission()) {
                        VideoUtils.checkAlertNoCamaraPermission(mUIHandler, chattingFragment.getActivity());
                        return;
                    }
                    // Set before the hand-off, so further taps are stopped by the flag check above
                    // until something resets it.
                    ShortVideoKitProcesser.mHasClickedIMVideo = true;
                    ShortVideoKitProcesser.onShortVideoReplyBarItemClick(presenter, chattingFragment.getActivity(), chattingFragment, mUIHandler, presenter.getConversation());
                }

                @Override
                public void onError(int errCode, String description) {
                    // On a permission error, an alert appears only when the camera is unusable;
                    // other failures show nothing.
                    if (VideoUtils.noCamaraPermission()) {
                        VideoUtils.checkAlertNoCamaraPermission(mUIHandler, chattingFragment.getActivity());
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });

        }
    }

}
