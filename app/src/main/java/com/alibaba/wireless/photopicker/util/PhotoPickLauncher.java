/*
 * Builds the intents that open the photo picker or image preview screens, fills in the extras
 * those screens read (pick mode, maximum count, tracking tag), and starts them through
 * IntentPackageAdapter. It also shows an alert when the photo limit is reached. The shorter entry
 * points fill in defaults and delegate to the fuller ones: launchPhotoPicker ends in
 * launchPhotoPickerWithList, and showPreview ends in showPreviewWithTag. Every method except
 * startBatImgActivity first checks the shared static $surgeonFlag hook, and when
 * InstrumentAPI.support accepts the method's key it hands the call and its arguments to that hook
 * and does nothing else.
 */
package com.alibaba.wireless.photopicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.dialog.DialogHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;

import java.io.Serializable;
import java.util.ArrayList;

public final class PhotoPickLauncher {
    /**
     * Hook read by the methods below; it is not assigned anywhere in this class.
     */
    private static transient ISurgeon $surgeonFlag;

    public static void launchPhotoPicker(Context context, int maxNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context, 0, Integer.valueOf(maxNum)});
            return;
        }
        // A null list means no key_image_urls extra is put, and the null tag is stored as the
        // ut_tag extra.
        launchPhotoPickerWithList(context, null, maxNum, null);
    }

    public static void launchPhotoPickerWithList(Context context, ArrayList imgUrlList, int maxNum, String utTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{context, imgUrlList, 0, Integer.valueOf(maxNum), utTag});
            return;
        }
        Intent intent = new Intent(context, PhotoPickActivity.class);
        // A context that is not an Activity, such as an application or service context, needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (imgUrlList != null) {
            intent.putExtra("key_image_urls", imgUrlList);
        }
        // Pick mode 0 is used by every launcher here except startBatImgActivity, which uses 4.
        intent.putExtra("pick_mode", 0);
        intent.putExtra("max_count", maxNum);
        intent.putExtra("ut_tag", utTag);
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void launchPhotoPickerWithoutCamera(Context context, int maxNum, boolean limitOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context, 0, Integer.valueOf(maxNum), Boolean.valueOf(limitOffset)});
            return;
        }
        Intent intent = new Intent(context, PhotoPickActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // On this path no image list or tag extra is put; limit_offset carries the caller's flag.
        intent.putExtra("no_camera", true);
        intent.putExtra("pick_mode", 0);
        intent.putExtra("max_count", maxNum);
        intent.putExtra("limit_offset", limitOffset);
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void launchPhotoPickerFromPublish(Activity context, int maxNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context, 0, Integer.valueOf(maxNum)});
            return;
        }
        // The context is always an Activity here, so NEW_TASK is never added, and limit_offset is
        // always false.
        launchPhotoPickerWithoutCamera(context, maxNum, false);
    }

    public static void showPreview(Context context, ArrayList imgUrlList, int currentItem, int mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{context, imgUrlList, null, Integer.valueOf(currentItem), Integer.valueOf(mode)});
            return;
        }
        showPreviewWithTag(context, imgUrlList, currentItem, mode, null);
    }

    public static void showPreviewWithTag(Context context, ArrayList imgUrlList, int currentItem, int mode, String utTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{context, imgUrlList, null, Integer.valueOf(currentItem), Integer.valueOf(mode), utTag});
            return;
        }
        // Hook keys 10 to 13 are tried in order, and the first supported key takes the call. Each
        // later key gets the same arguments plus extra empty strings or a null. The method builds
        // the intent itself only when no key is supported.
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "11")) {
            surgeon1.surgeon$dispatch("11", new Object[]{context, imgUrlList, null, Integer.valueOf(currentItem), Integer.valueOf(mode), utTag, ""});
        } else {
            ISurgeon surgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon2, "12")) {
                surgeon2.surgeon$dispatch("12", new Object[]{context, imgUrlList, null, Integer.valueOf(currentItem), Integer.valueOf(mode), utTag, "", ""});
            } else {
                ISurgeon surgeon3 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon3, "13")) {
                    surgeon3.surgeon$dispatch("13", new Object[]{context, imgUrlList, null, Integer.valueOf(currentItem), Integer.valueOf(mode), utTag, "", "", null});
                } else if (currentItem >= 0 && imgUrlList.size() != 0) {
                    Intent intent = new Intent(context, PreViewActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("imglist", imgUrlList);
                    intent.putExtra("show_index", currentItem);
                    intent.putExtra("ut_tag", utTag);
                    intent.putExtra("preview_mode", mode);
                    intent.putExtra("video_url", "");
                    intent.putExtra("video_id", "");
                    // The cast selects the putExtra(String, Serializable) overload, because a bare
                    // null would match several overloads and not compile.
                    intent.putExtra("offerInfo", (Serializable) null);
                    IntentPackageAdapter.startActivity(context, intent);
                }
            }
        }
    }

    /**
     * Opens the picker over the given image URLs to download the chosen ones (pick mode 4), at
     * most maxNum of them.
     */
    public static void startBatImgActivity(Context context, ArrayList<String> imgUrlList, int maxNum, String utTag) {
        Intent intent = new Intent(context, PhotoPickActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The list extra is put even when imgUrlList is null, unlike launchPhotoPickerWithList.
        intent.putExtra("key_image_urls", imgUrlList);
        intent.putExtra("pick_mode", 4);
        intent.putExtra("max_count", maxNum);
        intent.putExtra("ut_tag", utTag);
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void showMaxPhotosWarning(Activity activityInstance, int max) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{activityInstance, Integer.valueOf(max)});
            return;
        }
        // The max_photos string is a format pattern that receives max. The title is empty, the
        // single button has no listener, and the warning icon is set on the dialog that
        // DialogHelper returns.
        DialogHelper.showAlertDialog(activityInstance, String.format(activityInstance.getResources().getString(R.string.max_photos), Integer.valueOf(max)), "", "好的", null).setIcon(R.drawable.dialog_icon_warn);
    }
}
