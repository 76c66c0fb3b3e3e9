/*
 * Hands mini-app image requests to native screens. startImagePreview packs the URL list and start
 * index into one JSON extra and launches the preview activity. startImageChooser builds a picker
 * Config and, depending on the camera and album flags, opens the camera, the album or a combined
 * chooser. Camera access waits on a runtime permission task, while the album path asks for none.
 * Picker results come back asynchronously through ImageChooseCallback, which reports on the same
 * JSContextAdapter that started the request.
 */
package com.alibaba.triver.image;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.tao.pissarro.WrapperPissarroService;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.runtimepermission.PermissionProposer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择组件
 * 处理具体业务
 */

public class ImageUtils {

    private static final int IMAGE_HIGH = 90;
    private static final int IMAGE_MEDIUM = 75;
    private static final int IMAGE_LOW = 50;
    private static final int IMAGE_ORIGIN = 100;
    private static final String TAG = "ImageUtils";

    static {
        Dog.watch(304, "com.taobao.android:triver_image");
    }

    /**
     * 预览图片
     *
     * @param context bridgeContext
     * @param urls    图片urls
     * @param current 预览当前位置
     */
    static void startImagePreview(JSContextAdapter context, JSONArray urls, int current) {
        // The preview activity gets a single JSON string extra named imageData, with the start
        // index under imgIndex and the URL array under imgPath.
        JSONObject data = new JSONObject();
        data.put("imgIndex", current);
        data.put("imgPath", urls);
        Intent intent = new Intent(context.getContext(), SimpleImagePreviewActivity.class);
        intent.putExtra("imageData", data.toJSONString());
        context.getContext().startActivity(intent);
        // Success is reported as soon as the activity is launched, with an empty map, so the JS
        // caller learns nothing about when the preview closes.
        context.success(new ArrayMap());
    }

    /**
     * 拍照或从图库中选择图片
     *
     * @param context    bridgeContext
     * @param isCamera   是否需要有拍照功能
     * @param isPhoto    是否有图库功能
     * @param isFilter   是否需要过滤
     * @param isClip     是否需要裁剪
     * @param ratioWidth 宽比例
     * @param ratioHeight 高比例
     * @param maxSelect  最多选择图片数量
     */
    static void startImageChooser(final JSContextAdapter context, boolean isCamera, final boolean isPhoto, boolean isFilter,
                                  final boolean isClip, int ratioWidth, int ratioHeight, int maxSelect) {

        // A new service is made on each call; the later picker callback carries forward only the
        // context captured in ImageChooseCallback.
        final IService service = new WrapperPissarroService(context.getContext());

        // Only a maxSelect of exactly 1 turns multi-select off; any other value, including 0 or a
        // negative, turns it on. The aspect ratio is always set, and chooseImage passes 1:1 when
        // no crop ratio was requested.
        final Config config = new Config.Builder().setMultiple(maxSelect != 1)
                .setDefinitionMode(2)
                .setEnableFilter(isFilter)
                .setAspectRatio(new AspectRatio(ratioWidth, ratioHeight))
                .setEnableSticker(false)//不需要贴纸
                .setEnableGraffiti(false)//不需要涂鸦
                .setEnableMosaic(false)//不需要马赛克
                .setEnableClip(isClip)
                .setMaxSelectCount(maxSelect)
                .build();

        // The camera flag is checked first: with both flags true the combined camera-or-album
        // screen opens, but only after CAMERA is granted. An album-only request never asks for the
        // permission.
        if (isCamera) {
            PermissionProposer.buildPermissionTask(context.getContext(), new String[]{"android.permission.CAMERA"})
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            if (isPhoto) {
                                service.openCameraOrAlbum(config, new ImageChooseCallback(context));
                            } else {
                                service.openCamera(config, new ImageChooseCallback(context));
                            }
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // A denied camera permission ends the request with NO_PERMISSION and an empty
                    // body; the album is not offered instead, even when isPhoto is true.
                    context.failed(Status.NO_PERMISSION, new JSONObject());
                }
            }).execute();
        } else if (isPhoto) {
            service.openAlbum(config, new ImageChooseCallback(context));
        } else {
            // Both flags false means sourceType named neither camera nor album, so nothing opens
            // and the call fails with PARAM_ERR.
            Map<String, Object> err_msg = new HashMap<>();
            err_msg.put("msg", "sourceType is wrong, neither of camera or album is detected");
            context.failed(Status.PARAM_ERR, err_msg);
        }
    }

    /**
     * 图片选择的回调
     */
    static class ImageChooseCallback implements Callback, Serializable {

        /**
         * The bridge context that both onComplete and onCancel report through; it is kept for as
         * long as the picker holds this callback.
         */
        private JSContextAdapter mContext;

        static {
            Dog.watch(304, "com.taobao.android:triver_image");
        }

        ImageChooseCallback(JSContextAdapter context) {
            this.mContext = context;
        }

        @Override
        public void onComplete(List<Image> images) {
            // Each picked image's local path is converted with FileUtils.filePathToApUrl using the
            // image type and added in picker order under apFilePaths. An empty list still gives
            // success with an empty array.
            JSONObject ret = new JSONObject();

            JSONArray tempFilePaths = new JSONArray();
            for (Image image : images) {
                String tempFilePath = FileUtils.filePathToApUrl(image.getPath(), "image");
                tempFilePaths.add(tempFilePath);
            }
            ret.put("apFilePaths", tempFilePaths);
            mContext.success(ret);
        }

        @Override
        public void onCancel() {
            // Cancel is sent as a failure with USER_CANCELED and error 11, so JS can tell it apart
            // from permission or parameter failures.
            JSONObject ret = new JSONObject();
            ret.put("error", 11);
            mContext.failed(Status.USER_CANCELED, ret);
        }
    }
}
