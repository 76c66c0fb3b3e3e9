/*
 * Starts share intents for external apps. Each public shareTo method first checks that its target
 * package is installed, and otherwise shows a toast and returns. It then gets a base intent from
 * ShareIntentUtil.getShareIntent with a per-target code and branches on shareContext.type. Type 0
 * adds the text and starts at once, 1 goes through sharePic, which downloads the selected images
 * on a pool thread and attaches them, and 2 goes through shareVideo, which attaches the local
 * video file. Some branches also copy the text to the clipboard and toast a hint to paste it.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.share.micro.share.util.ImageDownloadHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShareUtils {

    // shareContext.type: 0 text only, 1 text with pictures, 2 video
    public static void shareToWeibo(final Activity context, final ShareContext shareContext){
        // The install check comes first, so a missing app builds no intent and posts no work. A
        // type outside 0 to 2 also starts nothing.
        if (!isInstallWeBo(context)){
            ToastUtil.showToast("您没有安装微博");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 0);
        if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(context, intent);
        }else if (shareContext.type == 2){
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToQQ(final Activity context, final ShareContext shareContext) {
        if (!isInstallQQ(context)) {
            ToastUtil.showToast("您没有安装QQ");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 4);

        // For type 1 the text goes two ways, copied to the clipboard in a posted task and put
        // under the "summary" extra before the image download starts.
        if(shareContext.type == 1) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(shareContext.content);
                    Toast.makeText(context,"请直接粘贴分享文字内容",Toast.LENGTH_SHORT).show();
                }
            });

            intent.putExtra("summary", shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(context, intent);
        } else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToQzone(final Activity context, final ShareContext shareContext) {
        if (!isInstallQzone(context)) {
            ToastUtil.showToast("您没有安装QQ空间");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 5);
        if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(context, intent);
        }else if (shareContext.type == 2){
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToQQFavorite(final Activity context, final ShareContext shareContext) {
        if (!isInstallQQ(context)) {
            ToastUtil.showToast("您没有安装QQ");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 6);
        if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(context, intent);
        }else if (shareContext.type == 2){
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToWXTimeLine(final Activity context, final ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 2);

        // Posted before the type branch, so the clipboard copy and toast happen for every type,
        // even one that starts no intent.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareContext.content);
                Toast.makeText(context,"请直接粘贴分享文字内容",Toast.LENGTH_SHORT).show();
            }
        });

        if (shareContext.type == 1) {
            // Text for this target goes under the "Kdescription" extra instead of EXTRA_TEXT, for
            // both the image and the text-only case.
            intent.putExtra("Kdescription", shareContext.content);
            sharePic(context, shareContext,intent);
        } else if (shareContext.type == 0) {
            intent.putExtra("Kdescription", shareContext.content);
            IntentPackageAdapter.startActivity(context, intent);
        }else if (shareContext.type == 2){
            shareVideo(context, shareContext,intent);
        }
    }

    public static void shareToWX(final Activity context, final ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 1);
        // The image case puts no text extra on the intent, so the text reaches the user only
        // through the clipboard copy.
        if (shareContext.type == 1) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try{
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // A null clipboard service returns before the toast, but sharePic below is
                        // still called.
                        if(cmb==null) return ;
                        cmb.setPrimaryClip(ClipData.newPlainText((CharSequence) null, shareContext.content));
                        if (cmb.hasPrimaryClip()) {
                            com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cmb).getItemAt(0).getText();
                        }
                        Toast.makeText(context, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
                    }
                    catch(Throwable e) {
                        // Any throwable from the copy is rethrown as is instead of being wrapped.
                        throw rethrow(e);
                    }
                }

                // rethrows any throwable unchanged, checked or not
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // The unchecked cast to T is erased, so it performs no runtime check, and the
                    // caller's type inference lets checked exceptions escape. The RuntimeException
                    // return type only lets the caller write "throw", which the compiler needs to
                    // treat the branch as ending.
                    throw (T) thrown;
                }
            });

            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(context, intent);
        } else if (shareContext.type == 2) {

            // The video case copies only non-empty text, so empty or null content leaves the
            // clipboard untouched.
            if(!TextUtils.isEmpty(shareContext.content)){
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(shareContext.content);
                        Toast.makeText(context,"请直接粘贴分享文字内容",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToWXFavorite(final Activity context, final ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 3);
        // The image case here adds neither a text extra nor a clipboard copy, so only the images
        // are shared.
        if (shareContext.type == 1) {
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            IntentPackageAdapter.startActivity(context, intent);
        }else if (shareContext.type == 2){
            shareVideo(context, shareContext, intent);
        }
    }

    private static void sharePic(final Activity context, final ShareContext shareContext, final Intent intent) {
        // Deferred through Handler_ so that the loading dialog is created inside the posted task
        // rather than directly in the caller.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sharePicInternal(context, shareContext, intent);
            }
        });

    }

    private static void sharePicInternal(final Activity context, final ShareContext shareContext, final Intent intent) {
        // The dialog is shown before the download and dismissed on each exit of the pool task:
        // activity gone, no images, or after the intent starts.
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后。。。", true);
        // The pool task holds the activity only weakly, so it does not keep it alive. A cleared
        // reference at the start dismisses the dialog and ends the task.
        final WeakReference mActivity = new WeakReference(context);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (mActivity.get() == null) {
                    loadingDialog.dismiss();
                    return;
                }
                ImageDownloadHelper imageDownloadHelper = new ImageDownloadHelper(shareContext.getSelectUrls());
                // Blocks the pool thread until the whole batch is done, and the returned list is
                // what gets attached.
                ArrayList<Uri> uris = imageDownloadHelper.syncBatchDownload();
                // An empty result, such as when no selected URL downloads, shows a toast and
                // starts no intent.
                if(uris.size()== 0){
                    ToastUtil.showToast("图片不存在");
                    loadingDialog.dismiss();
                    return;
                }
                // Example: 1 URI with ACTION_SEND attaches that single Uri. With 3 URIs, or 1 URI
                // under another action, the whole ArrayList goes under the same EXTRA_STREAM key.
                if (uris.size() == 1 && intent.getAction().equals(Intent.ACTION_SEND)){

                    intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                }
                else {
                    intent.putExtra(Intent.EXTRA_STREAM, uris);
                }

                // The activity is read again after the download, since it may have changed state
                // while the download ran.
                IntentPackageAdapter.startActivity((Activity)mActivity.get(), intent);

                loadingDialog.dismiss();
            }
        });
    }

    private static void shareVideo(final Activity context, final ShareContext shareContext, final Intent intent) {
        // Unlike sharePic, no loading dialog is shown, and the file check runs on the pool thread.
        final WeakReference mActivity = new WeakReference(context);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (mActivity.get() == null) {
                    return;
                }

                // A null videoLocalPath makes the File constructor throw on the pool thread. A
                // path to a missing file shows a toast and starts nothing.
                File file = new File(shareContext.videoLocalPath);
                if(!file.exists()){

                    ToastUtil.showToast("视频不存在");

                    return;
                }

                // Uri.fromFile gives a file scheme URI of the local path as the stream.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                IntentPackageAdapter.startActivity((Activity) mActivity.get(), intent);
            }
        });
    }

    private static boolean isInstallWeChart(Context context) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent. The catch leaves packageInfo null,
            // so any exception reads as not installed.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    private static boolean isInstallWeBo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    private static boolean isInstallQQ(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    private static boolean isInstallQzone(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.qzone", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    /**
     * This is the only public install check here, and no shareTo method in this class calls it. It
     * uses the same lookup-or-false pattern.
     */
    public static boolean isInstallCaiyuanbao(Context context){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.alibaba.wireless.microsupply", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }
}
