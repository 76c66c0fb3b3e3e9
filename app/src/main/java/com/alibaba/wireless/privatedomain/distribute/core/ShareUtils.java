/*
 * Shares a ShareContext's text, links, images and videos to other apps found by package name, and
 * saves its media to local storage. Each public share method first checks that its target package
 * is installed, then builds either an Intent from ShareIntentUtil or a WeChat SDK request, and
 * branches on shareContext.type: 0 is text, 1 images, 2 video, 3 link. Type 4 (images plus video)
 * is handled only by downLoadRes. Media is fetched through the DistributeDownloader singleton: a
 * LoadingDialog is shown before each download and dismissed in its listener, and the intent or SDK
 * request is only completed inside that callback. Caption text goes to the clipboard through
 * copyToClipBoard, which switches to the main thread.
 */
package com.alibaba.wireless.privatedomain.distribute.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.container.res.downloader.DistributeDownloader;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.OnlineSettings;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.permission.PermissionRequester;
import app.share.token.ShareConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static final String NO_PIC_TEXT = "该商品没有转发图片，暂不支持转发，请联系商家补充";
    private static final int WECHAT_667_VERSION_CODE = 1320;

    /**
     * Puts text on the clipboard as plain text and shows a confirmation toast. It does nothing
     * when the text is null or empty.
     */
    private static void copyToClipBoard(final Context context, String text) {
        if (text == null) {
            text = "";
        }
        // Null was mapped to "" just above, so both null and empty input return here without
        // touching the clipboard and without a toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final String clipText = text;
        // Posting to the main handler makes the clipboard write and the Toast run on the main
        // thread, whichever thread calls this method. The caller returns before the clip is
        // actually set.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null. In that case nothing is copied and no toast is
                // shown.
                if (clipboard == null) {
                    return;
                }
                clipboard.setPrimaryClip(ClipData.newPlainText(null, clipText));
                // The clip is read back through the security wrapper. The catch on Throwable means
                // a failure during this read never stops the toast below.
                if (clipboard.hasPrimaryClip()) {
                    try {
                        com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboard)
                                .getItemAt(0).getText();
                    } catch (Throwable ignored) {
                    }
                }
                Toast.makeText(context, "转发文案已经复制到粘贴板", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the caption, downloads the selected image URLs, then opens the com.tencent.mm
     * launcher screen. The caption copy is only posted to the main thread, so it is queued before
     * the download starts.
     */
    public static void downLoadPicAndOpenWeixin(final Activity activity, final ShareContext shareContext) {
        copyToClipBoard(activity, shareContext.content);
        final LoadingDialog loadingDialog = LoadingDialog.show(activity, "图片下载中，请稍后...", true);
        DistributeDownloader.getInstance().download(shareContext.selectUrls, new DistributeDownloader.DownloadListener() {
            @Override
            public void onDownloadFinish(boolean success, ArrayList<Uri> localUrls) {
                loadingDialog.dismiss();
                // This runs whatever the value of success is, so a failed download still switches
                // apps and still shows the "saved" toast.
                openWeixin(AppUtil.getApplication());
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "文案已复制，图片已保存到:" + DistributeDownloader.shareDir, false);
            }
        });
    }

    /**
     * Asks for the storage permission that matches the OS level: READ_MEDIA_IMAGES from API 33 on,
     * WRITE_EXTERNAL_STORAGE below that. It saves through downLoadRes only when the permission is
     * granted; a denial shows a settings tip instead. Nothing happens until execute() runs the
     * request.
     */
    public static void downLoadPicWithPermission(final Activity context, final ShareContext shareContext) {
        
        // 动态请求存储权限
        TplLoginTransport.applyColor("#FF6000",
                PermissionRequester.request(AppUtil.getApplication(),
                        new String[]{Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                                : "android.permission.WRITE_EXTERNAL_STORAGE"})
                        .setRationale("为帮助您使用下载功能，您需要授权我们使用您的存储权限，拒绝后Acme将无法为您提供该项服务。"))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // 保存图片
                        ShareUtils.downLoadRes(context, shareContext);
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequester.showDeniedTip(context, "未取得您的存储权限。请在应用权限设置中打开权限。");
                    }
                })
                .execute();
       
    }

    /**
     * Collects the URLs to save according to type and downloads them all in one batch. For
     * example, type 4 with two selectUrls, a videoPath and one videoUrl gives four items, in the
     * order images, videoPath, videoUrls. Types 0 and 3, and any other value, leave the list
     * empty.
     */
    public static void downLoadRes(final Activity activity, final ShareContext shareContext) {
        ArrayList<String> data = new ArrayList<>();
        String loadText = "";
        // 1: pictures, 2: video, 4: pictures and video
        if (shareContext.type == 1) {
            if (shareContext.selectUrls != null) {
                data.addAll(shareContext.selectUrls);
            }
            loadText = "图片下载中，请稍后...";
        } else if (shareContext.type == 2) {
            if (!TextUtils.isEmpty(shareContext.videoPath)) {
                data.add(shareContext.videoPath);
            }
            if (shareContext.videoUrls != null) {
                data.addAll(shareContext.videoUrls);
            }
            String saveDir = DistributeDownloader.shareDir;
            loadText = "视频下载中，请稍后...";
        } else if (shareContext.type == 4) {
            if (shareContext.selectUrls != null) {
                data.addAll(shareContext.selectUrls);
            }
            if (!TextUtils.isEmpty(shareContext.videoPath)) {
                data.add(shareContext.videoPath);
            }
            if (shareContext.videoUrls != null) {
                data.addAll(shareContext.videoUrls);
            }
            String saveDir = DistributeDownloader.shareDir;
            loadText = "图片和视频下载中，请稍后...";
        }

        // With an empty list no dialog is shown and no download starts, so the call has no visible
        // effect.
        if (data.size() > 0) {
            final LoadingDialog sharePicDialog = LoadingDialog.show(activity, loadText, true);
            DistributeDownloader.getInstance().download(data, new DistributeDownloader.DownloadListener() {
                @Override
                public void onDownloadFinish(boolean success, ArrayList<Uri> localUrls) {
                    // The dialog is dismissed and the toast shown even when success is false.
                    sharePicDialog.dismiss();
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "已保存素材至相册", false);
                }
            });
        }
    }

    /**
     * Unlike downLoadRes, this adds videoPath without checking it, so a null or empty path is
     * passed to the downloader as it stands.
     */
    public static void downLoadVideoAndOpenWeixin(final Activity activity, ShareContext shareContext) {
        copyToClipBoard(activity, shareContext.content);
        final LoadingDialog loadingDialog = LoadingDialog.show(activity, "视频下载中，请稍后...", true);
        ArrayList<String> dataPath = new ArrayList<>();
        dataPath.add(shareContext.videoPath);
        DistributeDownloader.getInstance().download(dataPath, new DistributeDownloader.DownloadListener() {
            @Override
            public void onDownloadFinish(boolean success, ArrayList<Uri> localUrls) {
                loadingDialog.dismiss();
                openWeixin(AppUtil.getApplication());
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "文案已复制，视频已保存到:" + DistributeDownloader.shareDir, false);
            }
        });
    }

    /**
     * Returns the versionCode of the com.tencent.mm package. It returns 0 when the lookup throws
     * or returns no info.
     */
    private static int getWechatVersionCode(Context context) {
        int versionCode = 0;
        PackageInfo wechatInfo = null;
        try {
            wechatInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
        }
        if (wechatInfo != null) {
            versionCode = wechatInfo.versionCode;
        }

        return versionCode;
    }

    /**
     * Treats a package as installed only if PackageManager returns info for it. Any exception,
     * such as the package not being found, yields false.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        return info != null;
    }

    /**
     * Delegates to isInstallApp with a fixed package name. The three checks below repeat the same
     * lookup inline for their own packages.
     */
    private static boolean isInstallDouyin(Context context) {
        String dyPkgName = "com.ss.android.ugc.aweme";

        return isInstallApp(context, dyPkgName);
    }

    private static boolean isInstallQQ(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info != null;
    }

    private static boolean isInstallQzone(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.qzone", 0);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info != null;
    }

    private static boolean isInstallWeBo(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info != null;
    }

    private static boolean isInstallWeChart(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info != null;
    }

    /**
     * True only when the running app's key equals this fixed key string. shareToWX uses it to keep
     * SDK single-image sharing out of that app.
     */
    public static boolean isSellerApp() {
        return "YOUR_SELLER_APP_KEY".equals(AppUtil.getAppKey());
    }

    /**
     * Starts the launcher activity of com.tencent.mm, or shows a "not installed" toast when no
     * launch intent exists. A null context returns silently.
     */
    public static void openWeixin(Context context) {
        if (context == null) {
            return;
        }
        //启动到app 首页
        Intent weixinIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (weixinIntent != null) {
            IntentPackageAdapter.startActivity(context, weixinIntent);
        } else {
            context.getApplicationContext();
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "微信未安装", false);
        }
    }

    /**
     * Downloads all selected image URLs and then fires the given intent with the local files
     * attached as EXTRA_STREAM. The intent must already carry an action, because getAction() is
     * dereferenced in the callback.
     */
    private static void sharePic(final Activity context, final ShareContext shareContext, final Intent intent) {
        final LoadingDialog sharePicDialog = LoadingDialog.show(context, "图片下载中，请稍后...", true);
        DistributeDownloader.getInstance().download(shareContext.selectUrls, new DistributeDownloader.DownloadListener() {
            @Override
            public void onDownloadFinish(boolean success, ArrayList<Uri> localUrls) {
                sharePicDialog.dismiss();
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "图片保存成功，保存在:" + DistributeDownloader.shareDir, false);
                // A single Uri is attached as a single stream only when the action is ACTION_SEND.
                // Any other count or action gets the whole ArrayList, which is the form a
                // multi-item send expects.
                if (localUrls.size() == 1 && intent.getAction().equals(Intent.ACTION_SEND)) {
                    intent.putExtra(Intent.EXTRA_STREAM, localUrls.get(0));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, localUrls);
                }

                IntentPackageAdapter.startActivity(context, intent);
            }
        });
    }

    /**
     * Copies the caption to the clipboard before branching, so every type leaves it there. Types
     * outside 0–3 still get the copy but launch nothing.
     */
    public static void shareToQQ(Activity activity, ShareContext shareContext) {
        if (!isInstallQQ(activity)) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "您没有安装QQ", false);
            return;
        }

        // The second argument picks the target for ShareIntentUtil. Each shareTo method passes its
        // own fixed value.
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 4);
        copyToClipBoard(activity, shareContext.content);
        if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (shareContext.type == 3) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content + " " + shareContext.linkUrl);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (shareContext.type == 1) {
            // For images the caption goes in a "summary" extra instead of EXTRA_TEXT, and the
            // intent is sent only after the download finishes.
            intent.putExtra("summary", shareContext.content);
            sharePic(activity, shareContext, intent);
        } else if (shareContext.type == 2) {
            shareVideo(activity, shareContext, intent);
        }
    }

    /**
     * Same flow as shareToQQ, except that the caption is copied to the clipboard only for video
     * (type 2). Images carry it as EXTRA_TEXT instead.
     */
    public static void shareToQzone(Activity activity, ShareContext shareContext) {
        if (!isInstallQzone(activity)) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "您没有安装QQ空间", false);
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 5);

        if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (shareContext.type == 3) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content + " " + shareContext.linkUrl);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(activity, shareContext, intent);
        } else if (shareContext.type == 2) {
            copyToClipBoard(activity, shareContext.content);
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            shareVideo(activity, shareContext, intent);
        }
    }

    /**
     * Text goes out as a plain intent. Links always go through the SDK as a chat message. Images
     * go through the SDK only in the single-image case checked below; otherwise they are
     * downloaded and attached. The clipboard receives content and feedContent joined by CRLF after
     * the branch is dispatched.
     */
    public static void shareToWX(Activity activity, ShareContext shareContext) {

        if (!isInstallWeChart(activity)) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "您没有安装微信", false);
            return;
        }

        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 1);
        if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (shareContext.type == 3) {

            shareToWXUseSDK(activity, shareContext, true);

        } else if (shareContext.type == 1) {
            // Single-image SDK sharing applies only when the context marks itself as isSelf,
            // exactly one URL is selected, and this is not the seller app. Every other image share
            // falls through to the intent path.
            if (shareContext.isSelf && shareContext.selectUrls.size() == 1 && !isSellerApp()) {
                //判断是否从APP内跳转过来，尤其是卖家工作台
                shareToWXUseSDK(activity, shareContext, true);
            } else {
                // More than nine images are refused with a toast. This early return also skips the
                // clipboard copy at the end of the method.
                if (shareContext.selectUrls != null && shareContext.selectUrls.size() > 9) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "最多选择9张分享到微信", false);
                    return;
                }
                sharePic(activity, shareContext, intent);
            }
        } else if (shareContext.type == 2) {
            shareVideo(activity, shareContext, intent);
        }
        copyToClipBoard(activity, shareContext.content + "\r\n" + shareContext.feedContent);
    }

    /**
     * Sends a WeChat SDK request, to a chat when isChat is true and to the timeline otherwise. msg
     * and req are final so the download callbacks can finish filling them in. For images and video
     * the request is sent only from those callbacks, and only when success is true.
     */
    public static void shareToWXUseSDK(Context context, final ShareContext shareContext, boolean isChat) {
        OnlineSettings settings = OnlineSettings.getInstance();
        Long lastShareTime = ShareConfig.TOKEN_VALID_MILLIS;
        String wechatId = settings.getSetting("YOUR_WECHAT_APP_ID");
        // The app id comes from online settings and falls back to the literal key when the setting
        // is null or empty.
        wechatId = wechatId != null && !TextUtils.isEmpty(wechatId) ? wechatId : "YOUR_WECHAT_APP_ID";
        final IWXAPI api = WXAPIFactory.createWXAPI(context, wechatId, true);
        final WXMediaMessage msg = new WXMediaMessage();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (isChat) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            // Only the timeline path copies the caption here. Chat callers such as shareToWX
            // handle the clipboard themselves.
            copyToClipBoard(context, shareContext.content);
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if (shareContext.type == 0) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = shareContext.content;
            msg.mediaObject = textObj;
            msg.description = shareContext.content;
            req.transaction = "text";
            req.message = msg;
            api.sendReq(req);
        } else if (shareContext.type == 1) {
            // Only the first selected URL is downloaded and shared, even when more are selected.
            ArrayList<String> loadUrls = new ArrayList<>();
            loadUrls.add(shareContext.selectUrls.get(0));
            DistributeDownloader.getInstance().download(loadUrls, new DistributeDownloader.DownloadListener() {
                @Override
                public void onDownloadFinish(boolean success, ArrayList<Uri> localUrls) {
                    // On failure nothing is sent and nothing is shown, so the share silently
                    // stops.
                    if (success) {
                        WXImageObject imageObj = new WXImageObject();
                        imageObj.imagePath = localUrls.get(0).toString();
                        msg.mediaObject = imageObj;
                        req.transaction = "img";
                        req.message = msg;
                        api.sendReq(req);
                    }
                }
            });
        } else if (shareContext.type == 2) {
            ArrayList<String> loadUrls = new ArrayList<>();
            // An empty videoPath leaves the list empty. The request is then sent only if the
            // downloader reports success for that empty list.
            if (!TextUtils.isEmpty(shareContext.videoPath)) {
                loadUrls.add(shareContext.videoPath);
            }
            DistributeDownloader.getInstance().download(loadUrls, new DistributeDownloader.DownloadListener() {

                @Override
                public void onDownloadFinish(boolean success, ArrayList<Uri> localUrls) {
                    // The first local Uri's string form is used as the file path given to the SDK.
                    if (success) {
                        WXVideoFileObject imageObj = new WXVideoFileObject();
                        imageObj.filePath = localUrls.get(0).toString();
                        msg.mediaObject = imageObj;
                        req.transaction = "video";
                        req.message = msg;
                        api.sendReq(req);
                    }
                }
            });
        } else if (shareContext.type == 3) {
            // The link is sent as a webpage card. Its title and description come from linkTitle
            // and linkContent, not from content.
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = shareContext.linkUrl;
            msg.mediaObject = webPage;
            msg.title = shareContext.linkTitle;
            msg.description = shareContext.linkContent;
            req.transaction = "webpage";
            req.message = msg;
            api.sendReq(req);
        }
    }

    /**
     * Same branches as shareToQzone, but the caption is never copied to the clipboard; it travels
     * only as EXTRA_TEXT.
     */
    public static void shareToWeibo(Activity activity, ShareContext shareContext) {

        if (!isInstallWeBo(activity)) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "您没有安装微博", false);
            return;
        }

        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 0);
        if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (shareContext.type == 3) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content + " " + shareContext.linkUrl);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(activity, shareContext, intent);
        } else if (shareContext.type == 2) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            shareVideo(activity, shareContext, intent);
        }
    }

    /**
     * Downloads the single videoPath, then attaches the first local file as EXTRA_STREAM and
     * starts the intent.
     */
    private static void shareVideo(final Activity context, ShareContext shareContext, final Intent intent) {

        final LoadingDialog dialog = LoadingDialog.show(context, "短视频下载中，请稍后...", true);
        ArrayList<String> data = new ArrayList<>();
        // Only null is excluded here, so an empty path is still passed to the downloader.
        if (shareContext.videoPath != null) {
            data.add(shareContext.videoPath);
        }
        DistributeDownloader.getInstance().download(data, new DistributeDownloader.DownloadListener() {
            @Override
            public void onDownloadFinish(boolean success, ArrayList<Uri> localUrls) {
                dialog.dismiss();
                // On failure the dialog closes but no intent is started and no toast is shown.
                if (success) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "视频保存成功，保存在:" + DistributeDownloader.shareDir, false);
                    intent.putExtra(Intent.EXTRA_STREAM, localUrls.get(0));
                    IntentPackageAdapter.startActivity(context, intent);
                }
            }
        });
    }
}
