/*
 * Handles two JS bridge actions once the base plugin's execute accepts them. "photoPicker" opens
 * SharePhotoPickActivity over the global image list, and the caller is answered later, when a
 * local broadcast carries the picked paths to TemplatePhotoPickReceiver. "photoAction" reads a
 * JSON payload, strips the data-URI prefix from its base64 image and hands the rest to
 * ImageSaveTask on TaskExecutor. One receiver is kept per handler and rebound to each new
 * callback, so a pick result goes to the most recent caller. getImageOutputStream is shared with
 * ImageSaveTask and picks a plain file or a MediaStore entry by API level.
 */
package com.alibaba.wireless.share.micro.share.marketing.jsbridge;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.a_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.share.micro.share.marketing.SharePhotoPickActivity;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import wvutil.WVCallbackUtil;
import app.surgeon.model.TaggedText;
import app.state2.GlobalStringList;
import logging.TaskExecutor;
import app.webview.WebViewConfigurator;
import app.webview.WvResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ZenlaRex plugin serving the "photoPicker" and "photoAction" JS calls for share templates.
 */
public class TemplateHandler extends BaseAliWvApiPlugin {

    public class TemplatePhotoPickReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {

        public WVCallBackContext callbackContext;

        /**
         * The second argument is not stored; the callback can later be replaced with
         * setWvCallBackContext.
         */
        public TemplatePhotoPickReceiver(WVCallBackContext callback, ImageSaveTask imageSaveTask) {
            this.callbackContext = callback;
        }

        @Override
        public void onPickedImageArray(ArrayList<String> paths, boolean beyondSourceSize) {
            WvResult wvResult = new WvResult();
            if (paths == null || paths.size() == 0) {
                WVCallbackUtil.success(this.callbackContext, null);
            } else {
                HashMap map = new HashMap();
                map.put("url", paths);
                wvResult.data = map;
                WVCallbackUtil.success(this.callbackContext, map);
            }
        }

        public void setWvCallBackContext(WVCallBackContext callback) {
            this.callbackContext = callback;
        }
    }

    /**
     * Below API 30 the stream writes straight to the given file. From API 30 a MediaStore image
     * row is inserted with the file's name, type image/jpeg and relative path DCIM/1688, and the
     * stream opens that row's URI, so only the file's name is used.
     */
    static OutputStream getImageOutputStream(File file) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT < 30) {
            return new FileOutputStream(file);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "1688");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        ContentResolver resolver = AppUtil.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        return resolver.openOutputStream(uri);
    }

    /**
     * Created and registered on the first pick call, then reused by later calls.
     */
    private TemplatePhotoPickReceiver mReceiver;

    private void photoAction(String params, WVCallBackContext callback) {
        WvResult result = new WvResult();
        JSONObject jsonObject = JSON.parseObject(params);
        String type = jsonObject.getString("action_type");
        String base64Img = jsonObject.getString("image_data");
        // action_type is passed on unchanged; ImageSaveTask compares it with "foward".
        saveBase64DecodeImage(a_2.a(new StringBuilder("ScreenShot")), base64Img, callback, type);
    }

    private void pickPhoto(String params, WVCallBackContext callback) {
        WebViewConfigurator.getInstance();
        AliWvContext aliWvContext = AliWvContextHolder.get();
        // Without a current AliWvContext the method returns and the callback gets no answer.
        if (aliWvContext == null) {
            return;
        }
        Context context = aliWvContext.getBaseContext();
        // Registered with LocalBroadcastManager for ACTION_ADD_ARRAY only once, so repeated picks
        // do not add receivers.
        if (this.mReceiver == null) {
            this.mReceiver = new TemplatePhotoPickReceiver(callback, null);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(context).registerReceiver(this.mReceiver, filter);
        }
        TemplatePhotoPickReceiver templatePhotoPickReceiver = this.mReceiver;
        if (templatePhotoPickReceiver != null) {
            templatePhotoPickReceiver.setWvCallBackContext(callback);
        }
        Intent originIntent = new Intent(this.mContext, SharePhotoPickActivity.class);
        List<String> imageUrls = GlobalStringList.values;
        // Without a global image list the picker is not opened and the callback is answered with
        // an error.
        if (imageUrls == null) {
            callback.error();
        } else {
            // The cast needs GlobalStringList.values to be an ArrayList at runtime, otherwise a
            // ClassCastException is thrown.
            originIntent.putStringArrayListExtra("key_image_urls", (ArrayList<String>) imageUrls);
            originIntent.putExtra("pick_mode", 3);
            originIntent.putExtra("max_count", 1);
            originIntent.putExtra("showType", "select_only");
            // The pick result arrives later through the registered receiver, not through this
            // method.
            IntentPackageAdapter.startActivity(this.mContext, originIntent);
            UTLog.pageButtonClick("ShareTemplate_ReplacePic");
        }
    }

    /**
     * Expects a data URI of the form prefix,payload. Empty input, or a split that does not give
     * exactly two parts, posts an empty TaggedText and answers success (not error) with no data.
     * E.g. "data:image/jpeg;base64,AAAA" splits into the prefix and "AAAA", which is saved, while
     * "AAAA" alone gives one part and is dropped.
     */
    private void saveBase64DecodeImage(String fileName, String base64Image, WVCallBackContext callback, String type) {
        // 图片为空时
        if (TextUtils.isEmpty(base64Image)) {
            EventBus.getDefault().post(new TaggedText());
            WVCallbackUtil.success(callback, null);
            return;
        }
        String[] url = base64Image.split(",");
        if (url.length != 2) {
            EventBus.getDefault().post(new TaggedText());
            WVCallbackUtil.success(callback, null);
            return;
        }
        String formalUrl = url[1];
        // Decoding and writing run on TaskExecutor, so this returns before the callback is
        // answered.
        TaskExecutor.execute(new ImageSaveTask(fileName, formalUrl, callback, type));
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!super.execute(action, params, callback)) {
            return false;
        }
        if ("photoPicker".equals(action)) {
            pickPhoto(params, callback);
            return true;
        } else if ("photoAction".equals(action)) {
            photoAction(params, callback);
            return true;
        }
        return false;
    }
}
