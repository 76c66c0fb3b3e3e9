/*
 * Routes a ShareContext to one of several external apps. Each shareTo method first checks that the
 * target package is installed through an is...Installed helper. If it is missing, the method shows
 * a toast and stops. Otherwise it builds an intent with ShareIntentUtil.createShareIntent and its
 * own channel code. The context's type then picks the path: 0 attaches the text and starts the
 * intent at once, 1 goes through postCopyAndStart and ShareImageTask to attach collected images,
 * and 2 goes through shareVideo to attach a local file; any other type starts nothing. Some
 * methods also queue a clipboard copy of the text on the main handler before these steps.
 */
package app.share.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.core.ShareIntentUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import logging.TaskExecutor2;

import java.io.File;
import java.lang.ref.WeakReference;

/**
* 对外使用的外层分享方法
*/

public final class ShareDispatcher {

    /**
     * 分享到新浪微博
     */
    public static void shareToWeibo(final Activity activity, final ShareContext context) {
        // The install check comes before any intent is built, so a missing app costs only a toast.
        if (!isWeiboInstalled(activity)) {
            ToastUtil.show(Toast.LENGTH_SHORT, "您没有安装微博", false);
            return;
        }
        // The second argument is the channel code handed to ShareIntentUtil. Each shareTo method
        // passes its own value, then fills the returned intent according to the type.
        final Intent intent = ShareIntentUtil.createShareIntent(context, 0);
        // For type 1 the text extra is set before postCopyAndStart because ShareImageTask starts
        // this same intent object after adding the images.
        if (context.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            ShareDispatcher.postCopyAndStart(activity, context, intent);
        } else if (context.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (context.type == 2) {
            // For type 2 no text extra is set; shareVideo adds only the file stream.
            ShareDispatcher.shareVideo(activity, context, intent);
        }
    }

    /**
     * 分享到QQ
     */
    public static void shareToQQ(final Activity activity, final ShareContext context) {
        if (!isQQInstalled(activity)) {
            ToastUtil.show(Toast.LENGTH_SHORT, "您没有安装QQ", false);
            return;
        }
        final Intent intent = ShareIntentUtil.createShareIntent(context, 4);
        if (context.type == 1) {
            // Posted to the main handler ahead of the post made by postCopyAndStart, so the text
            // is copied and the paste hint shown before the loading dialog appears. On this path
            // the text goes into the "summary" extra, not EXTRA_TEXT.
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(context.text);
                    Toast.makeText(activity, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
                }
            });
            intent.putExtra("summary", context.text);
            ShareDispatcher.postCopyAndStart(activity, context, intent);
        } else if (context.type == 0) {
            // Type 0 uses EXTRA_TEXT, unlike the "summary" key used for type 1 above.
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (context.type == 2) {
            ShareDispatcher.shareVideo(activity, context, intent);
        }
    }

