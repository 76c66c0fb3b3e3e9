/*
 * Runs the chat file upload as a conversation with the server and object storage. tryUploadFile
 * asks the server about a file, stores its name, MD5, size and target, and, depending on the
 * reply, sends a message for an already stored file, or sets up an OSS client with temporary
 * credentials, bucket and key and then sends the file message. uploadFile then puts the local file
 * to OSS and reports progress and the outcome through OnUpload. commitUploadFile reports the
 * finished upload and, on success, attaches the server's file metadata to the chat message.
 * Instances live in a static map keyed by an id, and the failure branches of tryUploadFile remove
 * them.
 */
package com.alibaba.wireless.im.ui.chat.file.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.chat.file.mtop.FetchOSSInfoResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;

public class UploadFileManager {

    private static final String TAG = "UploadFileManager";
    public static final String CALLBACK_URL = "callbackUrl";
    public static final String CALLBACK_BODY = "callbackBody";

    /**
     * Registry shared by all callers. getInstance adds entries and removeManager deletes them;
     * nothing else here removes one.
     */
    private static HashMap<String, UploadFileManager> uploadMap = new HashMap<>();

    private ClientConfiguration conf = null;
    private OSS oss = null;
    private PutObjectRequest put = null;
    private OSSAsyncTask task = null;
    private String mCallbackAddress = "http://oss-demo.aliyuncs.com:23450";

    /**
     * Filled by tryUploadFile or the long uploadFile overload, and read later by
     * uploadFile(callback) and commitUploadFile, so those calls depend on one of the first two
     * having run.
     */
    String bucket;
    String objectKey;
    String fileName;
    String filePath;
    String md5;
    long fileSize;
    String targetNick;
    /**
     * Set to true only in the "file already exists" branch of tryUploadFile; only setHasExist sets
     * it back.
     */
    boolean hasExist;
    private String instanceId;

    private UploadFileManager(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Returns the registered manager for the id or creates and registers one, so two calls with
     * the same id share state.
     */
    public static UploadFileManager getInstance(String instanceId) {
        if (uploadMap.containsKey(instanceId)) {
            return uploadMap.get(instanceId);
        } else {
            UploadFileManager uploadFileManager = new UploadFileManager(instanceId);
            uploadMap.put(instanceId, uploadFileManager);
            return uploadFileManager;
        }
    }

    /**
     * Each call replaces conf and oss, so the latest server credentials win. The STS provider
     * takes the temporary key pair plus a security token.
     */
    private void initOss(String accessKeyId, String accessKeySecret, String securityToken, String endPoint) {
        conf = new ClientConfiguration();
        // 300 s to connect, 120 s per socket read, at most 5 requests at once and 2 retries after
        // a failure.
        conf.setConnectionTimeout(300 * 1000); // 连接超时
        conf.setSocketTimeout(120 * 1000); // Socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();

        OSSStsTokenCredentialProvider ossTokenProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        oss = new OSSClient(AppUtil.getApplication(), endPoint, ossTokenProvider, conf);
    }

    /**
     * Stores the file details first, because commitUploadFile later sends these same fields. The
     * server's answer arrives asynchronously in onDataArrive.
     */
    public void tryUploadFile(String targetNick, final String fileName, final String fileMd5, final Long fileSize, final String path, final String ccode) {
        this.fileName = fileName;
        this.md5 = fileMd5;
        this.fileSize = fileSize;
        this.targetNick = targetNick;
        RequestService.tryUploadFile(targetNick, fileName, fileMd5, fileSize, new NetDataListener() {
            @Override
            public void onProgress(String objId, int bytes, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                FetchOSSInfoResponse response = (FetchOSSInfoResponse)result.getData();
                // The reply's payload is the second entry of the response data list: a JSON string
                // whose "result" object carries file or OSS details and whose "msg" string picks
                // the branch below.
                String content = response.getData().getData().get(1);
                JSONObject output = JSON.parseObject(content);
                JSONObject ossInfo = (JSONObject)output.get("result");
                String msg = output.getString("msg");
                // When the server already holds the file, no upload is needed: its own result is
                // sent as the file message, to the target nick if ccode is empty, otherwise to
                // that conversation.
                if ("文件已经存在".equals(msg)) {
                    hasExist = true;
                    if (ossInfo != null) {
                        JSONObject fileMeta = (JSONObject)ossInfo.get("fileMeta");
                        if (fileMeta != null) {
                            String fromNick = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
                            if (TextUtils.isEmpty(ccode)) {
                                IMMessageHelp.sendFileMessageByNick(ossInfo, targetNick, fromNick);
                            } else {
                                IMMessageHelp.sendFileMessage(ossInfo, ccode, fromNick);
                            }

                        }
                    }
                } else if ("成功".equals(msg)) {
                    // On success the reply carries temporary credentials, endpoint, bucket and
                    // key; storing them here is what lets uploadFile(callback) pass its empty
                    // checks later.
                    if (ossInfo != null) {
                        JSONObject ossMsg = (JSONObject)ossInfo.get("ossInfo");
                        if (ossMsg != null) {
                            String accessId = ossMsg.getString("accessKeyId");
                            String keySecret = ossMsg.getString("accessKeySecret");
                            String secToken = ossMsg.getString("securityToken");
                            String endPoint = ossMsg.getString("endPoint");
                            initOss(accessId, keySecret, secToken, endPoint);
                            UploadFileManager.this.bucket = ossMsg.getString("bucket");
                            UploadFileManager.this.objectKey = ossMsg.getString("ossKey");
                            UploadFileManager.this.filePath = path;
                            String fromNick = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
                            // This message is built from the local name, MD5 and size rather than
                            // from server metadata, which commitUploadFile attaches afterwards.
                            if (TextUtils.isEmpty(ccode)) {
                                IMMessageHelp.sendFileMessageByNick(fileName, fileMd5, fileSize, targetNick, fromNick);
                            } else {
                                IMMessageHelp.sendFileMessage(fileName, fileMd5, fileSize, ccode, fromNick);
                            }
                        }
                    }
                } else if ("你们还不是好友关系，或无近期聊天".equals(msg)) {
                    // When the peer hasn't started a chat, the user is told to wait for a message
                    // first, and the manager is dropped from the map so the next attempt starts
                    // fresh.
                    MessageDialogUtil.showToastSafe(0, "对方发消息开启聊天后，方可发送文件", false);
                    removeManager(instanceId);
                } else {
                    // Any other msg, including a missing one, ends in a generic failure toast and
                    // removal.
                    MessageDialogUtil.showToastSafe(0, "文件发送失败", false);
                    removeManager(instanceId);
                }
            }
        });
    }

    /**
     * Sets target and credentials directly and builds the client, then runs the same upload as the
     * one-argument form.
     */
    public void uploadFile(String accessKeyId, String accessKeySecret, String securityToken,
                           String endPoint, String bucket, String objectKey, String filePath, final OnUpload callback) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
        initOss(accessKeyId, accessKeySecret, securityToken, endPoint);
        uploadFile(callback);
    }

