/*
 * "open" stores the caller's callback and starts a file pick with the given size limit and types.
 * The pick result comes back through onActivityResult under request code 40001, where
 * FileUploaderHelper processes the file and its document URL is recorded and returned with MD5 and
 * size. "upload" accepts only a URL recorded that way, then uploads it with storage parameters
 * taken from the request, reporting progress, finish or failure on that call's own callback. An
 * open and a completed pick must therefore come before an upload of the same URL.
 */
package com.alibaba.wireless.im.handler;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.extra.uc.e;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.ui.chat.file.util.FileUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.taobao.application.common.a_2;
import com.taobao.message.kit.file.FileUploaderHelper;
import com.taobao.message.kit.file.UploadFileManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wvutil.WVCallbackUtil;

/**
 * ZenlaRex bridge letting H5 pages pick a local file and upload it; only files picked through this
 * handler may be uploaded.
 */
public class FileUploadHandler extends BaseAliWvApiPlugin {
    /**
     * onActivityResult acts only on results that carry this request code and ignores all others.
     */
    private static final int REQUEST_FILE_UPLOAD = 40001;
    WVCallBackContext callback;
    /**
     * URLs are added after each successful pick and are not removed in this class, so a picked URL
     * stays uploadable for the handler's lifetime. Access is synchronized because execute and
     * onActivityResult both touch the set.
     */
    private final Set<String> selectedDocumentUrls = new HashSet<String>();

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        // A false result from the base plugin is passed on unchanged, and nothing is parsed or
        // started.
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }
        JSONObject jsonParams = JSON.parseObject(params);
        if ("open".equals(action)) {
            // Only the latest open callback is kept; an earlier pending open loses its result if a
            // second open arrives first.
            callback = callbackContext;
            String maxSize = jsonParams.getString("maxSize");
            // The "type" value is itself a JSON array string, which is parsed into a list of
            // strings.
            List<String> types = JSON.parseArray(jsonParams.getString("type"), String.class);
            IMNavHelp.h5FileTransport(a_2.f(), maxSize, types);
            DataTrack.getInstance().customEvent("FileUploadHandler", "open", null);

        } else if ("upload".equals(action)) {
            final String documentUrl = jsonParams.getString("documentUrl");
            synchronized (selectedDocumentUrls) {
                // The match is exact string equality with a recorded URL. A missing or unknown URL
                // gets an error, and true is still returned because the action was handled.
                if (documentUrl == null || !selectedDocumentUrls.contains(documentUrl)) {
                    WVCallbackUtil.callError(callbackContext, "上传失败");
                    return true;
                }
            }
            // The upload manager instance is chosen by the MD5 of the local file. Credentials,
            // endpoint, bucket and object key come straight from the request parameters.
            UploadFileManager.getInstance(FileUtil.getFileMD5(new File(documentUrl))).uploadFile(
                    jsonParams.getString("accessKeyId"),
                    jsonParams.getString("accessKeySecret"),
                    jsonParams.getString("securityToken"),
                    jsonParams.getString("endPoint"),
                    jsonParams.getString("bucket"),
                    jsonParams.getString("objectKey"),
                    documentUrl,
                    new UploadFileManager.OnUpload() {
                        @Override
                        public void onUploadProgress(int progress) {
                            HashMap<String, String> hashMap = e.a("type", "progress");
                            // Progress is reported as a fraction, so 45 becomes "0.45".
                            hashMap.put("data", String.valueOf(progress * 1.0f / 100));
                            WVCallbackUtil.callSuccess(callbackContext, hashMap);
                        }

                        @Override
                        public void onUploadSuccess() {
                            HashMap<String, String> hashMap = e.a("type", "finish");
                            WVCallbackUtil.callSuccess(callbackContext, hashMap);
                        }

                        @Override
                        public void onUploadFailed() {
                            WVCallbackUtil.callError(callbackContext, "上传失败");
                        }
                    });
            DataTrack.getInstance().customEvent("FileUploadHandler", "upload", null);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent for this handler's request code is treated as a cancelled pick.
        if (data == null && requestCode == REQUEST_FILE_UPLOAD) {
            // The stored callback from the latest open receives this error.
            WVCallbackUtil.callError(callback, "未选择文件");
        } else if (requestCode == REQUEST_FILE_UPLOAD) {
            // The shared helper holds the outcome of the pick, and its getters are read right
            // after uploadH5File returns.
            FileUploaderHelper mFileUploaderHelper = FileUploaderHelper.getInstance();
            if (resultCode == Activity.RESULT_OK) {
                mFileUploaderHelper.uploadH5File(mContext, data.getData());
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                // A null document URL means processing failed, and the helper's error message is
                // reported instead.
                if (mFileUploaderHelper.getDocumentUrl() != null) {
                    synchronized (selectedDocumentUrls) {
                        selectedDocumentUrls.add(mFileUploaderHelper.getDocumentUrl());
                    }
                    hashMap.put("documentUrl", mFileUploaderHelper.getDocumentUrl());
                    hashMap.put("md5", mFileUploaderHelper.getMd5());
                    hashMap.put("size", mFileUploaderHelper.getSize());
                    WVCallbackUtil.callSuccess(callback, hashMap);
                } else {
                    WVCallbackUtil.callError(callback, mFileUploaderHelper.getErrorMsg());
                }
                // The helper is reset only on the RESULT_OK branch, after its values have been
                // copied into the reply.
                mFileUploaderHelper.resetFileUploaderHelper();
            } else {
                // A non-OK result that still carries an intent is reported with the helper's
                // current error message.
                WVCallbackUtil.callError(callback, mFileUploaderHelper.getErrorMsg());
            }
        }
    }
}
