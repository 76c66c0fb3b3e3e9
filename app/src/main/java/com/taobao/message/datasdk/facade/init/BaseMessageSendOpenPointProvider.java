/*
 * Prepares outgoing chat messages and uploads their media before they are sent remotely.
 * prepareMsg fills in sender and source data. processBeforeSendRemote sends each message, by type,
 * to an image, video or audio upload through a FileSyncProvider; any other type counts as done at
 * once. Each upload reports through callbackFailed, callbackFinished or callbackProgress into one
 * per-batch callback, which counts finished messages and delivers success and failure lists once
 * all have arrived. completeCallback then releases batch completions in the order the batches were
 * submitted, using the shared queue and state map.
 */
package com.taobao.message.datasdk.facade.init;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountUtils;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.openpoint.impl.FileSyncOpenPointHelper;
import com.taobao.message.datasdk.facade.util.VideoUploadGrayer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.taobao.message.pelviren.MonitorUtils;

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

public class BaseMessageSendOpenPointProvider implements IMessageSendOpenPointProvider {

    private static final String TAG = "BaseMessageSendOpenPointProvider";
    private static final String MODULE = "imMsgSendMedia";
    /**
     * Prefix for uploaded video URLs when the fallback provider is used. Only the path of the
     * returned URL is appended to it, so its host and query are dropped.
     */
    private static final String CDN_VIDEO_PRE = "https://amp-message.alicdn.com";

    /**
     * Account key: used for account lookups, and passed to every upload request.
     */
    private String identifier;
    private FileSyncProvider fileSyncProvider;
    /**
     * Used for the provider lookup and in every monitoring report.
     */
    private String type;
    /**
     * Read only by the monitoring reports.
     */
    private String userId;

    /**
     * Batch callbacks in the order processBeforeSendRemote registered them. completeCallback only
     * takes from the head.
     */
    private Queue<DataCallback> callbackQueue = new ConcurrentLinkedDeque<>();
    /**
     * Marks batches whose results have all arrived. An entry is removed as soon as its onComplete
     * has been called.
     */
    private Map<DataCallback, Boolean> callbackStateMap = new ConcurrentHashMap<>();

    /**
     * True only when FileSyncOpenPointHelper found a provider for this identifier and type. False
     * means the global ConfigManager provider is in use, which enables the V2 video path and the
     * CDN URL rewrite.
     */
    private boolean hasFileSyncProvider = false;

    public BaseMessageSendOpenPointProvider(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
        this.userId = AccountUtils.getUserId(identifier);
        // The specific provider wins. The ConfigManager fallback can still leave fileSyncProvider
        // null, which processBeforeSendRemote checks.
        fileSyncProvider = FileSyncOpenPointHelper.getFileSyncProvider(identifier, type);
        if (fileSyncProvider == null) {
            fileSyncProvider = ConfigManager.getInstance().getFileSyncProvider();
        } else {
            hasFileSyncProvider = true;
        }
    }

    /**
     * Gives messages without a sender the account registered under identifier, makes sure ext
     * exists, and tags each message with messageSource 2. It then reports the same list back
     * synchronously, with onData followed by onComplete.
     */
    @Override
    public boolean prepareMsg(List<Message> messages, DataCallback<List<Message>> callback) {
        for (Message message : messages) {
            IAccount account = AccountContainer.getInstance().getAccount(identifier);
            if (message.getSender() == null) {
                message.setSender(
                    Target.obtain(String.valueOf(account.getTargetType()), String.valueOf(account.getUserId())));
            }
            // Existing ext entries are kept; only the messageSource key is overwritten.
            if (message.getExt() == null) {
                message.setExt(new HashMap<String, Object>());
            }
            message.getExt().put("messageSource", 2);
        }
        callback.onData(messages);
        callback.onComplete();
        return true;
    }

