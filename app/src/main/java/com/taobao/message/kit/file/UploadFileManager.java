/*
 * Sends a chat file in three steps, all held in one object per instanceId. First, tryUploadFile
 * asks the server whether the file, given by name, MD5 and size, may be sent. Next, uploadFile
 * puts the file into an Alibaba Cloud OSS bucket using temporary STS credentials. Last,
 * commitUploadFile reports the finished upload and receives the file metadata. tryUploadFile, or
 * the eight-argument uploadFile, stores the bucket, object key, path and OSS client that the later
 * steps read, so it must run first. Instances stay in a static map until removeManager drops them.
 * A server reply saying the file already exists sets hasExist instead of preparing an upload.
 */
package com.taobao.message.kit.file;

import android.taobao.zenlarex.extra.uc.c_2;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.message.kit.file.mtop.FetchOSSInfoResponse;
import com.taobao.message.kit.file.mtop.RequestService;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;

/**
 * Description : 上传管理类
 */
public class UploadFileManager {
    public static final String CALLBACK_URL = "callbackUrl";
    public static final String CALLBACK_BODY = "callbackBody";
    private static final String TAG = UploadFileManager.class.getSimpleName();
    /**
     * A static registry keyed by instanceId, so every caller using the same id shares one upload's
     * state. This class removes entries only when the server refuses a send.
     */
    private static HashMap<String, UploadFileManager> uploadMap = new HashMap<String, UploadFileManager>();
    /**
     * The fields from here to toId are filled by tryUploadFile or uploadFile and sent back to the
     * server by commitUploadFile.
     */
    String targetNick;
    String fileName;
    String md5;
    long fileSize;
    String bucket;
    String objectKey;
    String filePath;
    String toIdType;
    String toId;
    private ClientConfiguration conf = null;
    private OSS oss = null;
    private PutObjectRequest put = null;
    private OSSAsyncTask task = null;
    private String mCallbackAddress = "http://oss-demo.aliyuncs.com:23450";
    private String instanceId;
    /**
     * Set to true when the server reports the file already exists. It is only cleared through
     * setHasExist.
     */
    boolean hasExist;

    private UploadFileManager(String instanceId) {
        this.instanceId = instanceId;
    }

    public interface OnUpload {
        void onUploadSuccess();

        void onUploadFailed();

        void onUploadProgress(int progress);
    }

    public interface OnUploadCommit {
        void onCommitSuccess(Message message);

        void onCommitFailed(Message message);
    }

    /**
     * Creates the manager on first use and registers it, and returns the same object on later
     * calls with the same id.
     */
    public static UploadFileManager getInstance(String instanceId) {
        if (uploadMap.containsKey(instanceId)) {
            return uploadMap.get(instanceId);
        } else {
            UploadFileManager UploadFileManager = new UploadFileManager(instanceId);
            uploadMap.put(instanceId, UploadFileManager);
            return UploadFileManager;
        }
    }

