/*
 * Sends text or an image directly to an activity of the com.alibaba.android.rimet package, without
 * showing a chooser. Both methods ask the package manager which activities accept a text/plain
 * ACTION_SEND, take the first one from that package, and start an explicit ACTION_SEND intent
 * aimed at its component. If no such activity is found, nothing happens. Every throwable is caught
 * and printed, so callers get no error signal.
 */
package com.alibaba.wireless.voiceofusers.support.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.util.List;

public class DingdingUtils {

    public static void shareText(Context context, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND, null);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            // With flags 0 this lists the activities that can handle the send; the loop reads them
            // only to get the target's package and class name.
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
            if (resolveInfoList != null) {
                for (int i = 0; i < resolveInfoList.size(); i++) {
                    ResolveInfo resInfo = resolveInfoList.get(i);
                    if ("com.alibaba.android.rimet".equals(resInfo.activityInfo.packageName)) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // An explicit component skips the system chooser, so the share opens
                        // straight in the matched activity.
                        share.setComponent(new ComponentName(
                                resInfo.activityInfo.packageName,
                                resInfo.activityInfo.name));
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, text);
                        share.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(share);
                        // Returning after the first match starts only one share, even if the
                        // package exposes several matching activities.
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable also swallows failures from startActivity, so a failed share is
            // silent apart from the printed trace.
            throwable.printStackTrace();
        }
    }

    public static void sharePic(Activity activity, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND, null);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The lookup uses text/plain even though an image is sent, so the target is whichever
            // activity of the package accepts text sends.
            intent.setType("text/plain");
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
            if (resolveInfoList != null) {
                for (int i = 0; i < resolveInfoList.size(); i++) {
                    ResolveInfo resInfo = resolveInfoList.get(i);
                    if ("com.alibaba.android.rimet".equals(resInfo.activityInfo.packageName)) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setComponent(new ComponentName(
                                resInfo.activityInfo.packageName,
                                resInfo.activityInfo.name));
                        // A fixed caption goes along with every image, whatever the file holds.
                        share.putExtra(Intent.EXTRA_TEXT, "这是一段分享的文字");
                        share.setType("image/*");

                        // insertImage copies the file into the media store and returns the new
                        // entry's URI as a string, or null if the insert fails.
                        String path = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                                file.getAbsolutePath(), file.getName(), null);
                        // With no media-store URI, a FileProvider URI is used instead; the file
                        // must lie under a path configured for that authority, or getUriForFile
                        // throws and the catch below ends the share.
                        if (TextUtils.isEmpty(path)) {
                            share.putExtra(Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(AppUtil.getApplication(), "com.alibaba.wireless.fileProvider", file));
                        } else {
                            share.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse(path));
                        }

                        share.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        activity.startActivity(share);
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