    /**
     * Needs bucket, objectKey and filePath set, and an OSS client built by initOss; if any of the
     * three strings is empty, the callback fails at once and the user is asked to pick the file
     * again.
     */
    public void uploadFile(final OnUpload callback) {
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(objectKey) || TextUtils.isEmpty(filePath)) {
            callback.onUploadFailed();
            MessageDialogUtil.showToastSafe(0, "该文件发送失败，需重新选取发送", false);
            return;
        }
        // 构造上传请求
        put = new PutObjectRequest(bucket, objectKey, filePath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream"); // 设置内容类型
        put.setMetadata(metadata);

        // Asks the SDK to check the upload with CRC64.
        put.setCRC64(OSSRequest.CRC64Config.YES);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplying before dividing keeps precision in long arithmetic: 5242880 of
                // 20971520 bytes gives 524288000 / 20971520 = 25.
                int percentage = (int)(currentSize * 100 / totalSize);
                callback.onUploadProgress(percentage);
            }
        });

        // The task is kept in a field; the result arrives on SDK callbacks, not on the calling
        // thread.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MsgLog.d("im_chain_message", TAG + "#uploadFile: on Success");
                DataTrack.getInstance().viewClick("Msg_WWChat_SendFileSuccess");
                callback.onUploadSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // The caller is told of the failure before tracking and logging; either or both
                // exceptions may be null, so each one is logged only when present.
                callback.onUploadFailed();
                DataTrack.getInstance().viewClick("Msg_WWChat_SendFileFailure");

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    MsgLog.e("im_chain_message", TAG + "#uploadFile: on Failure " + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    MsgLog.e("im_chain_message", TAG + "#uploadFile: on Failure " + serviceException.getMessage());
                }
            }
        });
    }

    /**
     * Lets callers check whether an id still has a live manager, for example after a failure
     * branch removed it.
     */
    public static boolean hasManager(String instanceId) {
        return uploadMap.containsKey(instanceId);
    }

    public static void removeManager(String instanceId) {
        uploadMap.remove(instanceId);
    }

    public interface OnUpload {
        public void onUploadProgress(int current);

        public void onUploadSuccess();

        public void onUploadFailed();
    }

    /**
     * Uses the fields stored by tryUploadFile and uploadFile, so it only makes sense after both.
     * The callback gets back the same Message it was given.
     */
    public void commitUploadFile(final Message message, final OnUploadCommit callback) {
        RequestService.commitUploadFile(targetNick, fileName, md5, fileSize, objectKey, new NetDataListener() {
            @Override
            public void onProgress(String objId, int bytes, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                FetchOSSInfoResponse response = (FetchOSSInfoResponse)result.getData();
                String content = response.getData().getData().get(1);
                JSONObject output = JSON.parseObject(content);
                JSONObject ossInfo = (JSONObject)output.get("result");
                String msg = output.getString("msg");
                // Anything but the success msg fails the commit before the result is examined.
                if (!("成功".equals(msg))) {
                    callback.onCommitFailed(message);
                    return;
                }
                // Success also needs a result holding fileMeta; a missing result or missing
                // fileMeta both go to onCommitFailed.
                if (ossInfo != null) {
                    JSONObject fileMeta = (JSONObject)ossInfo.get("fileMeta");
                    if (fileMeta == null) {
                        callback.onCommitFailed(message);
                        return;
                    }
                    // The whole result object, not only fileMeta, becomes the message's original
                    // data before onCommitSuccess runs.
                    message.setOriginalData(ossInfo);
                    callback.onCommitSuccess(message);

                } else {
                    callback.onCommitFailed(message);
                }
            }
        });
    }

    public interface OnUploadCommit {
        public void onCommitSuccess(Message message);

        public void onCommitFailed(Message message);
    }

    /**
     * Tells callers whether the last reply found the file already on the server.
     */
    public boolean isHasExist() {
        return hasExist;
    }

    public void setHasExist(boolean hasExist) {
        this.hasExist = hasExist;
    }
}