    /**
     * 初始化上传阿里云的配置
     */
    private void initOss(String accessKeyId, String accessKeySecret, String securityToken, String endPoint) {
        // Timeouts are in milliseconds: 300 s to connect and 120 s per socket read. At most 5
        // requests run at once, and a failed request is retried up to 2 times.
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(300 * 1000);
        conf.setSocketTimeout(120 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        // The client signs requests with the temporary key, secret and security token returned by
        // the server in ossInfo.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        oss = new OSSClient(AppUtil.getApplication(), endPoint, credentialProvider, conf);
    }

    /**
     * 尝试上传（先校验md5）
     *
     * @param targetNick  target nick
     * @param fileName    文件名.xxx
     * @param fileMd5     文件MD5值
     * @param fileLength  文件长度
     * @param ccode       cloud code码
     * @param toIdType   发给哪个用id的type
     * @param toId       发给哪个用户的id
     * @param callBack    callBack
     */
    public void tryUploadFile(String targetNick, String fileName, String fileMd5, Long fileLength, String filePath, String ccode, String toIdType, String toId, final CallBack callBack) {
        this.fileName = fileName;
        this.md5 = fileMd5;
        this.fileSize = fileLength;
        this.targetNick = targetNick;
        this.toIdType = toIdType;
        this.toId = toId;
        RequestService.tryUploadFile(targetNick, fileName, fileMd5, fileLength, toIdType, toId, new NetDataListener() {
            @Override
            public void onProgress(String url, int current, int max) {

            }

            @Override
            public void onDataArrive(NetResult response) {
                FetchOSSInfoResponse dataResponse = (FetchOSSInfoResponse) response.getData();
                // The reply's payload is the list element at index 1. It is a JSON string whose
                // "result" object and "msg" text decide the branch below.
                JSONObject jsonObject = JSON.parseObject(dataResponse.getData().getData().get(1));
                JSONObject data = (JSONObject) jsonObject.get("result");
                String msg = jsonObject.getString("msg");
                // The file already exists on the server, so nothing is uploaded. The callback
                // fires only if the result carries fileMeta; otherwise no callback is made.
                if ("文件已经存在".equals(msg)) {
                    hasExist = true;
                    if (data != null && (JSONObject) data.get("fileMeta") != null) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }
                } else if ("成功".equals(msg)) {
                    // On success, the callback fires only when result and ossInfo are both
                    // present. In that case the OSS client is built and the upload target is
                    // stored before the callback runs.
                    if (data != null) {
                        JSONObject ossInfo = (JSONObject) data.get("ossInfo");
                        if (ossInfo != null) {
                            initOss(ossInfo.getString("accessKeyId"), ossInfo.getString("accessKeySecret"), ossInfo.getString("securityToken"),ossInfo.getString("endPoint"));
                            bucket = ossInfo.getString("bucket");
                            objectKey = ossInfo.getString("ossKey");
                            UploadFileManager.this.filePath = filePath;
                            // The file metadata passed to the callback is built locally from the
                            // arguments (name, MD5, size), not taken from the server reply.
                            JSONObject fileMeta = c_2.c("nodeType", "file");
                            fileMeta.put("nodeName", fileName);
                            fileMeta.put("md5", fileMd5);
                            fileMeta.put("nodeSize", fileLength);
                            HashMap<String,Object> returnMap = new HashMap<>();
                            returnMap.put("fileMeta",fileMeta);
                            if (callBack != null) {
                                callBack.onSuccess(new JSONObject(returnMap));
                            }
                        }
                    }
                } else if ("你们还不是好友关系，或无近期聊天".equals(msg)) {
                    // On refusal the manager is removed from the registry and the callback is
                    // never invoked. A later getInstance with this id then starts fresh.
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"对方发消息开启聊天后，方可发送文件",false);
                    removeManager(instanceId);
                } else {
                    // Any other msg is treated as a failure, with the same removal and no
                    // callback.
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"文件发送失败",false);
                    removeManager(instanceId);
                }
            }
        });
    }

    /**
     * 初始化oss配置后上传文件
     *
     * @param onUpload        上传文件回调：上传成功/失败/进度
     */
    public void uploadFile(String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String ossBucket, String ossKey, String filePath, OnUpload onUpload) {
        // This entry point is for callers that already hold OSS credentials and a target, so the
        // server check is skipped.
        bucket = ossBucket;
        objectKey = ossKey;
        this.filePath = filePath;
        initOss(accessKeyId, accessKeySecret, securityToken, endPoint);
        uploadFile(onUpload);
    }

    /**
     * 异步上传文件到oss服务器
     *
     * @param onUpload 上传文件回调：上传成功/失败/进度
     */
    public void uploadFile(final OnUpload onUpload) {

      // The target fields are empty unless a successful tryUploadFile or the eight-argument
      // uploadFile ran first. In that case the upload fails at once.
      if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(objectKey) || TextUtils.isEmpty(filePath)) {
        onUpload.onUploadFailed();
        ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"该文件发送失败，需重新选取发送",false);
        return;
      }
        put = new PutObjectRequest(bucket, objectKey, filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        // After this, the request asks OSS for a CRC-64 check and reports progress as a whole
        // percent. For example, 512 of 2048 bytes gives 25.
        put.setMetadata(metadata);

        //设置put 请求同时返回CRC-64 值 并与本地CRC-64值作比较
        put.setCRC64(OSSRequest.CRC64Config.YES);
        //实现进度监听
        put.setProgressCallback((request, currentSize, totalSize) -> onUpload.onUploadProgress((int) (currentSize * 100 / totalSize)));
        // The upload runs asynchronously. The returned task is kept in a field, and the outcome
        // arrives through this callback.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MsgLog.d("im_chain_message", "UploadFileManager#uploadFile: on Success");
                DataTrack.getInstance().viewClick("Msg_WWChat_SendFileSuccess");
                onUpload.onUploadSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                onUpload.onUploadFailed();
                // onUploadFailed has already been called by this point. Either exception may be
                // null, so each one is logged only when present.
                DataTrack.getInstance().viewClick("Msg_WWChat_SendFileFailure");
                if (clientException != null) {
                    // 本地异常如网络异常等
                    MsgLog.e("im_chain_message", "UploadFileManager#uploadFile: on Failure " + clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    MsgLog.e("im_chain_message", "UploadFileManager#uploadFile: on Failure " + serviceException.getMessage());
                }
            }
        });
    }

    /**
     * This lets callers check whether an upload for this id is still registered.
     */
    public static boolean hasManager(String instanceId) {
        return uploadMap.containsKey(instanceId);
    }

    public static void removeManager(String instanceId) {
        uploadMap.remove(instanceId);
    }

    public void commitUploadFile(Message message, OnUploadCommit onUploadCommit) {
        // The commit reuses the name, MD5 and size stored by tryUploadFile and the objectKey
        // stored for the upload.
        RequestService.commitUploadFile(targetNick, fileName, md5, fileSize, objectKey, toIdType, toId, new NetDataListener() {
            @Override
            public void onProgress(String url, int current, int max) {

            }

            @Override
            public void onDataArrive(NetResult response) {
                FetchOSSInfoResponse dataResponse = (FetchOSSInfoResponse) response.getData();
                // The reply has the same layout as in tryUploadFile: a JSON string at index 1
                // holding "result" and "msg".
                JSONObject jsonObject = JSON.parseObject(dataResponse.getData().getData().get(1));
                JSONObject data = (JSONObject) jsonObject.get("result");
                String msg = jsonObject.getString("msg");
                // The commit counts as a success only when msg reports success and the result has
                // fileMeta. Then the result replaces the message's original data before
                // onCommitSuccess runs.
                if ("成功".equals(msg)) {
                    if (data != null && (JSONObject) data.get("fileMeta") != null) {
                        message.setOriginalData(data);
                        onUploadCommit.onCommitSuccess(message);
                    } else {
                        onUploadCommit.onCommitFailed(message);
                    }
                } else {
                    onUploadCommit.onCommitFailed(message);
                }
            }
        });
    }



    /**
     * Returns true after a reply to tryUploadFile said the file already exists, so callers can
     * skip the upload and commit steps.
     */
    public boolean isHasExist() {
        return hasExist;
    }

    public void setHasExist(boolean hasExist) {
        this.hasExist = hasExist;
    }
}