    /**
     * Returns false without touching the callback when the list is empty or there is no provider.
     * Otherwise it returns true and answers asynchronously. Example with a text, an image and an
     * audio message: the text counts 1 at once, image success makes 2, and an audio failure makes
     * 3, which equals the size. The callback then gets [text, image], then [audio], then
     * onComplete in submission order.
     */
    @Override
    public boolean processBeforeSendRemote(final List<Message> messages,
        final DataCallback<List<SendMessageProgress>> callback) {
        if (CollectionUtil.isEmpty(messages)) {
            return false;
        }
        if (fileSyncProvider == null) {
            MessageLog.e(TAG, "processBeforeSendRemote failed, fileSyncProvider is null");
            return false;
        }
        MessageLog.d("MessageSender", "addCallback: " + callback);
        // Queued before any upload starts, so its place reflects call order even if its uploads
        // finish before those of earlier batches.
        callbackQueue.add(callback);
        // Counts messages with a final result. Only the call that reaches messages.size() delivers
        // the lists.
        final AtomicInteger finishCount = new AtomicInteger(0);
        // Synchronized lists, because results for one batch are added from several upload
        // listeners as well as from the loop below.
        final List<SendMessageProgress> successSendData = Collections.synchronizedList(new ArrayList<SendMessageProgress>());
        final List<SendMessageProgress> failedSendData = Collections.synchronizedList(new ArrayList<SendMessageProgress>());
        // One listener shared by every upload in the batch. It turns per-message results from the
        // helper methods into the batch lists.
        final DataCallback<SendMessageProgress> tempCallback
            = new DataCallback<SendMessageProgress>() {
            @Override
            public void onData(SendMessageProgress data) {
                // Status 11 is what callbackProgress sets. Progress is forwarded at once and does
                // not count toward finishCount.
                if (data.getSendStatus() == 11) {
                    if (callback != null) {
                        //if message send status is progressing, callback directly
                        callback.onData(Collections.singletonList(data));
                    }
                    return;
                }
                // Status 13 is what callbackFailed sets. Any other non-progress status, such as 0
                // from callbackFinished, counts as success.
                if (data.getSendStatus() == 13) {
                    failedSendData.add(data);
                    MessageLog.e(TAG, "processBeforeSendRemote failed, originData = " + (
                        data.getMessage() != null ? JSON.toJSONString(data.getMessage().getOriginalData()) : "null"));
                } else {
                    successSendData.add(data);
                    MessageLog.e(TAG, "processBeforeSendRemote success, originData = " + (
                        data.getMessage() != null ? JSON.toJSONString(data.getMessage().getOriginalData()) : "null"));
                }
                if (finishCount.incrementAndGet() == messages.size()) {
                    if (callback != null) {
                        // Both lists are sent even when one is empty, so the receiver always gets
                        // exactly two result calls per batch.
                        callback.onData(successSendData);
                        callback.onData(failedSendData);
                        completeCallback(callback);
                    }
                }
            }

            // The helpers in this class report failures through onData with status 13, so they
            // never call onError or onComplete here.
            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                //not use
            }

            @Override
            public void onComplete() {
                //不应该被执行到 忽略
            }
        };

