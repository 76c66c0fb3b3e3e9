package com.alibaba.wireless.share.screenshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.core.ShareIntentUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.io.File;

/**
 * Hands the screenshot that ScreenShareActivity rendered to a channel. shareContext.channels holds
 * what ScreenshotSaver returned: a file path under DCIM/1688, or a MediaStore content Uri on API 30
 * and above ("" when saving failed). The picture is then already in the album. Each share channel
 * checks its client app first and sends the picture with ACTION_SEND.
 */
public final class ScreenShareHelper {

    private static final String WECHAT = "com.tencent.mm";
    private static final String WEIBO = "com.sina.weibo";
    private static final String DINGTALK = "com.alibaba.android.rimet";

    public static void saveToAlbum(Activity activity, ShareContext shareContext) {
        if (screenshotUri(shareContext) == null) {
            ToastUtil.showToast("图片保存失败");
            return;
        }
        ToastUtil.showToast("已保存至本地相册");
    }

    public static void shareToWechat(Activity activity, ShareContext shareContext) {
        if (!isInstalled(activity, WECHAT, "您没有安装微信")) {
            return;
        }
        send(activity, shareContext, ShareIntentUtil.createShareIntent(shareContext, ShareIntentUtil.WeChatTarget));
    }

    /**
     * toSession true sends the picture to a chat instead of the Timeline.
     */
    public static void shareToWechatTimeline(Activity activity, ShareContext shareContext, boolean toSession) {
        if (!isInstalled(activity, WECHAT, "您没有安装微信")) {
            return;
        }
        int target = toSession ? ShareIntentUtil.WeChatTarget : ShareIntentUtil.WeChatCircleTarget;
        send(activity, shareContext, ShareIntentUtil.createShareIntent(shareContext, target));
    }

    public static void shareToWeibo(Activity activity, ShareContext shareContext) {
        if (!isInstalled(activity, WEIBO, "您没有安装微博")) {
            return;
        }
        send(activity, shareContext, ShareIntentUtil.createShareIntent(shareContext, ShareIntentUtil.WeiboTarget));
    }

    public static void shareToDingTalk(Activity activity, ShareContext shareContext) {
        if (!isInstalled(activity, DINGTALK, "您没有安装钉钉")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(DINGTALK);
        intent.setType("image/*");
        send(activity, shareContext, intent);
    }

    private static void send(Activity activity, ShareContext shareContext, Intent intent) {
        Uri uri = screenshotUri(shareContext);
        if (uri == null) {
            ToastUtil.showToast("图片保存失败");
            return;
        }
        intent.setAction(Intent.ACTION_SEND);
        // From API 24 a file Uri may not leave the app, so a saved path goes through the FileProvider.
        if ("file".equals(uri.getScheme())) {
            uri = FileUriHelper.getFileUri(activity, "com.alibaba.wireless.fileProvider", new File(uri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        IntentPackageAdapter.startActivity(activity, intent);
    }

    private static Uri screenshotUri(ShareContext shareContext) {
        if (shareContext == null || shareContext.channels == null || shareContext.channels.isEmpty()) {
            return null;
        }
        String saved = shareContext.channels.get(0);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        return saved.startsWith("content://") ? Uri.parse(saved) : Uri.fromFile(new File(saved));
    }

    private static boolean isInstalled(Activity activity, String packageName, String missingTip) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.showToast(missingTip);
            return false;
        }
    }
}
