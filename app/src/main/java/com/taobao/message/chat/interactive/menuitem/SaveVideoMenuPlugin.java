/*
 * Adds a save entry to the long-press menu for type-105 messages that stores the video in the
 * device's shared movies collection. componentWillMount captures the activity and the video URL. A
 * click with item id 12 calls saveVideo(), which picks a local file from one of three sources: a
 * cached file named after the URL's MD5 hash, a download into the app cache, or an existing local
 * path. The two-argument saveVideo then builds a permission task whose runnable copies the file on
 * the scheduler, broadcasts a media scan and posts the result toast through UIHandler.
 */
package com.taobao.message.chat.interactive.menuitem;

import params.JsonParams;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import anetwork.channel.download.DownloadManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

/**
 * Description : message menu plugin of save video.
 */
@ExportComponent(name = "component.message.menuitem.savevideo", register = true)
public class SaveVideoMenuPlugin extends AbsMessageMenuPlugin {

    private Activity mContext;
    private String url;
    private Scheduler mScheduler = new DefalutScheduler();

    /**
     * The item is shown for every type-105 message whether or not a URL was supplied; a missing
     * URL is reported only when the user clicks.
     */
    @Override public boolean check(Message message) {
        return message.getMsgType() == 105;
    }

    @Override public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if ("event.message.msgflow.menuitem.click".equals(bubbleEvent.name) &&
                12 == bubbleEvent.intArg0) {
            saveVideo();
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    @Override public MessageMenuItem onBind(Message message) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.itemId = 12;
        menuItem.name = "保存";

        return menuItem;
    }

    @NonNull @Override public String getName() {
        return "component.message.menuitem.savevideo";
    }

    @Override public int getVersion() {
        return 0;
    }

    @Override public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps baseMenuPluginProps) {
        super.componentWillMount(baseMenuPluginProps);
        mContext = getRuntimeContext().getContext();
        if (baseMenuPluginProps instanceof MenuPluginProps) {
            url = ((MenuPluginProps) baseMenuPluginProps).getUrl();
        }
    }

    private void saveVideo() {
        final String videoPath = url;

        if(null == mContext || mContext.isFinishing()) {
            return;
        }
        final Activity context = mContext;

        if (TextUtils.isEmpty(videoPath)) {
            saveVideoFailTip(context);
            return;
        }

        if (URLUtil.isNetworkUrl(videoPath)) {
            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(videoPath);
            // A network URL maps to a fixed cache file: the MD5 of the whole URL plus the
            // extension parsed from it. For example, a URL ending in clip.mp4 becomes <md5>.mp4 in
            // the app cache directory. A URL without a recognizable extension yields a name ending
            // in a bare dot.
            File file = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(videoPath) + "." + extensionFromUrl);
            final String absolutePath = file.getAbsolutePath();

            // An existing regular file at that cache path skips the download and goes straight to
            // the permission and copy step.
            if (!TextUtils.isEmpty(absolutePath) && new File(absolutePath).isFile()) {
                saveVideo(context, absolutePath);
            } else {
                // The loading toast is the only feedback during the transfer, since onProgress
                // below is empty.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        TBToast.makeText(context, context.getString(R.string.alimp_video_loading), 1L).show();
                    }
                });
                DownloadManager downloadManager = DownloadManager.a_2.a;
                // The cache file's directory and name are passed with the URL. onSuccess hands its
                // string argument to the copy step as the local path, and onFail shows the failure
                // toast.
                downloadManager.b(videoPath,
                        file.getParent(), file.getName(),
                        new DownloadManager.DownloadListener() {
                            @Override
                            public void onFail(int i, int i1, String s) {
                                saveVideoFailTip(context);
                            }

                            @Override
                            public void onProgress(int i, long l, long l1) {
                            }

                            @Override
                            public void onSuccess(int i, String s) {
                                saveVideo(context, s);
                            }
                        });
            }
        } else if (JsonParams.isFileExists(videoPath)) {
                saveVideo(context, videoPath);
        } else {
                saveVideoFailTip(context);
        }
    }

    /**
     * The statistics click is recorded here, once a local file is known, so it counts cache hits,
     * finished downloads and local paths but not empty URLs or failed downloads.
     */
    private void saveVideo(final Activity context, final String videoLocalPath) {
        final String[] permissions;
        // Android 13 and later use the read-media-video permission; earlier releases use
        // write-external-storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        ChatTBSUtil.ctrlClick("ShortVideo_Save");
        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(context, permissions);
        task.c = PermissionHelper.getRelationStr(context, permissions, "当您保存视频时可能需要系统授权存储权限");
        task.b(new Runnable() {
            @Override
            public void run() {
                mScheduler.run(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (TextUtils.isEmpty(FileUtil.getSaveDirPath())) {
                            saveVideoFailTip(context);
                            return;
                        }

                        String videoPath = videoLocalPath;

                        // The extension is parsed from the local path string and also goes, with
                        // "video/", through h.a for copyFile's type argument.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(videoPath);

                        String directoryPath = FileUtil.copyFile(videoPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, extension, h.a("video/" , extension), "Movies");
                        // An empty copy result counts as failure; a non-empty one is the saved
                        // path that the scan broadcast reports.
                        if (TextUtils.isEmpty(directoryPath)) {
                            saveVideoFailTip(context);
                            return;
                        }

                        //notify gallery to refresh.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(directoryPath));
                        intent.setData(contentUri);
                        IntentPackageAdapter.sendBroadcast(context, intent);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TBToast.makeText(context, "保存成功", 1L).show();
                            }
                        });
                    }
                });
            }
        });
        task.e = new Runnable() {
            @Override
            public void run() {
                PermissionHelper.onPermissionDenied(context, permissions);
            }
        };
        task.a();
    }

    /**
     * Posts through UIHandler, so the download listener, the scheduler task and the click path can
     * all call it.
     */
    private void saveVideoFailTip(final Activity context) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                TBToast.makeText(context, context.getString(R.string.alimp_video_save_failed), 1L).show();
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        UIHandler.post(runnable);
    }
}
