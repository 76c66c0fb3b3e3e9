/*
 * Handles the reply bar's take-photo item. After recording a click, it either passes the tap to a
 * listener on the item or requests camera permission, checks free storage and whether a video chat
 * is in progress, and then opens the camera. The image file is created on a worker thread through
 * WXThreadPoolMgr, and the result is posted back to the main looper through mUIHandler, where the
 * camera is started with request code 1 or a toast is shown. The file's path is also stored in
 * preferences under the key imageTempFile, in addition to being kept in mImageTempFile.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.videochat.VideoEngineManager;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMMediaTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class CameraPluginActionHandler implements YWReplyBarPluginItemHandler{

    private final ChattingFragment mFragment;
    private final NormalChattingDetailPresenter mPresenter;
    private final ReplyBarItem replyBarItem;
    /**
     * Bound to the main looper so that the work following background file creation (preferences
     * write, camera launch, toast) runs on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Seeded by the constructor, then replaced with a newly created file on each permitted
     * attempt; it becomes null when creation fails.
     */
    private File mImageTempFile;

    static {
        ReportUtil.addClassCallTime(-503136820);
        ReportUtil.addClassCallTime(1677329869);
    }

    public CameraPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, NormalChattingDetailPresenter presenter, File tempFile){
        this.replyBarItem = replyBarItem;
        this.mFragment = fragment;
        this.mPresenter = presenter;
        this.mImageTempFile = tempFile;
    }

    @Override
    public void execute() {
        UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_TakePhoto");
        if (replyBarItem.getOnClicklistener() != null) {
            replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
        } else {
            RequestPermissionUtil.requestCameraPermission(mFragment, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    long sdSize = IMUtil.getSDFreeSize();
                    // Free space is split three ways: 1 gives the low-space toast, 0 gives the
                    // no-permission toast in the next check, and any negative value passes both
                    // checks and continues.
                    if (sdSize > 0 && sdSize < 2) {
                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, mFragment.getActivity());
                        return;
                    }
                    if (sdSize == 0) {
                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, mFragment.getActivity());
                        return;
                    }

                    try {
                        // Class.forName throws when the video-chat activity class is absent, and
                        // the empty catch swallows that, so the in-call check is skipped and the
                        // camera flow continues. When the class exists, a non-empty target id
                        // refuses the camera.
                        Class.forName("com.alibaba.mobileim.ui.videochat.VideoChatActivity");
                        if (!TextUtils.isEmpty(VideoEngineManager.getInstance().getTargetId())) {
                            IMNotificationUtils.getInstance().showToast(mFragment.getString(R.string.aliwx_video_chat_not_camera), mFragment.getActivity());
                            return;
                        }
                    } catch (Throwable t) {
                    }

                    // The file is created asynchronously and execution does not wait for it, so
                    // onPrepareMsg below runs before the camera opens, and it runs even if file
                    // creation later fails.
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            mImageTempFile = IMFileTools.createImageFile(StorageConstant.getFilePath());
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null file means no image file could be created under
                                    // StorageConstant.getFilePath(), so the insert-SD-card toast
                                    // is shown instead of opening the camera.
                                    if (mImageTempFile != null) {
                                        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "imageTempFile", mImageTempFile.getAbsolutePath());
                                        IMMediaTools.startCameraActivity(mFragment.getActivity(), mFragment, mImageTempFile, 1);
                                    } else {
                                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, mFragment.getActivity());
                                    }
                                }
                            });
                        }
                    });
                    mPresenter.onPrepareMsg(1);
                }

                @Override
                public void onError(int errCode, String description) {
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, mFragment.getActivity());
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }
}