        for (Message message : messages) {
            // In debug builds this reads a thumbnail path through an image body, whatever the
            // message type is.
            if (Env.isDebug()) {
                MessageLog.d("MessageSender", "processBeforeSendRemote: " + new NewImageMsgBody(message.getOriginalData(), message.getLocalExt()).getLocalThumbnailPath()
                     + " clientId:" + message.getCode().getClientId());
            }
            // 102: image, 105: video, 104: audio
            switch (message.getMsgType()) {
                case 102:
                    sendImageMessage(message, tempCallback);

                    break;
                case 105:
                    sendVideoMessage(message, tempCallback);
                    break;
                case 104:
                    sendAudioMessage(message, tempCallback);
                    break;
                // Types other than image, video and audio need no upload and count as success at
                // once, synchronously inside this loop. A batch made only of such messages
                // therefore finishes before this method returns.
                default:
                    SendMessageProgress progress = new SendMessageProgress();
                    progress.setMessage(message);
                    progress.setSendStatus(0);
                    progress.setProgress(100);
                    successSendData.add(progress);
                    if (finishCount.incrementAndGet() == messages.size() && callback != null) {
                        callback.onData(successSendData);
                        callback.onData(failedSendData);
                        completeCallback(callback);
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Marks this batch done, then keeps completing the head of the queue while the head is marked,
     * so onComplete runs in registration order. Example: batches A then B are queued and B
     * finishes first, so B is only marked. When A finishes, A completes and the loop completes B
     * as well. A batch stays pending as long as any earlier batch is unfinished.
     */
    private void completeCallback(DataCallback callback) {
        callbackStateMap.put(callback, true);
        DataCallback callbackTemp;
        do {
            callbackTemp = callbackQueue.peek();
            // containsKey is checked before get so that a missing entry is never unboxed.
            if (callbackTemp != null && callbackStateMap.containsKey(callbackTemp) && callbackStateMap.get(
                callbackTemp)) {
                callbackStateMap.remove(callbackTemp);
                callbackQueue.poll();
                MessageLog.d("MessageSender", "complete Callback: " + callbackTemp);
                callbackTemp.onComplete();
            } else {
                break;
            }
        } while (callbackTemp != null);
    }

    /**
     * An existing remote URL means the video was already uploaded, so it reports success without
     * uploading. Otherwise there are three routes: a combined V2 upload, a cover upload followed
     * by a video upload, or a direct video upload when a cover URL already exists.
     */
    private void sendVideoMessage(final Message message, final DataCallback<SendMessageProgress> callback) {
        final NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());

        if (!TextUtils.isEmpty(videoMsgBody.getUrl())) {
            //如果之前上传过 那么就直接当成成功处理
            callbackFinished(message, callback);
            return;
        }

        // The combined upload runs only with the fallback provider and when VideoUploadGrayer
        // enables it. A specific provider always takes the two-step path.
        if (!hasFileSyncProvider && VideoUploadGrayer.useVideoUploadV2()) {
            //视频消息走新的上传流程,原来的那套保留
            String mediaPath = videoMsgBody.getLocalPicPath();
            String localVideoPath = videoMsgBody.getLocalVideoPath();
            // The message and the local cover path travel with the video upload request.
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("message", message);
            extMap.put("localPic", mediaPath);
            fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE_AND_VIDEO,
                localVideoPath,
                new FileUpdateListenerWrapper(new FileUpdateListener() {

                    @Override
                    public void onError(String errCode, String errMsg) {
                        MessageLog.e(TAG, " video  error " + errCode + " " +errMsg);
                        callbackFailed(message, callback);
                        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "video", type,
                            errCode, errMsg);
                        MonitorUtils.slsReport(MODULE, type, userId,
                            "video", errCode,
                            errMsg,
                            null);
                    }

                    @Override
                    public void onProgress(int percentage) {
                        callbackProgress(message, percentage, callback);
                    }

                    @Override
                    public void onFinish(String urlLocation, Map<String, Object> extMap) {
                        // This extMap is the listener argument from the provider, not the request
                        // map. pic and videoId are applied only when they are strings.
                        try {
                            videoMsgBody.setUrl(urlLocation);
                            if (extMap.get("pic") instanceof String) {
                                videoMsgBody.setPic((String) extMap.get("pic"));
                            }
                            if (extMap.get("videoId") instanceof String) {
                                videoMsgBody.setVideoId((String) extMap.get("videoId"));
                            }
                            // The URL is stored on the body before this check. Success needs a URL
                            // that parses and has a non-empty path; otherwise, including on
                            // MalformedURLException, it falls through to the -5001 failure report.
                            URL url = new URL(urlLocation);
                            if (!TextUtils.isEmpty(url.getPath())) {
                                callbackFinished(message, callback);
                                ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "video",
                                    type);
                                return;
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        callbackFailed(message, callback);
                        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "video", type,
                            "-5001", "url is null ");
                        MonitorUtils.slsReport(MODULE, type, userId,
                            "video", "-5001", "url is null ",
                            null);
                    }
                }), extMap, identifier);
        } else {
            final String mediaPath = videoMsgBody.getLocalPicPath();
            // A cover URL that is already present skips the cover upload.
            if (!TextUtils.isEmpty(videoMsgBody.getPic())) {
                handleVideoMessageUploadVideo(message, callback);
            } else {
                Map<String, Object> extMap = new HashMap<>();
                extMap.put("message", message);
                fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE,
                    mediaPath,
                    new FileUpdateListenerWrapper(new FileUpdateListener() {

                        @Override
                        public void onError(String errCode, String errMsg) {
                            MessageLog.e(TAG, " video-image  error " + errCode + " " +errMsg);
                            callbackFailed(message, callback);
                            ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "video", type,
                                errCode, errMsg);
                            MonitorUtils.slsReport(MODULE, type, userId,
                                "video", errCode,
                                errMsg,
                                null);
                        }

                        // Cover upload progress is not forwarded, so the batch sees progress only
                        // from the video upload that follows.
                        @Override
                        public void onProgress(int percentage) {
                        }

                        @Override
                        public void onFinish(String urlLocation, Map<String, Object> extMap) {
                            //上传成功后 再上传视频
                            videoMsgBody.setPic(urlLocation);

                            // The video upload starts only after the cover URL has been stored.
                            handleVideoMessageUploadVideo(message, callback);
                        }
                    }), extMap, identifier);
            }
        }
    }

    /**
     * Uploads the local video file and stores the remote URL on success. It returns early with
     * success if a URL already exists.
     */
    private void handleVideoMessageUploadVideo(final Message message,
        final DataCallback<SendMessageProgress> callback) {
        final NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
        final String videoPath = videoMsgBody.getLocalVideoPath();

        if (!TextUtils.isEmpty(videoMsgBody.getUrl())) {
            //如果之前上传过 那么就直接当成成功处理
            callbackFinished(message, callback);
            return;
        }

        Map<String, Object> extMap = new HashMap<>();
        extMap.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_VIDEO,
            videoPath,
            new FileUpdateListenerWrapper(new FileUpdateListener() {

                @Override
                public void onError(String errCode, String errMsg) {
                    MessageLog.e(TAG, " video  error " + errCode + " " +errMsg);
                    callbackFailed(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "video", type,
                        errCode, errMsg);
                    MonitorUtils.slsReport(MODULE, type, userId,
                        "video", errCode,
                        errMsg,
                        null);
                }

                @Override
                public void onProgress(int percentage) {
                    callbackProgress(message, percentage, callback);
                }

                @Override
                public void onFinish(String urlLocation, Map<String, Object> extMap) {
                    try {
                        // With a specific provider the returned URL is stored unchanged.
                        if (hasFileSyncProvider) {
                            videoMsgBody.setUrl(urlLocation);
                            callbackFinished(message, callback);
                            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "video",
                                type);
                            return;
                        }
                        // With the fallback provider only the URL's path is kept and joined to
                        // CDN_VIDEO_PRE, so a result whose path is /a/b.mp4 becomes the prefix
                        // plus /a/b.mp4. An unparsable URL or an empty path falls through to the
                        // -5001 failure.
                        URL url = new URL(urlLocation);
                        if (!TextUtils.isEmpty(url.getPath())) {
                            videoMsgBody.setUrl(CDN_VIDEO_PRE + url.getPath());
                            callbackFinished(message, callback);
                            ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "video",
                                type);
                            return;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    callbackFailed(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "video", type,
                        "-5001", "url is null ");
                    MonitorUtils.slsReport(MODULE, type, userId,
                        "video", "-5001", "url is null ",
                        null);
                }
            }), extMap, identifier);
    }

    /**
     * Skips the upload if a URL exists. Otherwise it uploads the local audio file and stores the
     * returned URL as it is, without parsing it.
     */
    private void sendAudioMessage(final Message message, final DataCallback<SendMessageProgress> callback) {
        final NewAudioMsgBody audioMsgBody = new NewAudioMsgBody(message.getOriginalData(), message.getLocalExt());
        final String mediaPath = audioMsgBody.getAudioLocalPath();

        if (!TextUtils.isEmpty(audioMsgBody.getUrl())) {
            //如果之前上传过 那么就直接当成成功处理
            callbackFinished(message, callback);
            return;
        }

        Map<String, Object> extMap = new HashMap<>();
        extMap.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_AUDIO,
            mediaPath, new FileUpdateListenerWrapper(new FileUpdateListener() {

                @Override
                public void onError(String errCode, String errMsg) {
                    MessageLog.e(TAG, " audio  error " + errCode + " " +errMsg);
                    callbackFailed(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "audio", type,
                        errCode, errMsg);
                    MonitorUtils.slsReport(MODULE, type, userId,
                        "audio", errCode,
                        errMsg,
                        null);
                }

                @Override
                public void onProgress(int percentage) {
                    callbackProgress(message, percentage, callback);
                }

                @Override
                public void onFinish(String urlLocation, Map<String, Object> extMap) {
                    audioMsgBody.setUrl(urlLocation);
                    callbackFinished(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "audio", type);
                }
            }),
            extMap, identifier);
    }

    /**
     * Skips the upload if a URL exists. Otherwise it uploads the local image file and stores the
     * returned URL unchanged.
     */
    private void sendImageMessage(final Message message, final DataCallback<SendMessageProgress> callback) {
        final NewImageMsgBody imageMsgBody = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
        final String mediaPath = imageMsgBody.getLocalUrl();

        if (!TextUtils.isEmpty(imageMsgBody.getUrl())) {
            //如果之前上传过 那么就直接当成成功处理
            callbackFinished(message, callback);
            return;
        }

        Map<String, Object> extMap = new HashMap<>();
        extMap.put("message", message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE,
            mediaPath,
            new FileUpdateListenerWrapper(new FileUpdateListener() {

                @Override
                public void onError(String errCode, String errMsg) {
                    MessageLog.e(TAG, " image  error " + errCode + " " +errMsg);
                    callbackFailed(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE, "image", type,
                        errCode, errMsg);
                    MonitorUtils.slsReport(MODULE, type, userId,
                        "image", errCode,
                        errMsg,
                        null);
                }

                @Override
                public void onProgress(int percentage) {
                    callbackProgress(message, percentage, callback);
                }

                @Override
                public void onFinish(String urlLocation, Map<String, Object> extMap) {
                    imageMsgBody.setUrl(urlLocation);
                    callbackFinished(message, callback);
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE, "image", type);
                }
            }),
            extMap, identifier);
    }

    /**
     * Status 13 with progress -1 is how a failure reaches the batch callback.
     */
    private void callbackFailed(Message message, final DataCallback<SendMessageProgress> callback) {
        SendMessageProgress progress = new SendMessageProgress();
        progress.setMessage(message);
        progress.setSendStatus(13);
        progress.setProgress(-1);
        callback.onData(progress);
    }

    /**
     * Status 0 with progress 100 marks success.
     */
    private void callbackFinished(Message message, final DataCallback<SendMessageProgress> callback) {
        SendMessageProgress progress = new SendMessageProgress();
        progress.setMessage(message);
        progress.setSendStatus(0);
        progress.setProgress(100);
        callback.onData(progress);
    }

    /**
     * Status 11 carries the upload percentage, which is passed straight through to the batch's
     * caller.
     */
    private void callbackProgress(Message message, int percentage, final DataCallback<SendMessageProgress> callback) {
        SendMessageProgress progress = new SendMessageProgress();
        progress.setMessage(message);
        progress.setSendStatus(11);
        progress.setProgress(percentage);
        callback.onData(progress);
    }

    /**
     * Wraps each provider listener so that progress after a finish or an error is dropped. A
     * finish always produces a 100 percent progress update before onFinish. The flag is volatile,
     * so a value set on one thread is seen by progress calls on another.
     */
    private static class FileUpdateListenerWrapper implements FileUpdateListener {

        private volatile boolean hasFinish = false;

        private FileUpdateListener fileUpdateListener;

        FileUpdateListenerWrapper(FileUpdateListener fileUpdateListener) {
            this.fileUpdateListener = fileUpdateListener;
        }

        @Override
        public void onError(String errCode, String errMsg) {
            hasFinish = true;
            fileUpdateListener.onError(errCode, errMsg);
        }

        @Override
        public void onProgress(int percentage) {
            if (!hasFinish) {
                fileUpdateListener.onProgress(percentage);
            }
        }

        @Override
        public void onFinish(String urlLocation, Map<String, Object> extMap) {
            hasFinish = true;
            // Forwarded even though hasFinish is already set, so listeners see a final 100 percent
            // before the result.
            fileUpdateListener.onProgress(100);
            fileUpdateListener.onFinish(urlLocation, extMap);
        }
    }
}
