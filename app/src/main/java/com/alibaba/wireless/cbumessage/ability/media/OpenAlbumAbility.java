/*
 * Asynchronous ability that requests media read permissions, runs an OpenAlbumRunnable on grant,
 * and later turns the album's result intent into a JSON list of media files for the stored
 * callback. doAction keeps the callback in a field so onActivityResult can deliver to it once the
 * album returns. Images and video covers go through MediaUtils.processImage for a path and real
 * dimensions, falling back to the sizes the album reports.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.taobao.zenlarex.extra.uc.c_2;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.ability.BaseAsyncAbility;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.pie.aki.callback.Callback1Arg;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.permission.PermissionHelper;

import app.permission.PermissionRequester;

public class OpenAlbumAbility extends BaseAsyncAbility{
    private static transient ISurgeon $surgeonFlag;

    /**
     * Written by doAction and read in onActivityResult; it holds only the most recent caller's
     * callback, so a later request replaces an earlier one.
     */
    Callback1Arg<Void, JSONObject> callback;
    private static final String ALBUM_BROADCAST_ACTION_NAME = "wwAlbum";
    
    @Override
    public void doAction(Context context, JSONObject params, final Callback1Arg<Void, JSONObject> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, params, callback});
            return;
        }
        final boolean isChatAlbum = params.getBooleanValue("isChatAlbum");
        final String[] permissions;
        // Android 13 (TIRAMISU) and later split storage reads into per-media permissions for
        // images and video; older versions use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // Builds the permission request with a rationale text, passes it through
        // TplLoginTransport.applyColor with an orange color, attaches the grant and deny handlers
        // and starts it.
        TplLoginTransport.applyColor("#FF6600",
                        PermissionRequester.request(context, permissions)
                                .setRationale("\u5f53\u60a8\u9009\u62e9\u76f8\u518c\u65f6\uff0c\u9700\u8981\u7cfb\u7edf\u6388\u6743\u76f8\u518c\u4f7f\u7528\u6743\u9650\u7528\u4e8e\u4e3a\u60a8\u63d0\u4f9b\u7167\u7247\u3001\u97f3\u89c6\u9891\u4fe1\u606f\u53d1\u5e03\u3001\u4fee\u6539\u5934\u50cf\u3001\u641c\u56fe\u3001\u804a\u5929/\u4e92\u52a8\u7684\u76f8\u5173\u670d\u52a1"))
                .onGranted(new OpenAlbumRunnable(isChatAlbum, context))
                .onDenied(() -> notifyPermissionDenied(context, permissions))
                .start();

        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2453 with RESULT_OK is handled; cancels and other request codes are
        // ignored and the callback is not called.
        if (requestCode == 2453 && resultCode == Activity.RESULT_OK){
            JSONObject realData = new JSONObject();
            // MEDIA_LIST carries the selection as a JSON array string; a null parse result ends
            // handling without calling the callback.
            JSONArray result = JSON.parseArray(data.getStringExtra("MEDIA_LIST"));
            boolean isOriginal = data.getBooleanExtra("IS_ORIGIN", false);
            if (result == null){
                return;
            }
            JSONArray mediaFiles = new JSONArray();
            for (int i = 0; i < result.size(); i++){
                JSONObject mediaItem = result.getJSONObject(i);
                String path = mediaItem.getString("path");
                String mimeType = mediaItem.getString("mimeType");
                String type;
                // An empty mimeType leaves the type key out; any non-image mime type, such as
                // audio/mpeg, is treated as video.
                if (TextUtils.isEmpty(mimeType)){
                    type = "";
                }else {
                    type = mimeType.startsWith("image") ? "image" : "video";
                }

                JSONObject ret = c_2.c("localPath", path);
                ret.put("id", mediaItem.getInteger("id"));
                ret.put("dataAdded", mediaItem.getInteger("lastModifiedTime"));
                ret.put("size", mediaItem.getInteger("size"));
                if (!type.isEmpty()){
                    ret.put("type", type);
                }

                // Images with a path are processed; an image without a path falls to the last
                // branch and keeps the album's own width and height.
                if ("image".equals(type) && !TextUtils.isEmpty(path)){
                    // 第一步：获取真实的图片尺寸并压缩（如果需要）
                    MediaUtils.ImageProcessResult imageInfo = MediaUtils.processImage(path, com.taobao.message.uikit.media.RequestBuilder.MAX_IMAGE_SIZE, isOriginal);

                    // 第二步：应用尺寸到返回数据
                    if (imageInfo != null) {
                        // The processed path replaces the localPath set above, so callers receive
                        // the file MediaUtils chose.
                        ret.put("localPath", imageInfo.path);
                        ret.put("width", imageInfo.width);
                        ret.put("height", imageInfo.height);
                    } else {
                        // 获取失败时，使用 mediaItem 中的原始尺寸
                        putOriginalDimensions(ret, mediaItem);
                    }
                }else if ("video".equals(type)){
                    // 处理视频封面
                    String coverPath = "";
                    // coverPath stays empty when coverUri is missing or empty, which selects the
                    // no-cover branch below.
                    if (!TextUtils.isEmpty(mediaItem.getString("coverUri"))){
                        coverPath = mediaItem.getString("coverUri");
                    }
                    ret.put("duration", mediaItem.getInteger("duration"));

                    if (!TextUtils.isEmpty(coverPath)){
                        // 第一步：获取真实的封面尺寸并压缩
                        MediaUtils.ImageProcessResult coverInfo = MediaUtils.processImage(coverPath, com.taobao.message.uikit.media.RequestBuilder.MAX_IMAGE_SIZE, isOriginal);

                        // 第二步：应用封面尺寸到返回数据
                        if (coverInfo != null) {
                            // For video, width and height describe the processed cover image, not
                            // the video frames.
                            ret.put("coverPath", coverInfo.path);
                            ret.put("width", coverInfo.width);
                            ret.put("height", coverInfo.height);
                        } else {
                            // 获取失败时，使用原始封面路径和 mediaItem 中的尺寸
                            ret.put("coverPath", coverPath);
                            putOriginalDimensions(ret, mediaItem);
                        }
                    }else {
                        // coverPath is still written as an empty string, so every video entry
                        // carries the key.
                        ret.put("coverPath", "");
                        putOriginalDimensions(ret, mediaItem);
                    }
                }else {
                    // 其他类型，使用 mediaItem 中的尺寸
                    putOriginalDimensions(ret, mediaItem);
                }

                mediaFiles.add(ret);
            }

            // Result shape: {data: {mediaFiles: [...], isOriginal}}.
            JSONObject data1 = new JSONObject();
            data1.put("mediaFiles", mediaFiles);
            data1.put("isOriginal", isOriginal);
            realData.put("data", data1);
            // callback is null if doAction never ran on this instance, and the built result is
            // then dropped.
            if (callback != null){
                callback.call(realData);
            }
        }
    }

    /**
     * 从 mediaItem 获取原始尺寸并放入返回数据
     */
    private static void putOriginalDimensions(JSONObject ret, JSONObject mediaItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{ret, mediaItem});
            return;
        }
        // getInteger returns null for a missing key, so width and height may be stored as null.
        ret.put("width", mediaItem.getInteger("width"));
        ret.put("height", mediaItem.getInteger("height"));
    }


    /**
     * Chat albums allow up to 9 items of any media type; otherwise the page is limited to 1 image
     * with preview off. Both pass actionName wwAlbum, matching ALBUM_BROADCAST_ACTION_NAME.
     */
    public static void openAlbum(Context context, boolean isChatAlbum) {
        if (isChatAlbum) {
            Navn.from(context).to(Uri.parse("https://mediabrowser.1688.com/index.htm?photoMax=9&actionName=wwAlbum"));
        } else {
            Navn.from(context).to(Uri.parse("https://mediabrowser.1688.com/index.htm?photoMax=1&mediaType=image&supportPreview=false&actionName=wwAlbum"));
        }
    }

    /**
     * Delegates denial handling to PermissionHelper with the permissions that were requested.
     */
    public static void notifyPermissionDenied(Context context,String[] permission) {
        PermissionHelper.onPermissionDenied(context,permission);
    }
}
