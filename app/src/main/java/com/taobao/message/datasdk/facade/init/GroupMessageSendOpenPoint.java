/*
 * Prepares outgoing group messages that carry media before they are sent remotely.
 * processBeforeSendRemote picks a handler by content type. Each handler uploads the local media,
 * through a file-sync provider or, for files, an upload manager keyed by MD5, then rewrites the
 * message content with the returned URL. Progress, failure and finish each become a
 * SendGroupMessageProgress built by one of three helpers, and failure and finish also call
 * onComplete. A video send chains two uploads, thumbnail first and then the video, and every
 * provider listener is wrapped so progress after an error or finish is dropped.
 */
package com.taobao.message.datasdk.facade.init;

import android.text.TextUtils;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewAudioMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.openpoint.impl.FileSyncOpenPointHelper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.file.UploadFileManager;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.host.IGroupMessageOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendGroupMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GroupMessageSendOpenPoint implements IGroupMessageOpenPoint {
    private static final String TAG = "GroupMessageSendOpenPoint";
    /**
     * Chosen once in the constructor: a provider registered for this identifier and type is used
     * if there is one, otherwise the global provider from ConfigManager.
     */
    private FileSyncProvider fileSyncProvider;
    /**
     * Host prefix for uploaded videos; only the path of the upload result is kept and placed after
     * this prefix.
     */
    private static final String CDN_VIDEO_PRE="https://amp-message.alicdn.com";
    private String identifier;
    private String type;

    public GroupMessageSendOpenPoint(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
        fileSyncProvider = FileSyncOpenPointHelper.getFileSyncProvider(identifier, type);
        if (fileSyncProvider == null) {
            fileSyncProvider = ConfigManager.getInstance().getFileSyncProvider();
        }
    }

    @Override
    public boolean processBeforeSendRemote(GroupMessage message, DataCallback<SendGroupMessageProgress> dataCallback) {
        MsgLog.d("GroupMessageSender", "processBeforeSendRemote: ");
        // Returns true for Image, Audio, Video and File, meaning the message is handled here and
        // its result arrives later through dataCallback; any other type returns false and nothing
        // is reported.
        boolean convert = true;

        switch (message.contentType) {
            case Image:
                sendImageMessage(message,dataCallback);
                break;
            case Audio:
                sendAudioMessage(message,dataCallback);
                break;
            case Video:
                sendVideoMessage(message,dataCallback);
                break;
            case File:
                sendFileMessage(message,dataCallback);
                break;
            default:
                convert = false;
        }

        return convert;
    }

    private void sendFileMessage(final GroupMessage groupMessage, final DataCallback<SendGroupMessageProgress> callback) {
        final Message message = groupMessage.toMessage();
        // Round-trips the original data through JSON to get a JSONObject view; fileMeta.md5 is the
        // key of the per-file UploadFileManager instance used below.
        JSONObject messageBody = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
        JSONObject fileMeta = messageBody.getJSONObject("fileMeta");
        final String md5 = fileMeta.getString("md5");
        // When the manager already marks the file as present, no upload is made: the message is
        // reported finished with its current content, and the manager is reset and removed so a
        // later send with the same MD5 starts fresh.
        if (UploadFileManager.getInstance(md5).isHasExist()) {
            //文件已上传,直接发送
            callbackFinished(groupMessage, callback);
            //发送完成后删除单例
            UploadFileManager.getInstance(md5).setHasExist(false);
            UploadFileManager.removeManager(md5);
            return;
        }
        //上传文件并注册监听
        UploadFileManager.getInstance(md5).uploadFile(new UploadFileManager.OnUpload() {
            @Override
            public void onUploadSuccess() {
                //上传成功commit
                UploadFileManager.getInstance(md5).commitUploadFile(message, new UploadFileManager.OnUploadCommit() {
                    @Override
                    public void onCommitSuccess(Message serverMessage) {
                        //文件发送完成
                        groupMessage.content = JSON.toJSONString(serverMessage.getOriginalData());
                        callbackFinished(groupMessage, callback);
                        //发送完成后删除单例
                        UploadFileManager.removeManager(md5);
                    }

                    @Override
                    public void onCommitFailed(Message message) {
                        callbackFailed(groupMessage, callback);
                        UploadFileManager.removeManager(md5);
                    }
                });
            }

            @Override
            public void onUploadFailed() {
                callbackFailed(groupMessage, callback);
                UploadFileManager.removeManager(md5);
            }

            @Override
            public void onUploadProgress(int progress) {
                callbackProgress(groupMessage, progress, callback);
            }
        });
    }

    private void sendImageMessage(final GroupMessage message, final DataCallback<SendGroupMessageProgress> callback) {
        Message imbaMessage = message.toMessage();
        final NewImageMsgBody imageMsgBody = new NewImageMsgBody(imbaMessage.getOriginalData(),imbaMessage.getLocalExt());
        String imageUrl = imageMsgBody.getUrl();
        // An image that already has a network URL needs no upload and is finished at once with its
        // content unchanged.
        boolean httpUrl = URLUtil.isNetUrl(imageUrl);
        if (httpUrl) {
            MsgLog.d(TAG, "callback finished, " + imageUrl);
            callbackFinished(message, callback);
            return;
        }
        // The Message is handed to the provider in the extra parameters under the key "message".
        Map<String,Object> param = new HashMap<>();
        param.put("message",imbaMessage);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, imageUrl,
                new FileUpdateListenerWrapper(new FileUpdateListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        MessageLog.e(TAG, " image  error " + errorCode + " " + errorMsg);
                        callbackFailed(message, callback);
                    }

                    @Override
                    public void onFinish(String url, Map<String, Object> exParam) {
                        // Only the URL inside the body changes; the body's serialized original
                        // data then becomes the new content.
                        imageMsgBody.setUrl(url);
                        message.content = JSON.toJSONString(imageMsgBody.getOriginData());
                        callbackFinished(message, callback);
                    }

                    @Override
                    public void onProgress(int progress) {
                        MessageLog.d(TAG, progress);
                        callbackProgress(message, progress, callback);
                    }
                }),
                param,
                identifier);
    }

    /**
     * Reports a step still in progress with status 11 and the given progress; it does not complete
     * the callback, so it may be called many times per send.
     */
    private void callbackProgress(GroupMessage message, int progress, DataCallback<SendGroupMessageProgress> callback) {
        SendGroupMessageProgress sendGroupMessageProgress = new SendGroupMessageProgress();
        sendGroupMessageProgress.message = message;
        sendGroupMessageProgress.sendStatus = 11;
        sendGroupMessageProgress.progress = progress;
        callback.onData(sendGroupMessageProgress);
    }

    /**
     * End of a failed send: progress -1, status 13, newMessageCreate set, then onComplete closes
     * the callback.
     */
    private void callbackFailed(GroupMessage message, DataCallback<SendGroupMessageProgress> callback) {
        SendGroupMessageProgress sendGroupMessageProgress = new SendGroupMessageProgress();
        sendGroupMessageProgress.progress = -1;
        sendGroupMessageProgress.message = message;
        sendGroupMessageProgress.sendStatus = 13;
        sendGroupMessageProgress.newMessageCreate = true;
        callback.onData(sendGroupMessageProgress);
        callback.onComplete();
    }

    /**
     * End of a successful send: progress 100, status 0, newMessageCreate set, then onComplete
     * closes the callback.
     */
    private void callbackFinished(GroupMessage message, DataCallback<SendGroupMessageProgress> callback) {
        SendGroupMessageProgress sendGroupMessageProgress = new SendGroupMessageProgress();
        sendGroupMessageProgress.progress = 100;
        sendGroupMessageProgress.message = message;
        sendGroupMessageProgress.sendStatus = 0;
        sendGroupMessageProgress.newMessageCreate = true;
        callback.onData(sendGroupMessageProgress);
        callback.onComplete();
    }

    /**
     * Wraps a listener so progress is forwarded only until the first error or finish; on finish it
     * first forwards progress 100, so the inner listener reaches 100 before its onFinish runs.
     */
    public static class FileUpdateListenerWrapper implements FileUpdateListener {

        /**
         * Set by onError or onFinish; volatile so a write from one thread is visible to a progress
         * call arriving on another.
         */
        private volatile boolean hasFinish = false;
        private FileUpdateListener fileUpdateListener;

        public FileUpdateListenerWrapper(FileUpdateListener fileUpdateListener) {
            this.fileUpdateListener = fileUpdateListener;
        }

        @Override
        public void onError(String s, String s1) {
            hasFinish = true;
            fileUpdateListener.onError(s, s1);
        }

        @Override
        public void onProgress(int i) {
            if (!hasFinish) {
                fileUpdateListener.onProgress(i);
            }
        }

        @Override
        public void onFinish(String s, Map<String, Object> map) {
            hasFinish = true;
            fileUpdateListener.onProgress(100);
            fileUpdateListener.onFinish(s, map);
        }
    }

    private void sendAudioMessage(final GroupMessage message, final DataCallback<SendGroupMessageProgress> callback) {

        final Message imbaMessage = message.toMessage();
        final NewAudioMsgBody audioMsgBody = new NewAudioMsgBody(imbaMessage.getOriginalData(),imbaMessage.getLocalExt());
        // The upload reads the body's local audio path, and the URL returned on success is written
        // back into the body.
        String audioUrl = audioMsgBody.getAudioLocalPath();
        Map<String,Object> param = new HashMap<>();
        param.put("message",imbaMessage);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_AUDIO, audioUrl,
                new FileUpdateListenerWrapper(new FileUpdateListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        MessageLog.e(TAG, " audio  error " + errorCode + " " + errorMsg);
                        callbackFailed(message, callback);
                    }

                    @Override
                    public void onFinish(String url, Map<String, Object> exParam) {
                        audioMsgBody.setUrl(url);
                        message.content = JSON.toJSONString(audioMsgBody.getOriginData());
                        callbackFinished(message, callback);
                    }

                    @Override
                    public void onProgress(int progress) {
                        callbackProgress(message, progress, callback);
                    }
                }),
                param,
                identifier);
    }

    private void sendVideoMessage(final GroupMessage message, final DataCallback<SendGroupMessageProgress> callback) {
        Message imbaMessage = message.toMessage();
        final NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(imbaMessage.getOriginalData(),imbaMessage.getLocalExt());

        String videoUrl = videoMsgBody.getUrl();
        // A video body without a URL is reported finished at once, with no upload.
        if (TextUtils.isEmpty(videoUrl)) {
            callbackFinished(message, callback);
            return;
        }
        String localPic = videoMsgBody.getLocalPicPath();
        String picUrl = videoMsgBody.getPic();


        Map<String,Object> param = new HashMap<>();
        param.put("message",imbaMessage);
        // First stage uploads the local thumbnail as an image with its progress ignored. Only
        // after it finishes does handleVideoMessageUploadVideo upload the video, so the progress
        // reported covers the video alone.
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, localPic,
                new FileUpdateListenerWrapper(new FileUpdateListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        MessageLog.e(TAG, " video-image  error " + errorCode + " " + errorMsg);
                        callbackFailed(message, callback);
                    }

                    @Override
                    public void onFinish(String url, Map<String, Object> exParam) {
                        // The body keeps the uploaded thumbnail URL, so the content serialized
                        // after the video upload carries both URLs.
                        videoMsgBody.setPic(url);
                        handleVideoMessageUploadVideo(message, videoMsgBody, callback);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                }),
                param,
                identifier);
    }

    /**
     * Second stage of a video send: uploads the file at the body's URL and, on success, stores a
     * prefixed path in the body and in the message content.
     */
    private void handleVideoMessageUploadVideo(final GroupMessage message, final NewVideoMsgBody videoMsgBody, final DataCallback<SendGroupMessageProgress> callback) {
        String videoUrl = videoMsgBody.getUrl();
        Map<String,Object> param = new HashMap<>();
        param.put("message",message);
        fileSyncProvider.uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_VIDEO, videoUrl, new FileUpdateListenerWrapper(new FileUpdateListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                MessageLog.e(TAG, " video  error " + errorCode + " " + errorMsg);
                callbackFailed(message, callback);
            }

            @Override
            public void onFinish(String url, Map<String, Object> exParam) {

                // Keeps only the path of the returned URL and puts CDN_VIDEO_PRE before it; for
                // example, a result whose path is /a/b.mp4 becomes CDN_VIDEO_PRE followed by
                // /a/b.mp4. A malformed URL or an empty path falls through to callbackFailed.
                try {
                    URL url1 = new URL(url);
                    String path = url1.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        path = CDN_VIDEO_PRE + path;
                        videoMsgBody.setUrl(path);
                        message.content = JSON.toJSONString(videoMsgBody.getOriginData());
                        callbackFinished(message, callback);
                        return;
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }

                callbackFailed(message, callback);
            }

            @Override
            public void onProgress(int progress) {
                callbackProgress(message, progress, callback);
            }
        }),
                param,
                identifier);

    }
}
