/*
 * Captures the current page's render as a bitmap and saves it with RenderUtils.saveBitmap.
 * Depending on dataType, it then reports success only, a base64 copy of the image, or the saved
 * file path. The range value selects the capture mode. The private drawableToString does the
 * base64 encoding for the "dataURL" case. A null capture yields a normal JSON reply with success
 * false, while a failed save or any exception yields error code 11.
 */
package com.alibaba.triver.alibaba.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.ByteArrayOutputStream;

/**
 * snapshot capability for alibaba.
 *
 */

public class AlibabaSnapshotExtension implements BridgeExtension {

    private static final String TAG = "AlibabaSnapshotExtension";
    private static final int ERROR_CODE_SAVE_FILE_ERROR = 11;

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    /**
     * Defaults apply when the caller omits a value: range "screen", saveToGallery true, dataType
     * "none", imageFormat "jpg" and quality 75.
     */
    @ActionFilter
    public void snapshot(@BindingParam(value = "range", stringDefault = "screen") String range,
                         @BindingParam(value = "saveToGallery", booleanDefault = true) boolean saveToGallery,
                         @BindingParam(value = "dataType", stringDefault = "none" ) String dataType,
                         @BindingParam(value = "imageFormat", stringDefault = "jpg") String imageFormat,
                         @BindingParam(value = "quality", intDefault = 75) int quality,
                         @BindingParam(value = "maxWidth") int maxWidth,
                         @BindingParam(value = "maxHeight") int maxHeight,
                         @BindingNode(Page.class) Page page,
                         @BindingCallback BridgeCallback callback) {
        // Only the exact string "document" is rejected, before the page is touched. Any other
        // value that is not "screen", in any case, takes the full-content capture. For example,
        // "Document" reaches capture 0.
        if (range.equals("document")) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        Render render = page.getRender();

        JSONObject jsData = new JSONObject();
        Bitmap bitmap;
        // 2 captures the visible window, 0 the full content
        if("screen".equalsIgnoreCase(range)){
            bitmap = render.getCapture(2);
        }else{
            bitmap = render.getCapture(0);
        }

        // A failed capture is reported as JSON with success false and a message, not as a bridge
        // error.
        if (bitmap == null) {
            jsData.put("success", false);
            jsData.put("msg", "截屏失败");
            callback.sendJSONResponse(jsData);
            return;
        }
        try {

            // The last argument is true only when both limits are positive. For example, maxWidth
            // 720 with maxHeight 0 passes false. The file is saved in every dataType branch,
            // including "dataURL".
            String saveImagePath = RenderUtils.saveBitmap(
                    bitmap,
                    page.getPageContext().getActivity(),
                    saveToGallery,
                    quality,
                    maxWidth,
                    maxHeight,
                    imageFormat,
                    maxWidth > 0 && maxHeight > 0);
            // A null or empty path returns error 11 and no JSON, so "success" is never sent on
            // this path.
            if (TextUtils.isEmpty(saveImagePath)) {
                callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
            } else {
                if("none".equalsIgnoreCase(dataType)){
                    jsData.put("success", true);
                }else if("dataURL".equalsIgnoreCase(dataType)){
                    String filePath = drawableToString(bitmap, "jpg".equalsIgnoreCase(imageFormat) ?
                            Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality);
                    jsData.put("success", true);
                    jsData.put("fileUrl", filePath);
                }else{
                    jsData.put("success", true);
                    jsData.put("fileUrl", saveImagePath);
                }
                callback.sendJSONResponse(jsData);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "snapshot.saveBitmap exception:", e);
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
        }
    }

    /**
     * Compresses at the caller's quality into memory and returns the bytes as base64 text.
     */
    private String drawableToString(Bitmap drawable, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        drawable.compress(format, quality, baos);
        byte[] imagedata = baos.toByteArray();

        // Flag 0 is Base64.DEFAULT, which wraps output lines, so the string contains newlines
        // every 76 characters.
        imagedata = Base64.encode(imagedata, 0);
        return new String(imagedata);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
