/*
 * Builds a chunked file upload for image or audio chat content on top of the upload library's
 * UploadRequest, and turns the server reply into a MessageItem. Each constructor sets the user and
 * message first, then the server URL, extra, file path, form parameters and callback, and then
 * bumps the upload counter in FileUploadPointer. Group uploads, which carry a tid, use biztype
 * WX_M and an args JSON built here; one-to-one uploads use WX_S and args from
 * ChunkUploadArgFactory. getFileKey derives a key from the file's MD5, and UploadCallback maps
 * success, error and progress events onto the caller's IWxCallback.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.anynetwork.ANResponse;
import com.alibaba.anynetwork.callback.IANAsyncCallback;
import com.alibaba.anynetwork.callback.IANAsyncProgressCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.util.MD5;
import com.taobao.message.chat.component.expression.oldwangxin.upload.upload.FileUploadPointer;
import com.taobao.message.datasdk.ext.wx.args.ChunkUploadArgFactory;
import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.datasdk.ext.wx.utils.Base64Util;
import com.taobao.message.datasdk.ext.wx.utils.BizUrl;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.OriginalImageRelatedBasicProcesser;
import com.taobao.message.datasdk.ext.wx.utils.WxFileUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IMUploadRequest extends UploadRequest {
    public static String degreeUploadUrl = "";
    public static final String TAG = "cbq@emotion";

    private String userId;
    private IMsg msg;
    /**
     * True only in the tid constructor. It picks WX_M versus WX_S in getFileKey and decides which
     * reply fields UploadCallback copies.
     */
    private boolean isMutilChatting;
    private long tid;
    /**
     * Encoded form of userId, set by initTribeParams or initSigleParams during construction.
     */
    private String uid;

    /**
     * 表情漫游的图片上传，按单聊参数组装。
     *
     * @param userId
     * @param fileFilePath
     * @param fileSize
     * @param width
     * @param height
     * @param mime
     * @param mIWxCallback
     */
    public IMUploadRequest(String userId, String fileFilePath, int fileSize,
                           int width, int height, String mime, IWxCallback mIWxCallback) {
        // Builds a local big-image message from the file alone, using the current time as its
        // message id. Subtype 1 makes UploadCallback copy content and thumbnail from the reply.
        MessageItem msg = new MessageItem();
        msg.setContent(fileFilePath);
        msg.setPreviewUrl(fileFilePath);
        msg.setSubType(1);
        msg.setMsgId(System.currentTimeMillis());
        msg.setFileSize(fileSize);
        msg.setHeight(height);
        msg.setWidth(width);
        msg.setMimeType(mime);
        msg.setSendImageResolutionType(WxEnum.SendImageResolutionType.BIG_IMAGE);
        msg.setShowType(WxEnum.MessageShowType.WITHOUT_BUBBLE);
        // msg and isMutilChatting must be assigned before initSigleParams and initCallback,
        // because both of those read them.
        this.userId = userId;
        this.msg = msg;
        isMutilChatting = false;
        setUploadServerUrl(BizUrl.chunkUploadUrl);
        setUploadExtra(userId);
        setFilePath(fileFilePath);
        // The uploader's own id also serves as targetId here.
        initSigleParams(userId);
        initCallback(mIWxCallback);
        // initSigleParams hands a fresh map to setUploadParams, so this usage entry has to be
        // added after it.
        getUploadParams().put("usage", "faceroaming");
        FileUploadPointer.getInstance().pointUploadCount();
        setServiceKey("upload");
        
        WxLog
                .d(TAG, "IMUploadRequest 单聊 filePath=" + fileFilePath + ",msg=" + msg);
    }

    /**
     * Group upload: userId must be set before initTribeParams encodes it, tid is kept for getTid,
     * and the file path is taken from the message content.
     */
    public IMUploadRequest(String userId, long tid, IMsg msg, IWxCallback mIWxCallback) {
        this.userId = userId;
        this.msg = msg;
        isMutilChatting = true;
        this.tid = tid;
        setUploadServerUrl(BizUrl.chunkUploadUrl);
        setUploadExtra(userId);
        setFilePath(msg.getContent());
        initTribeParams(tid, msg);
        initCallback(mIWxCallback);
        FileUploadPointer.getInstance().pointUploadCount();
        MessageLog.e("cbq@emotion",
                "IMUploadRequest 群聊 filePath=" + msg.getContent() + ",msg=" + msg);
        setServiceKey("upload");
    }

    /**
     * One-to-one upload for an existing message. Only targetId is encoded into the args, and the
     * file path comes from msg.getContent().
     */
    public IMUploadRequest(String userId, String targetId, IMsg msg, IWxCallback mIWxCallback) {
        this.userId = userId;
        this.msg = msg;
        isMutilChatting = false;
        setUploadServerUrl(BizUrl.chunkUploadUrl);
        setUploadExtra(userId);
        setFilePath(msg.getContent());
        initSigleParams(targetId);
        initCallback(mIWxCallback);
        FileUploadPointer.getInstance().pointUploadCount();
        setServiceKey("upload");
        WxLog.d("cbq@emotion", "IMUploadRequest 单聊 filePath=" + msg.getContent() + ",msg=" + msg);
    }

    public IMsg getMsg() {
        return msg;
    }

    public long getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    private void initTribeParams(long tid, IMsg msg) {
        // The MD5 of the file named by the message content becomes the upload filename, e.g. hash
        // ab12 with mime type jpg gives "ab12.jpg". A message that is neither image nor audio gets
        // no filename and no extends entry.
        String s = WxFileUtil.getFileMd5Hash(msg.getContent());
        Map<String, String> params = new HashMap<String, String>();
        uid = Base64Util.fetchEcodeLongUserId(userId);
        params.put("uid", uid);
        params.put("biztype", "WX_M");

        JSONObject o = new JSONObject();
        try {
            o.put("uid", uid);
            if (msg instanceof IImageMsg) {
                IImageMsg imageMsg = (IImageMsg) msg;
                o.put("filename", s + "." + imageMsg.getMimeType());
                params.put("extends", imageMsg.getMimeType());
            } else if (msg instanceof IAudioMsg) {
                IAudioMsg audioMsg = (IAudioMsg) msg;
                o.put("filename", s + "." + audioMsg.getMimeType());
                params.put("extends", audioMsg.getMimeType());
            }
            // tid travels as a string inside args, and the JSON text rather than the object is
            // stored under the args key.
            o.put("tid", String.valueOf(tid));
        } catch (JSONException e) {

        }

        params.put("args", o.toString());
        if(msg instanceof IImageMsg){
            // For images, params is passed to the original-image helper before it is installed.
            OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage((IImageMsg)msg, params);
		}
        setUploadParams(params);
    }

    private void initSigleParams(String targetId) {
        Map<String, String> params = new HashMap<String, String>();
        uid = Base64Util.fetchEcodeLongUserId(userId);
        params.put("uid", uid);
        params.put("biztype", "WX_S");
        // args come from the creator chosen by the message subtype, which receives the raw userId
        // but the encoded targetId.
        params.put(
                "args",
                ChunkUploadArgFactory
                .fetchArgCreator(msg.getSubType())
                .createArgs(userId, Base64Util.fetchEcodeLongUserId(targetId),
                        msg, isMutilChatting).toString());
        if (msg instanceof IImageMsg) {
            params.put("extends", ((IImageMsg) msg).getMimeType());
        } else if (msg instanceof IAudioMsg) {
            params.put("extends", ((IAudioMsg) msg).getMimeType());
        }
        if (msg instanceof IImageMsg) {
            OriginalImageRelatedBasicProcesser
                    .uploadFileAddParamIfIsOriginalImage(
                            (IImageMsg) msg, params);
		}
        setUploadParams(params);
    }

    private void initCallback(IWxCallback callback) {
        // One object serves as both the completion and the progress callback, and it captures msg
        // and isMutilChatting as they stand at this point.
        UploadCallback uploadCallback = new UploadCallback(callback, isMutilChatting, msg, this);
        setUploadCallback(uploadCallback);
        setUploadProgressCallback(uploadCallback);
    }

    @Override
    public FileKey getFileKey() {
        // Reads a key stored under the "filekey" property. When none is found, one is built from
        // the file and passed to setFileKey.
        FileKey result = (FileKey) getProperty("filekey");

        if (result == null) {
            File file = new File(getFilePath());
            String url = getUploadServerUrl();
            // A missing file, an empty server URL and an empty MD5 all raise the same
            // UploadException code.
            if (!file.exists() || TextUtils.isEmpty(url)) {
                throw UploadException.generateAndHandleExceptionByCode(65441);
            }
            String md5 = MD5.fastMD5(file);

            if (TextUtils.isEmpty(md5)) {
                throw UploadException.generateAndHandleExceptionByCode(65441);
            }
            // Group uploads are keyed with WX_M and others with WX_S, so the same file sent to a
            // group and to a single chat gets keys that are not equal.
            result = new IMFileKey(url, file.getAbsolutePath(), md5, isMutilChatting ? "WX_M" : "WX_S", userId);
            setFileKey(result);
        }

        return result;
    }

    public static final class IMFileKey extends FileKey {

        /**
         * These defaults are overwritten by the only constructor.
         */
        public String biztype = "WX_S";
        public String userId = "userid";

        public IMFileKey(String fileServerUrl, String filePath, String hashCode, String biztype, String userId) {
            super(fileServerUrl, filePath, hashCode);
            this.biztype = biztype;
            this.userId = userId;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof IMFileKey)) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            IMFileKey o = (IMFileKey) obj;
            // The file path is not compared, so two copies of the same content under different
            // paths are equal when the server URL, biztype and user also match.
            return TextUtils.equals(fileMD5, o.fileMD5)
                    && TextUtils.equals(serverUrl, o.serverUrl)
                    && TextUtils.equals(biztype, o.biztype)
                    && TextUtils.equals(userId, o.userId);
        }

    }

    /**
     * Translates upload library events into IWxCallback calls. When no IWxCallback is set, every
     * event is dropped, because the private onError returns early too.
     */
    private static class UploadCallback implements IANAsyncCallback, IANAsyncProgressCallback {

        private IWxCallback mCallback;
        private boolean isMutilChatting;
        private IMsg msg;
        private IMUploadRequest uploadReuqest;

        public UploadCallback(IWxCallback callback, boolean isMutilChatting, IMsg msg, IMUploadRequest uploadReuqest) {
            this.mCallback = callback;
            this.isMutilChatting = isMutilChatting;
            this.msg = msg;
            this.uploadReuqest = uploadReuqest;
        }

        private void onError(int code, String info) {
            if (mCallback == null) {
                return;
            }
            mCallback.onError(code, info);
        }

        @Override
        public void onSuccess(ANResponse response) {
            if (mCallback == null) {
                onError(0, "Callback is null");

                return;
            }
            // A null response or an empty body is reported with code 0 before the success counter
            // is touched.
            if (response == null) {
                onError(0, "Response is null");

                return;
            }

            String body = response.getNetworkResponseStringBody();
            if (TextUtils.isEmpty(body)) {
                onError(0, "Response body is null");

                return;
            }
            // Counted as a success once a non-empty body arrives, even if JSON parsing fails
            // below. A parse failure is printed and reported through onError.
            FileUploadPointer.getInstance().pointUploadSuccess();
            try {
                JSONObject result = JSON.parseObject(body);
                MessageItem imsg = new MessageItem();
                // Subtypes 1 and 4 copy content and thumbnail, and group uploads also copy ftsip,
                // ftsport, ssession, filehash and filelen. Subtype 2 copies only content, and any
                // other subtype passes an empty MessageItem to onSuccess.
                if (msg.getSubType() == 1
                        || msg.getSubType() == 4) {
                    imsg.setContent(result.getString("content"));
                    imsg.setPreviewUrl(result.getString("thumbnail"));

                    if (isMutilChatting) {
                        imsg.setFtsip(result.getString("ftsip"));
                        // getIntValue yields 0 for a missing key instead of throwing.
                        imsg.setFtsport(result.getIntValue("ftsport"));
                        imsg.setSsession(result.getString("ssession"));
                        imsg.setFileHash(result.getString("filehash"));
                        imsg.setFileSize(result.getIntValue("filelen"));
                    }

                } else if (msg.getSubType() == 2) {
                    imsg.setContent(result.getString("content"));
                }

                mCallback.onSuccess(imsg);
            } catch (JSONException e) {
                e.printStackTrace();
                onError(0, "Response body is not valid JSON");
            }
        }

        @Override
        public void onError(final ANResponse response) {
            if (mCallback == null) {
                return;
            }
            if (response == null) {
                onError(0, "Response is null");
            } else {
                // Code 1003 with a body also shows that body as a long Toast on the UI thread. The
                // error is forwarded either way, with the response code and body.
                if (response.getNetworkResponseCode() == 1003
                        && !TextUtils.isEmpty(response.getNetworkResponseStringBody())) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Toast failures are logged here rather than escaping the posted
                            // Runnable.
                            try {
                                Toast.makeText(Env.getApplication(), response.getNetworkResponseStringBody(),
                                        Toast.LENGTH_LONG).show();
                            } catch (Throwable e1) {
                                MessageLog.e("cbq@emotion", e1);
                            }
                        }
                    });
                }

                onError(response.getNetworkResponseCode(), response.getNetworkResponseStringBody());
            }
        }

        @Override
        public void onProgress(long arg0, long arg1) {
            if (mCallback == null) {
                return;
            }
            // The percentage is truncated, so 512 of 2048 bytes gives 25. A total of 0 makes the
            // float division NaN or Infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            mCallback.onProgress((int) (arg0 * 100f / arg1));
        }
    }
}