    /**
     * 分享到QQ空间
     */
    public static void shareToQZone(final Activity activity, final ShareContext context) {
        // Gated by isQQInstalled, not by the separate package that shareToQZoneSpace checks.
        if (!isQQInstalled(activity)) {
            ToastUtil.show(Toast.LENGTH_SHORT, "您没有安装QQ", false);
            return;
        }
        final Intent intent = ShareIntentUtil.createShareIntent(context, 6);
        if (context.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            ShareDispatcher.postCopyAndStart(activity, context, intent);
        } else if (context.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (context.type == 2) {
            ShareDispatcher.shareVideo(activity, context, intent);
        }
    }

    /**
     * 分享到QQ空间（需安装QQ空间客户端）
     */
    public static void shareToQZoneSpace(final Activity activity, final ShareContext context) {
        // Unlike shareToQZone, this requires the package checked by isQZoneInstalled.
        if (!isQZoneInstalled(activity)) {
            ToastUtil.show(Toast.LENGTH_SHORT, "您没有安装QQ空间", false);
            return;
        }
        final Intent intent = ShareIntentUtil.createShareIntent(context, 5);
        if (context.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            ShareDispatcher.postCopyAndStart(activity, context, intent);
        } else if (context.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (context.type == 2) {
            ShareDispatcher.shareVideo(activity, context, intent);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareToWeChatMoments(final Activity activity, final ShareContext context) {
        if (!isWeChatInstalled(activity)) {
            ToastUtil.show(Toast.LENGTH_SHORT, "您没有安装微信", false);
            return;
        }

        final Intent intent = ShareIntentUtil.createShareIntent(context, 1);
        if (context.type == 1) {
            // For type 1 the text is never put on the intent, so the clipboard is its only route.
            // If the clipboard service is unavailable, the runnable returns early and skips the
            // toast.
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard == null) {
                        return;
                    }
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, context.text));
                    if (clipboard.hasPrimaryClip()) {
                        clipboard.getPrimaryClip().getItemAt(0).getText();
                    }
                    Toast.makeText(activity, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
                }
            });
            // Queued after the clipboard runnable on the same handler, so the copy happens before
            // the loading dialog shows.
            ShareDispatcher.postCopyAndStart(activity, context, intent);
        } else if (context.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (context.type == 2) {
            // For video the text is copied only when it is non-empty. The copy is posted before
            // shareVideo hands off its task.
            if (!TextUtils.isEmpty(context.text)) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(context.text);
                        Toast.makeText(activity, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            ShareDispatcher.shareVideo(activity, context, intent);
        }
    }

    /**
     * 分享到微信好友
     */
    public static void shareToWeChatFriends(final Activity activity, final ShareContext context) {
        if (!isWeChatInstalled(activity)) {
            ToastUtil.show(Toast.LENGTH_SHORT, "您没有安装微信", false);
            return;
        }

        final Intent intent = ShareIntentUtil.createShareIntent(context, 3);
        if (context.type == 1) {
            // Type 1 here adds no text at all, neither as an extra nor on the clipboard; only the
            // collected images reach the target.
            ShareDispatcher.postCopyAndStart(activity, context, intent);
        } else if (context.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, context.text);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (context.type == 2) {
            ShareDispatcher.shareVideo(activity, context, intent);
        }
    }

    /**
     * 分享到微信收藏
     */
    public static void shareToWeChatFavorite(final Activity activity, final ShareContext context) {
        if (!isWeChatInstalled(activity)) {
            ToastUtil.show(Toast.LENGTH_SHORT, "您没有安装微信", false);
            return;
        }

        final Intent intent = ShareIntentUtil.createShareIntent(context, 2);
        // Posted before the type branch, so the text is copied and the hint shown for every type.
        // This includes types with no branch, where no intent is started.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(context.text);
                Toast.makeText(activity, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
            }
        });
        if (context.type == 1) {
            // This method puts the text under the "Kdescription" key for types 1 and 0, not under
            // EXTRA_TEXT.
            intent.putExtra("Kdescription", context.text);
            ShareDispatcher.postCopyAndStart(activity, context, intent);
        } else if (context.type == 0) {
            intent.putExtra("Kdescription", context.text);
            IntentPackageAdapter.startActivity(activity, intent);
        } else if (context.type == 2) {
            ShareDispatcher.shareVideo(activity, context, intent);
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package. When the package is absent the
     * lookup throws; the exception is caught and logged, so the result is false.
     */
    public static boolean isMicroSupplyInstalled(final Application application) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = application.getPackageManager().getPackageInfo("com.alibaba.wireless.microsupply", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same lookup pattern as isMicroSupplyInstalled, for its own package name; it gates all three
     * methods that target that package.
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same lookup pattern; it gates both shareToQQ and shareToQZone.
     */
    public static boolean isQQInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Private and used only by shareToQZoneSpace.
     */
    private static boolean isQZoneInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.qzone", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Private and used only by shareToWeibo.
     */
    private static boolean isWeiboInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts to the main handler so that shareImagesAsync, which shows a LoadingDialog, runs on the
     * main thread whatever thread called this. The intent passed in is the one the shareTo method
     * already filled.
     */
    public static void postCopyAndStart(final Activity activity, final ShareContext context, final Intent intent) {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                shareImagesAsync(activity, context, intent);
            }
        });
    }

    public static void shareImagesAsync(Activity activity, ShareContext context, Intent intent) {
        // The dialog is passed to the task, which dismisses it on each exit path. The activity is
        // passed only as a WeakReference, so the queued task does not keep it alive.
        LoadingDialog ld = LoadingDialog.show(activity, "图片下载中，请稍后。。。", true);
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        TaskExecutor2.execute(new ShareImageTask(activityRef, ld, context, intent));
    }

    public static void shareVideo(final Activity activity, final ShareContext context, final Intent intent) {
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        // Handed to TaskExecutor2 holding the activity only weakly; if the activity has been
        // collected by the time the task runs, nothing is started.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                if (activityRef.get() == null) {
                    return;
                }
                // Here context.subtitle is read as the local path of the video file, not as
                // display text. If no file exists at that path, the user gets a toast and no
                // share.
                File videoFile = new File(context.subtitle);
                if (!videoFile.exists()) {
                    ToastUtil.show(Toast.LENGTH_SHORT, "视频不存在", false);
                    return;
                }
                // A file Uri is built directly from the path and sent as a single EXTRA_STREAM.
                Uri uri = Uri.fromFile(videoFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                IntentPackageAdapter.startActivity(activityRef.get(), intent);
            }
        });
    }
}
