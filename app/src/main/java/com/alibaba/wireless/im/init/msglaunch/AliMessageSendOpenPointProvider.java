/*
 * Prepares outgoing chat messages and uploads their media before they are sent remotely, reporting
 * per-message progress and per-batch results through DataCallback. prepareMsg fills in a missing
 * sender and ext map, then hands the list straight back. processBeforeSendRemote sends each
 * message to an upload method by type, and all of them report through one internal callback, which
 * counts terminal results and finishes the batch when the count reaches the list size. Upload
 * methods skip uploading when the body already has a URL. Otherwise they upload through
 * fileSyncProvider wrapped in FileUpdateListenerWrapper, or through UploadFileManager for type
 * 107, and report via callbackFinished, callbackFailed or callbackProgress with status 0, 13 or
 * 11.
 */
package com.alibaba.wireless.im.init.msglaunch;

import android.text.TextUtils;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountUtils;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.init.IMessageSendOpenPointProvider;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.openpoint.impl.FileSyncOpenPointHelper;
import com.taobao.message.datasdk.facade.util.VideoUploadGrayer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.file.UploadFileManager;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

import message.monitor.MonitorUtils;

public class AliMessageSendOpenPointProvider implements IMessageSendOpenPointProvider {

    /**
     * Prefix that handleVideoMessageUploadVideo puts in front of the uploaded video's URL path,
     * used only when no identifier-specific provider was found.
     */
    private static final String CDN_VIDEO_PRE="https://media-cdn.example";
    private final static String TAG = "AliMessageSendOpenPointProvider";
    /**
     * Send time of the last image message whose check flag came out true; starts at 0 and is
     * compared against each new image's send time in processBeforeSendRemote.
     */
    private long lastMessageSendTime;
    private String identifier;
    private String type;
    private String userId;
    /**
     * Callbacks are added for each batch and removed when that batch completes.
     */
    private Queue<DataCallback> callbackQueue = new ConcurrentLinkedDeque<>();
    private Map<DataCallback, Boolean> callbackStateMap = new ConcurrentHashMap<>();
    /**
     * Progress reports for one client id closer together than this are dropped by
     * callbackProgress, except for 0 and 100.
     */
    private static final long PROGRESS_THROTTLE_INTERVAL_MS = 500;
    /**
     * Keyed by message client id; holds when callbackProgress last delivered a report; entries are
     * removed once progress reaches 100 or more.
     */
    private final Map<String, Long> lastProgressTimeMap = new ConcurrentHashMap<>();
    private final Map<String, Integer> lastProgressValueMap = new ConcurrentHashMap<>();
    /**
     * Provider from FileSyncOpenPointHelper for this identifier and type, else the global one from
     * ConfigManager; if both are null, processBeforeSendRemote returns false.
     */
    private FileSyncProvider fileSyncProvider;

    /**
     * True only when FileSyncOpenPointHelper returned a provider; this forces the two-step video
     * upload and makes handleVideoMessageUploadVideo store the returned URL unchanged.
     */
    private boolean hasFileSyncProvider;
    /*
     * 各场景模块名
     */
    private static final String MODULE = "imMsgSendMedia";

    /**
     * Resolves the user id used in SLS reports and picks the upload provider once, so every batch
     * handled by this instance uses the same provider.
     */
    public AliMessageSendOpenPointProvider(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
        userId = AccountUtils.getUserId(identifier);
        fileSyncProvider = FileSyncOpenPointHelper.getFileSyncProvider(identifier, type);
        if (fileSyncProvider == null) {
            this.fileSyncProvider = ConfigManager.getInstance().getFileSyncProvider();
        } else {
            hasFileSyncProvider = true;
        }
    }

    @Override
    public boolean prepareMsg(List<Message> messageList, DataCallback<List<Message>> dataCallback) {
        boolean result = true;
        for (Message message : messageList) {
            IAccount account = AccountContainer.getInstance().getAccount(identifier);
            if (message.getSender() == null) {
                message.setSender(Target.obtain(String.valueOf(account.getTargetType()),
                        String.valueOf(account.getUserId())));
            }
            if (message.getExt() == null) {
                message.setExt(new HashMap<String, Object>());
            }
            // 标记身份
            message.getExt().put("messageSource", 2);
        }
        dataCallback.onData(messageList);
        dataCallback.onComplete();
        return result;
    }

