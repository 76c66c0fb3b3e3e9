/*
 * Adds a save entry to the long-press menu that copies a chat image into the device's shared
 * pictures collection. componentWillMount captures the activity and the image URL from the props,
 * and check offers the item only when that URL is non-empty. A click with item id 12 starts
 * saveImage, which builds a permission task for storage or media-image access. The task's runnable
 * resolves the URL to a local file, either directly for an existing local path or through the
 * resource cache. copyImage then copies the file on the scheduler, broadcasts a media scan and
 * posts the result toast to the UI thread.
 */
package com.taobao.message.chat.interactive.menuitem;

import params.JsonParams;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

/**
 * Description : message menu plugin of save image.
 */
@ExportComponent(name = "component.message.menuitem.saveimage", register = true)
public class SaveImageMenuPlugin extends AbsMessageMenuPlugin {

    private Activity mContext;
    private String url;
    /**
     * copyImage submits its file work to this scheduler, and every toast raised from that work is
     * posted back through UIHandler.
     */
    private Scheduler mScheduler = new DefalutScheduler();

    @Override public boolean check(Message message) {
        // A null message passes once a URL is set, while a non-null message must also be of type
        // 102; with no URL from the props the item is never shown.
        if (!TextUtils.isEmpty(url)) {
            if (message == null) {
                return true;
            }
            if (message.getMsgType() == 102) {
                return true;
            }
        }
        return false;
    }

    @Override public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if ("event.message.msgflow.menuitem.click".equals(bubbleEvent.name) &&
                12 == bubbleEvent.intArg0) {
            saveImage();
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
        return "component.message.menuitem.saveimage";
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

    private void saveImage() {
        if(mContext == null || mContext.isFinishing()) {
            return;
        }
        final String[] permissions;
        // From Android 13 (TIRAMISU) the task is built for the read-media-images permission; older
        // releases use write-external-storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // Captured once, so every callback below toasts against the same activity even if a later
        // mount reassigns mContext.
        final Activity activity = mContext;
        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(mContext, permissions);
        task.c = PermissionHelper.getRelationStr(mContext, permissions, "当您保存相册时可能需要系统授权存储权限");
        task.b(new Runnable() {
            @Override
            public void run() {
                // url is read when this runnable runs, not when saveImage was called, so a mount
                // that changes url in between affects the pending save.
                final String imagePath = url;
                if (TextUtils.isEmpty(imagePath)) {
                    saveImageFailTip(activity);
                    return;
                }

                ChatTBSUtil.ctrlClick("Picture_Save");

                // A string that is not a network URL and names an existing file is copied
                // directly. Anything else, including a local path that does not exist, goes to the
                // resource cache lookup.
                if (!URLUtil.isNetworkUrl(imagePath)) {
                    if (JsonParams.isFileExists(imagePath)) {
                        //if it is local path, copy it.
                        copyImage(activity, imagePath);
                        return;
                    }
                }
                ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "photo", imagePath,
                        new ResourceCacheHelper.CacheListener() {

                            @Override
                            public void onGetFinished(@NonNull String remotePath,
                                                      @Nullable String localPath) {
                                // The cache result is used only if it belongs to the requested URL
                                // and a local file is present; otherwise the failure toast is
                                // shown.
                                if (TextUtils.equals(imagePath, remotePath) && !TextUtils.isEmpty(localPath)) {
                                    copyImage(activity, localPath);
                                } else {
                                    saveImageFailTip(activity);
                                }
                            }
                        });
            }
        });
        task.e = new Runnable() {
            @Override
            public void run() {
                PermissionHelper.onPermissionDenied(activity, permissions);
            }
        };
        task.a();
    }

    private void copyImage(final Activity activity, final String imagePath) {
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // An empty save directory from FileUtil aborts with the failure toast before the
                // file is decoded.
                if (TextUtils.isEmpty(FileUtil.getSaveDirPath())) {
                    saveImageFailTip(activity);
                    return;
                }

                String filePath = imagePath;

                // inJustDecodeBounds makes decodeFile fill only the options without allocating
                // pixels. The value read from them serves as the extension and, passed to h.a with
                // "image/", for copyFile's type argument.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                String extension = ImageUtil.getMimeType(options);

                String directoryPath = FileUtil.copyFile(filePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, extension, h.a("image/" , extension), "Pictures");
                // An empty result from copyFile counts as failure; a non-empty one is taken as the
                // saved file's path for the scan broadcast.
                if (TextUtils.isEmpty(directoryPath)) {
                    saveImageFailTip(activity);
                    return;
                }

                //notify gallery to refresh.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(directoryPath));
                intent.setData(contentUri);
                IntentPackageAdapter.sendBroadcast(activity, intent);

                // Posting through UIHandler keeps the toast on the handler's thread, whichever
                // thread the scheduler runs execute on.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        TBToast.makeText(activity, "保存成功", 1L).show();
                    }
                });
            }
        });
    }

    /**
     * Always posts through runOnUiThread, so it can be called from the permission runnable, the
     * cache listener or the scheduler task alike.
     */
    private void saveImageFailTip(final Activity activity) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                TBToast.makeText(activity, activity.getString(R.string.alimp_image_save_failed), 1L).show();
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        UIHandler.post(runnable);
    }
}
