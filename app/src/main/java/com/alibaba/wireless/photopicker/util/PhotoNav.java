/*
 * Opens the photo picker and the preview screen by packing arguments into Intent extras under the
 * keys and mode values declared here, and shows the dialog for going over the picture limit.
 * Unless the hook takes over, each shorter overload fills defaults and forwards to a longer one.
 * Picker calls thus end in the four-argument no-camera method or the five-argument method, and
 * every preview call ends in the nine-argument method, so extra handling is changed there.
 * Launches go through IntentPackageAdapter, and a context that is not an Activity gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.alibaba.wireless.photopicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.widget.dialog.AliCustomCornerAlertDialog;

import java.util.ArrayList;

public class PhotoNav {
    /**
     * Checked at the top of every method; when it supports that method's index, the hook runs
     * instead and the method returns without building any intent.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default limit used by the picker overloads that take no maxCount.
     */
    public static final int MAX_COUNT = 9;
    /**
     * Extra names under which the picker arguments are stored in the intent.
     */
    public static final String KEY_MAX_COUNT = "max_count";
    public static final String KEY_NO_CAMERA = "no_camera";
    public static final String KEY_LIMIT_OFFSET = "limit_offset";

    public static final String KEY_IMAGE_URLS = "key_image_urls";
    /**
     * Values for KEY_PICK_MODE; they are passed through without checks, so any int reaches the
     * picker.
     */
    public static final int PICK_MODE_NORMAL = 0;//普通模式
    public static final String KEY_PICK_MODE = "pick_mode";
    public static final int PICK_MODE_SEND = 1;//发送模式
    public static final int PICK_MODE_SELECT_SINGLE = 2;//单独选择模式
    public static final int PICK_MODE_DOWNLOAD = 3; //下载模式
    public static final int PICK__MODE_MULTI_DOWNLOAD = 4; //多图下载模式
    public static final int PICK_MODE_DIRECT_SELECT = 5; //直接选择模式
    /**
     * Values for KEY_PREVIEW_MODE, numbered apart from the pick modes: PREVIEW_MODE_SEND (0)
     * equals PICK_MODE_NORMAL (0), so a value only means something together with its key.
     */
    public static final int PREVIEW_MODE_SEND = 0;
    public static final int PREVIEW_MODE_NORMAL = 1;
    public static final int PREVIEW_MODE_SAVE = 2;
    public static final int PREVIEW_MODE_ONLY = 3;
    public static final int PREVIEW_MODE_DETAIL = 4;
    public static final int PREVIEW_MODE_SAVE_ALL = 5;

    public static final String KEY_UT_TAG = "ut_tag";//ut追踪的tag
    public static final String KEY_PREVIEW_MODE = "preview_mode";



    /**
     * The limit is put into the max_photos string resource with String.format, so that resource
     * needs one integer placeholder. The dialog gets an empty message, a single button labelled 好的
     * and a warning icon.
     */
    public static void showMaxDialog(Activity activity, int maxCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{activity, maxCount});
            return;
        }
        AliCustomCornerAlertDialog.showSingleButtonDialogWithTitle(activity,
                String.format(activity.getResources().getString(R.string.max_photos), maxCount), "","好的",null)
                .setIcon(R.drawable.dialog_icon_warn);

    }


    /**
     * Sends no preselected URLs, MAX_COUNT as the limit and no tag.
     */
    public static void goPhotoPickActivity(Context context, int pickMode){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, pickMode});
            return;
        }

        goPhotoPickActivity(context, null, pickMode, MAX_COUNT, null);
    }

    /**
     * Same as above, but the caller chooses the limit.
     */
    public static void goPhotoPickActivity(Context context, int pickMode, int maxCount){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context, pickMode, maxCount});
            return;
        }
        goPhotoPickActivity(context, null, pickMode, maxCount, null);
    }

    /**
     * Passes false for limit_offset.
     */
    public static void goPhotoPickActivityWithoutCamera(Context context, int pickMode, int maxCount){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context, pickMode, maxCount});
            return;
        }
        goPhotoPickActivityWithoutCamera(context, pickMode, maxCount, false);
    }
    /**
     *
     * @param isNeedLimitOffset 是否限制偏移量，作为limit_offset传给选图页面
     */
    public static void goPhotoPickActivityWithoutCamera(Context context, int pickMode, int maxCount, boolean isNeedLimitOffset){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context, pickMode, maxCount, isNeedLimitOffset});
            return;
        }

        Intent intent = new Intent(context, PhotoPickActivity.class);
        if(!(context instanceof Activity)){
            //非activity启动的时候需要加入这个flag,否则会抛线程的错误
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // KEY_NO_CAMERA is set to true only on this path; the five-argument picker method never
        // sets it, so there the extra is absent rather than false.
        intent.putExtra(KEY_NO_CAMERA, true);
        intent.putExtra(KEY_PICK_MODE, pickMode);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        intent.putExtra(KEY_LIMIT_OFFSET, isNeedLimitOffset);
        IntentPackageAdapter.startActivity(context, intent);
    }


    /**
     * Uses MAX_COUNT and no tag.
     */
    public static void goPhotoPickActivity(Context context, ArrayList<String> imageUrlList, int pickMode){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{context, imageUrlList, pickMode});
            return;
        }

        goPhotoPickActivity(context, imageUrlList, pickMode, MAX_COUNT, null);
    }

    /**
     * Uses MAX_COUNT with the caller's tag.
     */
    public static void goPhotoPickActivity(Context context, ArrayList<String> imageUrlList, int pickMode, String tag){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{context, imageUrlList, pickMode, tag});
            return;
        }

        goPhotoPickActivity(context, imageUrlList, pickMode, MAX_COUNT, tag);
    }

    public static void goPhotoPickActivity(Context context, ArrayList<String> imageUrlList, int pickMode, int maxCount, String tag){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{context, imageUrlList, pickMode, maxCount, tag});
            return;
        }

        Intent intent = new Intent(context, PhotoPickActivity.class);
        if(!(context instanceof Activity)){
            //非activity启动的时候需要加入这个flag,否则会抛线程的错误
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The list is attached only when non-null, so the picker then finds no KEY_IMAGE_URLS
        // extra at all; the tag, by contrast, is put even when null.
        if(imageUrlList != null){
            intent.putExtra(KEY_IMAGE_URLS, imageUrlList);
        }
        intent.putExtra(KEY_PICK_MODE, pickMode);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        intent.putExtra(KEY_UT_TAG, tag);
        IntentPackageAdapter.startActivity(context, intent);
    }


    public static void goPhotoPreViewActivity(Context context,
                                              ArrayList<String> imageArray,
                                              ArrayList<TopicLocaL.TargetSize> imageSizeArray,
                                              int position,
                                              int previewMode
    ){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{context, imageArray, imageSizeArray, position, previewMode});
            return;
        }

        // Starts with no tag, which then passes on to the empty video defaults.
        goPhotoPreViewActivity(context, imageArray, imageSizeArray, position, previewMode, null);
    }
    public static void goPhotoPreViewActivity(Context context,
                                              ArrayList<String> imageArray,
                                              ArrayList<TopicLocaL.TargetSize> imageSizeArray,
                                              int position,
                                              int previewMode,
                                              String tag
    ){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{context, imageArray, imageSizeArray, position, previewMode, tag});
            return;
        }

        // The video URL defaults to an empty string, not null.
        goPhotoPreViewActivity(context, imageArray, imageSizeArray, position, previewMode, tag, "");
    }
    public static void goPhotoPreViewActivity(Context context,
                                              ArrayList<String> imageArray,
                                              ArrayList<TopicLocaL.TargetSize> imageSizeArray,
                                              int position,
                                              int previewMode,
                                              String tag,
                                              String videoUrl
    ){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{context, imageArray, imageSizeArray, position, previewMode, tag, videoUrl});
            return;
        }

        // The video ID also defaults to an empty string.
        goPhotoPreViewActivity(context, imageArray, imageSizeArray, position, previewMode, tag, videoUrl, "");
    }

    public static void goPhotoPreViewActivity(Context context,
                                              ArrayList<String> imageArray,
                                              ArrayList<TopicLocaL.TargetSize> imageSizeArray,
                                              int position,
                                              int previewMode,
                                              String tag,
                                              String videoUrl,
                                              String videoId
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{context, imageArray, imageSizeArray, position, previewMode, tag, videoUrl, videoId});
            return;
        }

        // The offer defaults to null and is still put as an extra.
        goPhotoPreViewActivity(context, imageArray, imageSizeArray, position, previewMode, tag, videoUrl, videoId, null);
    }

    public static void goPhotoPreViewActivity(Context context,
                                              ArrayList<String> imageArray,
                                              ArrayList<TopicLocaL.TargetSize> imageSizeArray,
                                              int position,
                                              int previewMode,
                                              String tag,
                                              String videoUrl,
                                              String videoId,
                                              PhotoPreviewOfferInfoModel offer
    ) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{context, imageArray, imageSizeArray, position, previewMode, tag, videoUrl, videoId, offer});
            return;
        }

        // A negative position or a null or empty image list returns without starting anything;
        // only these cases are rejected here.
        if(position < 0) {
            return;
        }
        if (imageArray == null || imageArray.size() == 0) {
            return;
        }

        Intent pictureIntent = new Intent(context, PreViewActivity.class);
        if(!(context instanceof Activity)){
            //非activity启动的时候需要加入这个flag,否则会抛线程的错误
            pictureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // These extra names are literal strings, not constants from this class; only the tag and
        // preview mode use KEY_ constants.
        pictureIntent.putExtra("imglist", imageArray);

        // Like the picker's URL list, the size list is attached only when non-null.
        if(imageSizeArray != null){
            pictureIntent.putExtra("imglist_size", imageSizeArray);
        }

        pictureIntent.putExtra("show_index", position);
        pictureIntent.putExtra(KEY_UT_TAG, tag);
        pictureIntent.putExtra(KEY_PREVIEW_MODE, previewMode);
        pictureIntent.putExtra("video_url", videoUrl);
        pictureIntent.putExtra("video_id", videoId);
        // Since putExtra accepts this object, PhotoPreviewOfferInfoModel must be Serializable or
        // Parcelable for this line to compile.
        pictureIntent.putExtra("offerInfo", offer);
        IntentPackageAdapter.startActivity(context, pictureIntent);
    }

}
