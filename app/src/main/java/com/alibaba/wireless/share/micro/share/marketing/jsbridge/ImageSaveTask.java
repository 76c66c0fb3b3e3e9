/*
 * Decodes a base64 image payload, writes it as a JPEG on a background thread, and reports the
 * outcome twice: to the JS caller through WVCallbackUtil and to EventBus subscribers as a
 * TaggedText. The output stream comes from TemplateHandler.getImageOutputStream. The reported flag
 * stops a failed close from sending a second outcome once success or error has already gone out.
 */
package com.alibaba.wireless.share.micro.share.marketing.jsbridge;

import android.os.Environment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Base64;

import app.surgeon.model.TaggedText;

import de.greenrobot.event.EventBus;

import wvutil.WVCallbackUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageSaveTask implements Runnable {
    public final WVCallBackContext callbackContext;
    /**
     * Compared with "foward" to set the boolean carried by the success event.
     */
    public final String actionType;

    public final String fileName;
    /**
     * Bare base64 text, with any data-URI prefix already removed, as
     * TemplateHandler.saveBase64DecodeImage does before building this task.
     */
    public final String base64Data;

    @Override
    public final void run() {
        File outputFile = null;
        OutputStream outputStream = null;
        boolean reported = false;
        try {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File imageDir = new File(file, "1688_micro_supply");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            outputFile = new File(imageDir, fileName + ".jpg");

            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
            // catch turns into an error callback and an empty TaggedText.
            final byte[] decodePic = Base64.decode(base64Data, 0);
            outputStream = TemplateHandler.getImageOutputStream(outputFile);
            outputStream.write(decodePic);
            outputStream.flush();

            // Set before the callback so that a close failure in finally does not report a second
            // outcome.
            reported = true;
            WVCallbackUtil.success(callbackContext, null);
            // 图片保存成功
            EventBus.getDefault().post(new TaggedText(outputFile.getAbsolutePath(), "foward".equals(actionType)));
        } catch (Exception e) {
            reported = true;
            WVCallbackUtil.error(callbackContext, null);
            // 图片保存失败
            EventBus.getDefault().post(new TaggedText());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // A close failure is reported only when no callback has been sent yet.
                if (!reported) {
                    WVCallbackUtil.error(callbackContext, null);
                    // 图片保存失败
                    EventBus.getDefault().post(new TaggedText());
                }
            }
        }
    }

    public ImageSaveTask(String fileName, String base64Data, WVCallBackContext callbackContext, String actionType) {
        this.fileName = fileName;
        this.base64Data = base64Data;
        this.callbackContext = callbackContext;
        this.actionType = actionType;
    }
}