    @Override
    public boolean processBeforeSendRemote(List<Message> messageList, DataCallback<List<SendMessageProgress>> dataCallback) {
        // An empty list returns false at once, and the callback never receives data or completion.
        if (CollectionUtil.isEmpty(messageList)) {
            return false;
        }
        if (fileSyncProvider == null) {
            MessageLog.e(TAG, "processBeforeSendRemote failed, fileSyncProvider is null");
            return false;
        }
        MessageLog.d("MessageSender", "addCallback: " + dataCallback);
        // Queued before any upload starts, so the callback is registered even if every message
        // finishes synchronously inside the loop below.
        callbackQueue.add(dataCallback);
        // Counts terminal results (status other than 11) for this batch only. Both the internal
        // callback and the default branch increment it, so each message is counted once.
        final AtomicInteger finishCount = new AtomicInteger(0);
        final List<SendMessageProgress> successSendData = Collections.synchronizedList(new ArrayList<SendMessageProgress>());
        final List<SendMessageProgress> failedSendData = Collections.synchronizedList(new ArrayList<SendMessageProgress>());
        // Every upload method reports here. Its onComplete and onError are empty because the
        // upload helpers only ever call onData.
        DataCallback<SendMessageProgress> internalCallback = new DataCallback<SendMessageProgress>() {
            @Override
            public void onData(SendMessageProgress sendMessageProgress) {
                // Progress reports (status 11, set by callbackProgress) go out right away as a
                // one-item list and are not counted toward batch completion.
                if (sendMessageProgress.getSendStatus() == 11) {
                    // 不累计
                    if (dataCallback != null) {
                        dataCallback.onData(Collections.singletonList(sendMessageProgress));
                    }
                    return;
                }
                if (sendMessageProgress.getSendStatus() == 13) {
                    failedSendData.add(sendMessageProgress);
                    LogHelper.appendAndLogError(new StringBuilder("processBeforeSendRemote failed, originData = "),
                            sendMessageProgress.getMessage() != null ? JSON.toJSONString(sendMessageProgress.getMessage().getOriginalData()) : "null",
                            "AliMessageSendOpenPointProvider");
                } else {
                    successSendData.add(sendMessageProgress);
                    LogHelper.appendAndLogError(new StringBuilder("processBeforeSendRemote success, originData = "),
                            sendMessageProgress.getMessage() != null ? JSON.toJSONString(sendMessageProgress.getMessage().getOriginalData()) : "null",
                            "AliMessageSendOpenPointProvider");
                }
                // Once the last terminal result arrives, the caller gets two onData calls,
                // successes then failures (either may be empty), then completion. Example: with 3
                // messages where one upload fails, the third result triggers delivery of a 2-item
                // list and then a 1-item list.
                if (finishCount.incrementAndGet() == messageList.size()) {
                    if (null != dataCallback) {
                        dataCallback.onData(successSendData);
                        dataCallback.onData(failedSendData);
                        completeCallback(dataCallback);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String code, String info, Object arg) {
            }
        };
        for (final Message message : messageList) {
            // In debug builds every message is read as an image body just to log its thumbnail
            // path, whatever its type.
            if (Env.isDebug()) {
                MessageLog.d("MessageSender", "processBeforeSendRemote: " + new NewImageMsgBody(message.getOriginalData(), message.getLocalExt()).getLocalThumbnailPath() + " clientId:" + message.getCode().getClientId());
            }
            // Types 105, 102, 104 and 107 go to the video, image, audio and file upload paths;
            // every other type needs no upload.
            switch (message.getMsgType()) {
                case 105:
                    sendVideoMessage(message, internalCallback);
                    break;
                case 102:
                    // The image check flag is true only when at least 1000 ms have passed since
                    // the last flagged image. Example: last flagged at 5000, images at 5600 (gap
                    // 600, false, field stays 5000) and 6100 (gap 1100, true, field becomes 6100).
                    boolean show = message.getSendTime() - this.lastMessageSendTime >= 1000;
                    this.lastMessageSendTime = show ? message.getSendTime() : this.lastMessageSendTime;
                    sendImageMessage(message, show, internalCallback);
                    break;
                case 104:
                    sendAudioMessage(message, internalCallback);
                    break;
                case 107:
                    sendFileMessage(message, internalCallback);
                    break;
                default:
                    // Messages needing no upload count as immediate successes. If the whole batch
                    // is like this, it completes synchronously before the method returns.
                    SendMessageProgress sendMessageProgress = new SendMessageProgress();
                    sendMessageProgress.setMessage(message);
                    sendMessageProgress.setSendStatus(0);
                    sendMessageProgress.setProgress(100);
                    successSendData.add(sendMessageProgress);
                    if (finishCount.incrementAndGet() == messageList.size() && dataCallback != null) {
                        dataCallback.onData(successSendData);
                        dataCallback.onData(failedSendData);
                        completeCallback(dataCallback);
                    }
            }
        }
        // Returns true while uploads may still be pending; results reach dataCallback
        // asynchronously through the internal callback.
        return true;
    }

    private void sendVideoMessage(Message message, final DataCallback<SendMessageProgress> dataCallback) {
        // A body whose URL is already set was uploaded before, so it is reported finished with no
        // upload.
        NewVideoMsgBody newVideoMsgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
        String localVideoThumbnailPath = newVideoMsgBody.getLocalPicPath();
        if (!TextUtils.isEmpty(newVideoMsgBody.getUrl())) {
            callbackFinished(message, dataCallback);
            return;
        }
        // Two upload routes: separate cover and video uploads when an identifier-specific provider
        // exists or the V2 switch is off, otherwise a single combined upload.
        if (hasFileSyncProvider || !VideoUploadGrayer.useVideoUploadV2()) {
            /**
             * 1、先上传封面
             * 2、再上传视频
             */
            if (!TextUtils.isEmpty(newVideoMsgBody.getPic())) {
                // A non-empty pic means the cover is already uploaded, so only the video upload
                // remains.
                handleVideoMessageUploadVideo(message, dataCallback);
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("message", message);
                // Uploads the local thumbnail as an image; on finish, its URL becomes the cover
                // and the video upload begins. Cover progress is not forwarded because this
                // listener's onProgress is empty.
                fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, localVideoThumbnailPath,
                        new FileUpdateListenerWrapper(new FileUpdateListener() {
                            @Override
                            public void onError(String code, String info) {
                                MessageLog.e(TAG, " video-image  error " + code + " " + info);
                                callbackFailed(message, dataCallback);
                                ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"video",type,code,info);
                                MonitorUtils.reportToSls(MODULE,type,userId,"video",code,info,null);
                            }
                            @Override
                            public void onFinish(String url, Map<String, Object> objectMap) {
                                newVideoMsgBody.setPic(url);
                                handleVideoMessageUploadVideo(message, dataCallback);
                            }

                            @Override
                            public void onProgress(int count) {

                            }
                        }), params, identifier);
            }
        } else {
            /**
             * 封面和视频一起上传
             */
            String localVideoPath = newVideoMsgBody.getLocalVideoPath();
            Map<String, Object> params = new HashMap<>();
            params.put("message", message);
            params.put("localPic", localVideoThumbnailPath);
            // The combined upload sends the video path and passes the thumbnail path as localPic
            // in params; the result map can return pic and videoId, which are copied only when
            // they are Strings.
            fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE_AND_VIDEO, localVideoPath,
                    new FileUpdateListenerWrapper(new FileUpdateListener() {
                        @Override
                        public void onError(String code, String info) {
                            MessageLog.e(TAG, " video  error " + code + " " + info);
                            callbackFailed(message, dataCallback);
                            ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"video",type,code,info);
                            MonitorUtils.reportToSls(MODULE,type,userId,"video",code,info,null);

                        }

                        @Override
                        public void onFinish(String url, Map<String, Object> objectMap) {
                            try {
                                newVideoMsgBody.setUrl(url);
                                if (objectMap.get("pic") instanceof String) {
                                    newVideoMsgBody.setPic((String) objectMap.get("pic"));
                                }
                                if (objectMap.get("videoId") instanceof String) {
                                    newVideoMsgBody.setVideoId((String) objectMap.get("videoId"));
                                }
                                // The URL is stored before validation, but success is reported
                                // only if it parses and has a non-empty path. A URL with only
                                // scheme and host, or a malformed one, falls through to the -5001
                                // failure.
                                URL u = new URL(url);
                                if (!TextUtils.isEmpty(u.getPath())) {
                                    callbackFinished(message, dataCallback);
                                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,"video",type);
                                    return;
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            callbackFailed(message, dataCallback);
                            ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"video",type,"-5001","url is null ");
                            MonitorUtils.reportToSls(MODULE,type,userId,"video","-5001","url is null ",null);
                        }

                        @Override
                        public void onProgress(int count) {
                            callbackProgress(message, count, dataCallback);
                        }
                    }), params, identifier);
        }
    }

    /**
     * 在图片上传成功后，开始上传视频
     *
     * @param message
     * @param dataCallback
     */
    private void handleVideoMessageUploadVideo(final Message message, final DataCallback<SendMessageProgress> dataCallback) {
        // Builds a fresh body from the message data and checks the URL again, so a video that
        // already has a URL is reported finished without re-uploading.
        final NewVideoMsgBody newVideoMsgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
        String videoPath = newVideoMsgBody.getLocalVideoPath();
        if (!TextUtils.isEmpty(newVideoMsgBody.getUrl())) {
            callbackFinished(message, dataCallback);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_VIDEO, videoPath,
                new FileUpdateListenerWrapper(new FileUpdateListener() {
            @Override
            public void onError(String code, String info) {
                MessageLog.e(TAG, " video  error " + code + " " + info);
                callbackFailed(message, dataCallback);
                ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"video",type,code,info);
                MonitorUtils.reportToSls(MODULE,type,userId,"video",code,info,null);
            }

            @Override
            public void onFinish(String url, Map<String, Object> objectMap) {
                try {
                    // With an identifier-specific provider the returned URL is kept as is.
                    // Otherwise only its path is kept and placed after CDN_VIDEO_PRE, so the
                    // returned host and query are dropped; for example, a path of /a/b.mp4 becomes
                    // the prefix followed by /a/b.mp4.
                    if (hasFileSyncProvider) {
                        newVideoMsgBody.setUrl(url);
                        callbackFinished(message, dataCallback);
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,"video",type);
                        return;
                    }else{
                        URL u = new URL(url);
                        if (!TextUtils.isEmpty(u.getPath())) {
                            newVideoMsgBody.setUrl(CDN_VIDEO_PRE+u.getPath());
                            callbackFinished(message, dataCallback);
                            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,"video",type);
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Reached when the URL is malformed or has an empty path; the message is reported
                // failed with code -5001.
                callbackFailed(message, dataCallback);
                ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"video",type,"-5001","url is null ");
                MonitorUtils.reportToSls(MODULE,type,userId,"video","-5001","url is null ",null);
            }

            @Override
            public void onProgress(int count) {
                callbackProgress(message, count, dataCallback);
            }
        }), params, identifier);
    }

    private void sendAudioMessage(Message message, final DataCallback<SendMessageProgress> dataCallback) {
        // Audio follows the same pattern: skip when a URL exists, else upload the local file and
        // store whatever URL comes back, with no check on it.
        final NewAudioMsgBody audioMsgBody = new NewAudioMsgBody(message.getOriginalData(), message.getLocalExt());
        String audioPath = audioMsgBody.getAudioLocalPath();
        if (!TextUtils.isEmpty(audioMsgBody.getUrl())) {
            callbackFinished(message, dataCallback);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_AUDIO, audioPath,
                new FileUpdateListenerWrapper(new FileUpdateListener() {
                    @Override
                    public void onError(String code, String info) {
                        MessageLog.e(TAG, " audio  error " + code + " " + info);
                        callbackFailed(message, dataCallback);
                        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"audio",type,code,info);
                        MonitorUtils.reportToSls(MODULE,type,userId,"audio",code,info,null);
                    }

                    @Override
                    public void onFinish(String url, Map<String, Object> objectMap) {
                        audioMsgBody.setUrl(url);
                        callbackFinished(message, dataCallback);
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,"audio",type);
                    }

                    @Override
                    public void onProgress(int count) {
                        callbackProgress(message, count, dataCallback);
                    }
                }), params, identifier);
    }

    private void sendImageMessage(Message message, boolean checkImage, final DataCallback<SendMessageProgress> dataCallback) {
        final HashMap<String, String> args = new HashMap<>();
        // Local to this one upload. When the check flag is set, only the first onFinish reports
        // the message finished and logs the check event; when the flag is clear, every onFinish
        // reports.
        final AtomicInteger finishCount = new AtomicInteger(0);
        final NewImageMsgBody imageMsgBody = new NewImageMsgBody(message.getOriginalData(),message.getLocalExt());
        String imageLocalPath = imageMsgBody.getLocalUrl();
        String imageUrl = imageMsgBody.getUrl();
        imageMsgBody.getLocalThumbnailPath();
        if (!TextUtils.isEmpty(imageUrl)) {
            callbackFinished(message, dataCallback);
            return;
        }
        MessageLog.d(TAG, "sendImageMessage doCheckImage = " + checkImage);
        final boolean doCheckImage = checkImage;
        Map<String, Object> params = new HashMap<>();
        params.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, imageLocalPath,
                new FileUpdateListenerWrapper(new FileUpdateListener() {
                    @Override
                    public void onError(String code, String info) {
                        MessageLog.e(TAG, " image  error " + code + " " + info);
                        callbackFailed(message, dataCallback);
                        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"image",type,code,info);
                        MonitorUtils.reportToSls(MODULE,type,userId,"image",code,info,null);
                    }

                    @Override
                    public void onFinish(String url, Map<String, Object> objectMap) {
                        imageMsgBody.setUrl(url);
                        // args carries the uploaded URL as imgNetUrl for the UT event, which is
                        // sent only for flagged images.
                        args.put("imgNetUrl", url);
                        MessageLog.d(TAG, "sendImageMessage upload file finished ");
                        if(finishCount.incrementAndGet()==1||!doCheckImage){
                            callbackFinished(message, dataCallback);
                            if (doCheckImage) {
                                UTLog.customEvent("ww_mnn_check_image", args);
                            }
                        }
                        // Success is committed to the monitor on every onFinish, even ones that
                        // skip the finished report.
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,"image",type);
                    }

                    @Override
                    public void onProgress(int count) {
                        callbackProgress(message, count, dataCallback);
                    }
                }), params, identifier);
    }

    private void sendFileMessage(final Message message, final DataCallback<SendMessageProgress> dataCallback) {
        // The original data is turned into a JSON string and parsed back so fileMeta.md5 can be
        // read; that md5 keys the UploadFileManager instance for this file.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
        final String md5 = jsonObject.getJSONObject("fileMeta").getString("md5");
        // When the manager says the file already exists, the message finishes at once and the flag
        // and manager are cleared, so a later send of the same md5 starts with a fresh manager.
        if (UploadFileManager.getInstance(md5).isHasExist()) {
            callbackFinished(message, dataCallback);
            UploadFileManager.getInstance(md5).setHasExist(false);
            UploadFileManager.removeManager(md5);
        } else {
            // Upload is followed by a commit step; the manager for this md5 is removed after any
            // terminal outcome (commit success, commit failure or upload failure).
            UploadFileManager.getInstance(md5).uploadFile(new UploadFileManager.OnUpload() {
                @Override
                public void onUploadSuccess() {
                    UploadFileManager.getInstance(md5).commitUploadFile(message, new UploadFileManager.OnUploadCommit() {
                        @Override
                        public void onCommitSuccess(Message message) {
                            callbackFinished(message, dataCallback);
                            UploadFileManager.removeManager(md5);
                        }

                        @Override
                        public void onCommitFailed(Message message) {
                            callbackFailed(message, dataCallback);
                            UploadFileManager.removeManager(md5);
                        }
                    });

                }

                @Override
                public void onUploadFailed() {
                    callbackFailed(message, dataCallback);
                    UploadFileManager.removeManager(md5);
                }

                @Override
                public void onUploadProgress(int progress) {
                    callbackProgress(message, progress, dataCallback);
                }
            });
        }
    }

    /**
     * Status 13 with progress -1 is what the internal callback in processBeforeSendRemote files as
     * a failure.
     */
    private void callbackFailed(Message message, DataCallback<SendMessageProgress> dataCallback) {
        SendMessageProgress sendMessageProgress = new SendMessageProgress();
        sendMessageProgress.setMessage(message);
        sendMessageProgress.setSendStatus(13);
        sendMessageProgress.setProgress(-1);
        dataCallback.onData(sendMessageProgress);
    }

    /**
     * Status 0 with progress 100; any status other than 11 or 13 is filed as a success by the
     * internal callback.
     */
    private void callbackFinished(Message message, DataCallback<SendMessageProgress> dataCallback) {
        SendMessageProgress sendMessageProgress = new SendMessageProgress();
        sendMessageProgress.setMessage(message);
        sendMessageProgress.setSendStatus(0);
        sendMessageProgress.setProgress(100);
        dataCallback.onData(sendMessageProgress);
    }

    /**
     * Throttles per client id. The first report for an id always goes out, and 0 and 100 always go
     * out. Example: 30 at t=1000 is sent, 40 at t=1300 is dropped (300 ms), and 50 at t=1600 is
     * sent.
     */
    private void callbackProgress(Message message, int progress, DataCallback<SendMessageProgress> dataCallback) {
        String clientId = message.getCode().getClientId();
        long now = System.currentTimeMillis();
        Long lastTime = lastProgressTimeMap.get(clientId);
        
        // 限流：只有超过间隔时间、或者进度为 0% 或 100% 时才回调
        if (lastTime != null && progress != 100 && progress != 0
                && (now - lastTime) < PROGRESS_THROTTLE_INTERVAL_MS) {
            return;
        }
        
        lastProgressTimeMap.put(clientId, now);
        lastProgressValueMap.put(clientId, progress);
        
        // 上传完成时清理缓存
        if (progress >= 100) {
            lastProgressTimeMap.remove(clientId);
            lastProgressValueMap.remove(clientId);
        }
        
        SendMessageProgress sendMessageProgress = new SendMessageProgress();
        sendMessageProgress.setMessage(message);
        // Status 11 makes the internal callback forward this report immediately without counting
        // it toward batch completion.
        sendMessageProgress.setSendStatus(11);
        sendMessageProgress.setProgress(progress);
        dataCallback.onData(sendMessageProgress);
    }

    /**
     * Removes the batch callback from the queue before onComplete, so the queue only holds batches
     * still in progress.
     */
    private void completeCallback(DataCallback dataCallback) {
        callbackQueue.remove(dataCallback);
        dataCallback.onComplete();
    }

    /**
     * Wraps every fileSyncProvider listener in this class. After onError or onFinish, later
     * progress events are dropped; onFinish sends progress 100 first, so the listener sees 100%
     * before the result. The flag is volatile so a finish on one thread is seen by progress calls
     * on another.
     */
    public static class FileUpdateListenerWrapper implements FileUpdateListener {
        private FileUpdateListener fileUpdateListener;
        private volatile boolean hasFinish = false;

        public FileUpdateListenerWrapper(FileUpdateListener fileUpdateListener) {
            this.fileUpdateListener = fileUpdateListener;
        }

        @Override
        public void onError(String code, String parameter) {
            hasFinish = true;
            fileUpdateListener.onError(code, parameter);
        }

        @Override
        public void onFinish(String url, Map<String, Object> objectMap) {
            hasFinish = true;
            fileUpdateListener.onProgress(100);
            fileUpdateListener.onFinish(url, objectMap);
        }

        @Override
        public void onProgress(int count) {
            if (hasFinish) {
                return;
            }
            fileUpdateListener.onProgress(count);
        }
    }
}
