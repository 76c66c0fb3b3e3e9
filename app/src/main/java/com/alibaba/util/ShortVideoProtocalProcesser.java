/*
 * Uploads a local short video and its cover picture to a media CDN, sends the result as a peer or
 * group message, and converts video messages to and from the packed VideoMsg form.
 * uploadShortVideo chains two chunk uploads, cover first and then video. uploadAndSendVideoMessage
 * chooses one of three paths: reuse content that is already an http URL, upload through
 * HttpChannel, or upload through FileUploadMgr in handleTbUploadVideo. Each path that sends a
 * message ends in sendShortVideoMsg, which fills the MessageItem, calls updateVideoContent to keep
 * local copies and swap in the remote URLs, records timings and then dispatches. Uploads are
 * bracketed per resource path by WantuManager.uploadingStart and uploadingFinished. The unpack
 * methods decode incoming payloads and then call doTrickRemoveVideoTxtMsg, which takes the first
 * list entry's id and empties the list.
 */
package com.alibaba.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.EgoAccountHolder;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.http.HttpWanTuTranscodeTokenGetter;
import com.alibaba.mobileim.channel.http.HttpWanTuWebTokenGetter;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.VideoMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IVideoMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.upload.UploadManager;
import com.alibaba.mobileim.channel.upload.WantuFileChunkUpload;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.channel.wantu.WantuManager;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.NetUtils;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * 小视频协议处理类
 */
public class ShortVideoProtocalProcesser {

    static {
        // Runs once when the class is loaded and reports this class to ReportUtil under a fixed
        // id.
        ReportUtil.addClassCallTime(272392683);
    }

    private static String TAG = ShortVideoProtocalProcesser.class.getSimpleName();
    public static final String TAG_SHORT_VIDEO = "@sv@pub";

    /**
     * Starts an asynchronous cover-then-video chunk upload and returns at once with the controller
     * that both uploads share. In debug mode each failed input check throws
     * IllegalArgumentException. Otherwise it reports code 6 through interpret and returns an idle
     * controller, so interpret must be non-null on those paths. On success interpret receives one
     * MessageItem that carries the video URL, its file size and the cover preview URL.
     */
    public static WantuFileChunkUpload.VideoUploadController uploadShortVideo(final EgoAccount egoAccount, final IVideoMsg msg, final IWxCallback interpret, final int situationType) {
        // Created before any check so the caller always gets a controller, even when nothing is
        // started (Wantu disabled, bad input, or missing files).
        final WantuFileChunkUpload.VideoUploadController controller = new WantuFileChunkUpload.VideoUploadController();
        // When Wantu is disabled no upload starts and no callback fires; only the idle controller
        // is returned.
        if(WantuManager.isWantuEnabled()){
            if(egoAccount == null){
                if(IMChannel.DEBUG) {
                    throw new IllegalArgumentException("egoAccount object is null.");
                }else {
                    interpret.onError(6, "egoAccount object is null.");
                    WxLog.w(TAG + ".api", "egoAccount object is null.");
                    return controller;
                }
            }
            if(TextUtils.isEmpty(egoAccount.getID())){
                if(IMChannel.DEBUG) {
                    throw new IllegalArgumentException("egoAccount.getID() is empty.");
                }else {
                    interpret.onError(6, "egoAccount.getID() is empty.");
                    WxLog.w(TAG + ".api", "egoAccount.getID() is empty.");
                    return controller;
                }
            }
            if(msg == null) {
                if(IMChannel.DEBUG) {
                    throw new IllegalArgumentException("message is null");
                }else {
                    interpret.onError(6, "message is null");
                    WxLog.w(TAG + ".api", "message is null");
                    return controller;
                }
            }
            if(TextUtils.isEmpty(msg.getResource())){
                if(IMChannel.DEBUG) {
                    throw new IllegalArgumentException("message content is empty");
                }else {
                    interpret.onError(6, "message content is empty");
                    WxLog.w(TAG + ".api", "message content is empty");
                    return controller;
                }
            }
            // The resource is the local video file path and the pic is the local cover file path;
            // both are opened as files below.
            String localVideoPath = msg.getResource();
            String imgUrl = msg.getPic();
            if(!TextUtils.isEmpty(localVideoPath) && !TextUtils.isEmpty(imgUrl)){
                final File videoFile = new File(localVideoPath);
                final File picFile = new File(imgUrl);
                // If either path is not an existing regular file, nothing is uploaded and
                // interpret gets no callback at all.
                if(videoFile.isFile() && picFile.isFile()){
                    final long videoSize=videoFile.length();
                    final long imgSize=picFile.length();
                    // The combined size lets both callbacks report one 0–100 scale. Example: cover
                    // 200 and video 800 give totalSize 1000.
                    final long totalSize = videoSize+imgSize;
                    // Shared by both callbacks. The cover callback fills the preview URL first,
                    // then the video callback adds the resource URL and size and hands the item to
                    // interpret.
                    final MessageItem retMsg = new MessageItem();
                    WantuFileChunkUpload.WantuUploadCallback videoCallback = new WantuFileChunkUpload.WantuUploadCallback() {
                        @Override
                        public void onSuccess(Object... data) {
                            if(interpret != null){
                                // Only an UploadTask in the first slot is accepted; anything else
                                // is routed to this callback's own onError with code 400.
                                if(data != null && data[0] instanceof UploadTask){
                                    UploadTask uploadTask = (UploadTask) data[0];
                                    retMsg.setResource(uploadTask.getResult().url);
                                    retMsg.setFileSize(uploadTask.getResult().fileSize);
                                    interpret.onSuccess(retMsg);
                                }else{
                                    onError(400, "wantu upload returned fileUrl is empty !");
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            WxLog.e(TAG, "wantuVideoUpload Error ! code = " + code + " info = "+ info);
                            if(interpret != null) {
                                interpret.onError(code, info);
                            }
                        }

                        @Override
                        public void onProgress(long progress) {
                            if(interpret != null) {
                                // The video is counted after the whole cover. With imgSize 200 and
                                // totalSize 1000, a video progress of 400 reports
                                // (400+200)*100/1000 = 60.
                                interpret.onProgress((int)((progress + imgSize)*100 / totalSize));
                            }
                        }
                    };
                    // Built before the cover callback so that callback can capture it. It is
                    // started only from the cover's onSuccess, so the two uploads run one after
                    // the other.
                    final WantuFileChunkUpload videoUpload = new WantuFileChunkUpload(egoAccount, localVideoPath, videoCallback,0, 0, controller);

                    WantuFileChunkUpload.WantuUploadCallback imgCallback = new WantuFileChunkUpload.WantuUploadCallback() {
                        @Override
                        public void onSuccess(Object... data) {
                            if(data != null && data[0] instanceof UploadTask){
                                UploadTask uploadTask = (UploadTask) data[0];
                                retMsg.setPreviewUrl(uploadTask.getResult().url);
                            }else{
                                onError(400, "wantu upload returned fileUrl is empty !");
                            }
                            // Chaining the video start here means the preview URL is already set
                            // on retMsg before the video callback passes retMsg on.
                            videoUpload.upload(situationType);//start video upload
                        }

                        @Override
                        public void onError(int code, String info) {
                            WxLog.e(TAG, "wantuFramePicUpload Error ! code = " + code + " info = "+ info);
                            if(interpret != null) {
                                interpret.onError(code, info);
                            }
                        }

                        @Override
                        public void onProgress(long progress) {
                            if(interpret != null) {
                                // The cover's share is scaled against the combined total. With
                                // imgSize 200 and totalSize 1000, a cover progress of 200 reports
                                // 20.
                                interpret.onProgress((int)(progress*100 / totalSize));
                            }
                        }
                    };
                    //first upload the picture, then the video
                    WantuFileChunkUpload imgUpload = new WantuFileChunkUpload(egoAccount, imgUrl, imgCallback, 0, 1, controller);
                    imgUpload.upload(situationType);
                }
            }
            // Logged whenever Wantu is enabled and the input checks pass, including when the files
            // were missing and no upload started.
            WxLog.i(TAG + ".api", "uploadChunkFile");
        }
        return controller;
    }

    /**
     * Serialises an outgoing video message into item's data. Content must be non-empty, or
     * IllegalArgumentException is thrown, and msg must be an IVideoMsg or the cast fails. The
     * cover and video URLs pass through WXUtil.checkHttpUrl, and the duration is stored in
     * VideoMsg's time field.
     */
    public static void packP2PShortVideoMessage(IMsg msg, MsgItem item) {
        if (TextUtils.isEmpty(msg.getContent())) {
            throw new IllegalArgumentException("视频消息应该包含视频的url:IMsg#getContent()");
        }
        IVideoMsg videoMsgCopy = (IVideoMsg) msg;
        VideoMsg videoMsg = new VideoMsg();
        videoMsg.setId(videoMsgCopy.getID());
        videoMsg.setPic(WXUtil.checkHttpUrl(videoMsgCopy.getPic()));
        videoMsg.setPicW(videoMsgCopy.getPicW());
        videoMsg.setPicH(videoMsgCopy.getPicH());
        videoMsg.setResource(WXUtil.checkHttpUrl(videoMsgCopy.getResource())); //视频url
        videoMsg.setService(videoMsgCopy.getService());//添加service 字段
        videoMsg.setTime(videoMsgCopy.getDuration());//视频时间
        videoMsg.setSize(videoMsgCopy.getSize());//视频大小
        videoMsg.setDegrade_text(videoMsgCopy.getDegrade_text());
        item.setData(videoMsg.packData());
    }

    /**
     * Builds the same VideoMsg as packP2PShortVideoMessage, with the same preconditions. It
     * returns the packed bytes as a String decoded with the platform default charset, for group
     * sends.
     */
    public static String packTribeShortVideoMessage(IMsg msg) {
        if (TextUtils.isEmpty(msg.getContent())) {
            throw new IllegalArgumentException("视频消息应该包含视频的url:IMsg#getContent()");
        }
        IVideoMsg videoMsgCopy = (IVideoMsg) msg;
        VideoMsg videoMsg = new VideoMsg();
        videoMsg.setId(videoMsgCopy.getID());
        videoMsg.setPic(WXUtil.checkHttpUrl(videoMsgCopy.getPic()));
        videoMsg.setPicW(videoMsgCopy.getPicW());
        videoMsg.setPicH(videoMsgCopy.getPicH());
        videoMsg.setResource(WXUtil.checkHttpUrl(videoMsgCopy.getResource())); //视频url
        videoMsg.setService(videoMsgCopy.getService());//添加service 字段
        videoMsg.setTime(videoMsgCopy.getDuration());//视频时间
        videoMsg.setSize(videoMsgCopy.getSize());//视频大小
        videoMsg.setDegrade_text(videoMsgCopy.getDegrade_text());
        //此处相当于p2pshortVideo中packData()函数
        return new String(videoMsg.packData());
    }

    /**
     * The content is Base64 (flags 0) of a packed VideoMsg. Only a zero result from unpackData
     * counts as success; then the fields are copied back into retMsg and msgList is folded into
     * it. Any other result leaves retMsg and msgList untouched.
     */
    public static void reworkCloudVideoMessage(MessageItem retMsg, List<IMsg> msgList) {
        byte[] videoByte = Base64.decode(retMsg.getContent().trim(), 0);
        VideoMsg videoMsg = new VideoMsg();
        if(videoMsg.unpackData(videoByte) == 0){
            retMsg.setPic(videoMsg.getPic());
            retMsg.setPicW(videoMsg.getPicW());
            retMsg.setPicH(videoMsg.getPicH());
            retMsg.setDuration(videoMsg.getTime());
            retMsg.setSize(videoMsg.getSize());
            retMsg.setService(videoMsg.getService());
            retMsg.setResource(videoMsg.getResource());
            retMsg.setDegrade_text(videoMsg.getDegrade_text());

            doTrickRemoveVideoTxtMsg(msgList, videoMsg, retMsg);
        }
    }

    /**
     * Returns false whenever Wantu is disabled, whatever the network state; otherwise it returns
     * NetUtils' connection check.
     */
    public static boolean isWantuThinkNetConnected() {
        if(WantuManager.isWantuEnabled()){
            return NetUtils.isConnection();
        }
        return false;
    }

    /**
     * Uploads a video and cover for publishing without sending a message. When the upload starts,
     * it returns HttpChannel's own controller. The local controller is returned only when Wantu is
     * disabled or no account exists for uid, and in those cases cb gets no callback.
     */
    public static WantuFileChunkUpload.VideoUploadController uploadAndPublishVideo(String uid, String localVideoPath, String imageUrl, final IWxCallback cb) {
        // Monotonic start time, used to compute the upload duration that is reported on success.
        final long elapseTime = SystemClock.elapsedRealtime();
        final WantuFileChunkUpload.VideoUploadController controller = new WantuFileChunkUpload.VideoUploadController();
        if (WantuManager.isWantuEnabled()) {
            final EgoAccount egoAccount = EgoAccountHolder.getInstance().getEgoAccount(uid);
            if (egoAccount == null) {
                WxLog.d(TAG + "pub", " EgoAccountHolder.getInstance().getEgoAccount() is null");
                return controller;
            }
            // A throwaway item that carries only the two local paths into HttpChannel; the rest of
            // the message data is not needed for publishing.
            final MessageItem mMsg = new MessageItem();
            mMsg.setResource(localVideoPath);
            mMsg.setPic(imageUrl);
            // Marks the upload as running, keyed by the local video path. Both callbacks below
            // clear the mark with the same key, on success and on failure.
            WantuManager.getInstance().uploadingStart(mMsg.getResource());
            return HttpChannel.getInstance().uploadVideoToWantuCDN(egoAccount, mMsg, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    WantuManager.getInstance().uploadingFinished(mMsg.getResource());
                    if(cb != null) {
                        cb.onSuccess(result);
                    }
                    // Success is recorded after cb runs, with the elapsed milliseconds and the
                    // item's size.
                    AppMonitorWrapper.alarmCommitSuccess("WantuChunkUpload", "uploadForTranscode", "duration = " + (SystemClock.elapsedRealtime() - elapseTime) + ",size = " + Integer.toString(mMsg.getSize()));
                }

                @Override
                public void onError(final int errorCode, final String errorMessage) {
                    // For this code, debug builds throw from a task posted to the WxThreadHandler
                    // thread, so the failure surfaces there instead of inside this callback;
                    // release builds only log it.
                    if(errorCode == -10) {
                        if(SysUtil.isDebug()){
                            WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(errorCode + errorMessage);
                                }
                            });
                        } else {
                            WxLog.e(TAG, errorCode + errorMessage);
                        }
                    }
                    if(SysUtil.isDebug()){
                        WxLog.d("@sv", errorCode + errorMessage);
                    }
                    WantuManager.getInstance().uploadingFinished(mMsg.getResource());

                    AppMonitorWrapper.alarmCommitFail("WantuChunkUpload", "uploadForTranscode", String.valueOf(errorCode), errorMessage);
                    // WantuManager handles the error code before the caller's callback receives
                    // it.
                    WantuManager.handleUploadErrorCode(errorCode, errorMessage);
                    if(cb != null){
                        cb.onError(errorCode, errorMessage);
                    }
                }

                @Override
                public void onProgress(int i) {
                    if(cb != null) cb.onProgress(i);
                }
            }, 102);
        } else {
            WxLog.d(TAG + "@sv", "Wantu not Enabled");
        }
        return controller;
    }

    /**
     * Sends a video whose content is already an http or https URL, for example one uploaded
     * earlier. It reports 100% progress first and then sends through sendShortVideoMsg. Any other
     * content only logs, and cb gets no callback.
     */
    public static void createAndSendVideoMessage(EgoAccount wxContext, IWxCallback cb, IVideoMsg mMsg, int wxType, int uploadType, String target, long tribeCode) {
        long elapseTime = SystemClock.elapsedRealtime();
        // startsWith("http") accepts both http and https URLs; a local path such as
        // "/sdcard/v.mp4" fails the check.
        if(mMsg != null && mMsg.getContent() != null && mMsg.getContent().startsWith("http")) {//说明已经上传过
            if(cb != null) {
                cb.onProgress(100);
            }
            MessageItem msgItem =  new MessageItem();
            msgItem.setResource(mMsg.getResource());
            msgItem.setPic(mMsg.getPic());
            msgItem.setFileSize(mMsg.getSize());
            sendShortVideoMsg(msgItem, mMsg, elapseTime, uploadType, wxContext, cb, target, wxType, tribeCode);
        } else {
            WxLog.d(TAG + "@sv", "STVideoMsg  not ready, msg doesn't have http/https start url content");
        }
    }

    /**
     * Tries three paths in order: content that is already a URL is sent directly, an enabled Wantu
     * uploads through HttpChannel and then sends, and otherwise, for the app id checked below, the
     * upload goes through FileUploadMgr. Outside the first branch mMsg must be non-null, because
     * it is dereferenced there.
     */
    public static void uploadAndSendVideoMessage(final EgoAccount wxContext, final IWxCallback cb, final IVideoMsg mMsg, final int wxType, final int uploadType, final String target, final long tribeCode) {
        final long elapseTime = SystemClock.elapsedRealtime();
        if(mMsg != null && mMsg.getContent() != null && mMsg.getContent().startsWith("http")) {//说明已经上传过
            if(cb != null) {
                cb.onProgress(100);
            }
            MessageItem msgItem =  new MessageItem();
            msgItem.setResource(mMsg.getResource());
            msgItem.setPic(mMsg.getPic());
            msgItem.setFileSize(mMsg.getSize());
            sendShortVideoMsg(msgItem, mMsg, elapseTime, uploadType, wxContext, cb, target, wxType, tribeCode);
        } else if(WantuManager.isWantuEnabled()){
            // Bracketed by uploadingFinished in both the success and error callbacks, using the
            // same resource key.
            WantuManager.getInstance().uploadingStart(mMsg.getResource());
            //先上传视频到Wantu,再发送消息
            HttpChannel.getInstance().uploadVideoToWantuCDN(wxContext, mMsg, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    WantuManager.getInstance().uploadingFinished(mMsg.getResource());
                    // The upload must return exactly one MessageItem, which then carries the
                    // remote URLs into sendShortVideoMsg; any other result is reported as error
                    // code 0 with an empty message.
                    if(null != result && result.length == 1 && result[0] instanceof MessageItem) {
                        //统计发送消息耗时
                        sendShortVideoMsg((MessageItem)result[0], mMsg, elapseTime, uploadType, wxContext, cb, target, wxType, tribeCode);
                    } else {
                        if(cb != null) {
                            cb.onError(0, "");
                        }
                    }
                }

                @Override
                public void onError(final int errorCode, final String errorMessage) {
                    if(errorCode == -10) {
                        if(SysUtil.isDebug()){
                            WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(errorCode + errorMessage);
                                }
                            });
                        } else {
                            WxLog.e(TAG, errorCode + errorMessage);
                        }
                    }
                    if(SysUtil.isDebug()){
                        WxLog.d("@sv", errorCode + errorMessage);
                    }
                    WantuManager.getInstance().uploadingFinished(mMsg.getResource());

                    AppMonitorWrapper.alarmCommitFail("WantuChunkUpload", "upload", String.valueOf(errorCode), errorMessage);
                    WantuManager.handleUploadErrorCode(errorCode, errorMessage);
                    if(cb != null){
                        cb.onError(errorCode, errorMessage);
                    }
                    // The failure duration runs from method entry. Only uploadType 0 and 1 record
                    // the failure event; other values skip it.
                    long duration = SystemClock.elapsedRealtime() - elapseTime;
                    if(uploadType == 0) {
                        CommitManager.commitEvent("Video_Upload_Fail", "Page_WangXin_Chat", duration,
                                "size", Integer.toString(mMsg.getSize()));
                    } else if(uploadType == 1) {
                        CommitManager.commitEvent("Video_Upload_Fail", "Page_WangXin_Chat", duration,
                                "size", Integer.toString(mMsg.getSize()));
                    }
                }

                @Override
                public void onProgress(int i) {
                    if(cb != null) {
                        cb.onProgress(i);
                    }
                }
            }, 101);
        } else if(IMChannel.getAppId() == 3) {//淘宝消息走淘宝上传

            // Used only when Wantu is disabled and the app id equals 3; the start time is passed
            // on so the send duration covers the whole upload.
            handleTbUploadVideo(wxContext, cb, mMsg, wxType, uploadType, target, tribeCode, elapseTime);

        } else {
            WxLog.d(TAG + "@sv", "Wantu not Enabled");
        }
    }

    /**
     * Uploads the cover and then the video through FileUploadMgr, then sends. mMsg must implement
     * ISendVideoMsg, or a RuntimeException is thrown before any work starts. Content holds the
     * local video path and pic holds the local cover path.
     */
    private static void handleTbUploadVideo(final EgoAccount wxContext, final IWxCallback cb, final IVideoMsg mMsg, final int wxType, final int uploadType,
                                            final String target, final long tribeCode, final long elapseTime) {
        if(!(mMsg instanceof WXMsgSendHandler.ISendVideoMsg)) {
            throw new RuntimeException("Msg not instanceof ISendVideoMsg, please let Message class implements ISendVideoMsg, developer!!");
        } else {
            final String tempLocalFilePath = mMsg.getContent();
            // Despite its name, degradeTextContent holds mMsg.getPic(), the local cover file path
            // that is uploaded first.
            final String degradeTextContent = mMsg.getPic();
            File videoFile = new File(tempLocalFilePath);
            final File picFile = new File(degradeTextContent);
            if(videoFile.isFile() && picFile.isFile()) {

                // Network is checked before uploadingStart, so an offline attempt returns without
                // leaving an upload marked as running.
                if(!SysUtil.checkNetAvailable()){
                    if(cb != null) {
                        cb.onError(0, "without network");
                    }
                    return;
                }
                final long videoSize=videoFile.length();
                if(IMChannel.DEBUG) {
                    WxLog.d(TAG + "@sv", "videoSize =" +videoSize);
                }
                final long imgSize=picFile.length();
                if(IMChannel.DEBUG) {
                    WxLog.d(TAG + "@sv", "imgSize =" +imgSize);
                }
                // Worked numbers used by the progress comments below: imgSize 100, videoSize 900,
                // totalSize 1000.
                final long totalSize = videoSize+imgSize;

                WantuManager.getInstance().uploadingStart(mMsg.getResource());

                // Type 1 builds the cover task and type 0 the video task; both are built up front
                // so the nested listener can enqueue the video later.
                final UploadFileInfo mCoverInfo = genUploadFileInfo(1, degradeTextContent);
                final UploadFileInfo mVideoInfo = genUploadFileInfo(0, tempLocalFilePath);

                FileUploadMgr.getInstance().addTask(mCoverInfo, new FileUploadBaseListener() {
                    // The timer covers the cover step. It is cancelled when the cover finishes, so
                    // the 30-second limit counts from the cover's start until the cover ends.
                    Timer timer = new Timer();

                    @Override
                    public void onError(String s, String s1, String info) {
                        if(timer != null) {
                            timer.cancel();
                        }
                        WxLog.i(TAG, "FileUploadMgr onError s=" + s + ",s1=" + s1 + ",info" + info);
                        int errCode = 0;
                        if(cb != null) {
                            try {
                                errCode = TextUtils.isEmpty(s)?0:Integer.valueOf(s);
                            } catch (NumberFormatException e) {
                                info += e.toString();
                            }
                            cb.onError(errCode, info);
                        }
                        if(SysUtil.isDebug()){
                            WxLog.d("@sv", errCode + info);
                        }
                        WantuManager.getInstance().uploadingFinished(mMsg.getResource());

                        AppMonitorWrapper.alarmCommitFail("WantuChunkUpload", "upload", String.valueOf(errCode), info);
                        long duration = SystemClock.elapsedRealtime() - elapseTime;
                        if(uploadType == 0) {
                            CommitManager.commitEvent("Video_Upload_Fail", "Page_WangXin_Chat", duration,
                                    "size", Integer.toString(mMsg.getSize()));
                        } else if(uploadType == 1) {
                            CommitManager.commitEvent("Video_Upload_Fail", "Page_WangXin_Chat", duration,
                                    "size", Integer.toString(mMsg.getSize()));
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.i("timer", "timer start");
                        if (timer != null){
                            // When the task fires on the Timer thread, it stops the timer, removes
                            // the cover task from FileUploadMgr and runs this listener's onError
                            // with code "0" and info "timeout".
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Log.i("timer", "timer cancel");
                                    timer.cancel();
                                    FileUploadMgr.getInstance().removeTask(mCoverInfo);
                                    onError("0","timeout","timeout");
                                }
                            }, 30 * 1000);
                        }
                    }

                    @Override
                    public void onFinish(UploadFileInfo uploadFileInfo, String url) {
                        if(timer != null) {
                            timer.cancel();
                        }
                        WxLog.i(TAG, "FileUploadMgr onFinish url=" + url);
                        // This item collects the upload results: the cover URL now, and the video
                        // URL and size when the video finishes.
                        final MessageItem msgItem = new MessageItem();
                        msgItem.setPreviewUrl(url);
                        // The video task is queued only after the cover finishes, so the two
                        // uploads never overlap.
                        FileUploadMgr.getInstance().addTask(mVideoInfo, new FileUploadBaseListener() {
                            @Override
                            public void onProgress(int i) {
                                if (IMChannel.DEBUG) {
                                    WxLog.d(TAG + "@sv", "onVideoUploadProgress = " + i);
                                }
                                // The video is counted after the full cover. With the numbers
                                // above, 50% of the video reports (900*50 + 100*100)/1000 = 55.
                                float percent=(videoSize * i + imgSize * 100.f) / totalSize;
                                if(cb != null) {
                                    cb.onProgress((int)percent);
                                }
                            }

                            @Override
                            public void onFinish(String url) {
                                WxLog.i(TAG, "FileUploadMgr onFinish s=" + url);
                            }

                            @Override
                            public void onFinish(final UploadFileInfo uploadFileInfo, String url) {
                                // java.util.Timer.cancel has no effect on a timer that is already
                                // cancelled, so calling it again here is harmless.
                                if(timer != null) {
                                    timer.cancel();
                                }
                                WxLog.i(TAG, "FileUploadMgr onFinish url=" + url);
                                WantuManager.getInstance().uploadingFinished(mMsg.getResource());
                                // A null upload info is reported as error code 0 with an empty
                                // message; otherwise the video URL completes msgItem and the
                                // message is sent.
                                if(uploadFileInfo != null) {
                                    msgItem.setResource(url);
                                    // The size comes from mMsg's stored size, not from the upload
                                    // result.
                                    msgItem.setFileSize(mMsg.getSize());
                                    sendShortVideoMsg(msgItem, mMsg, elapseTime, uploadType, wxContext, cb, target, wxType, tribeCode);
                                } else {
                                    if(cb != null) {
                                        cb.onError(0, "");
                                    }
                                }
                            }

                            @Override
                            public void onError(String s, String s1) {
                                WxLog.i(TAG, "FileUploadMgr onError s=" + s + ",s1=" + s1);
                            }

                            // Error handling for the video step; it matches the cover's onError,
                            // including code parsing and the failure events.
                            @Override
                            public void onError(String s, String s1,String info) {
                                if(timer != null) {
                                    timer.cancel();
                                }
                                int errCode = 0;
                                if(cb != null) {
                                    try {
                                        errCode = TextUtils.isEmpty(s)?0:Integer.valueOf(s);
                                    } catch (NumberFormatException e) {
                                        info += e.toString();
                                    }
                                    cb.onError(errCode, info);
                                }
                                if(SysUtil.isDebug()){
                                    WxLog.d("@sv", errCode + info);
                                }
                                WantuManager.getInstance().uploadingFinished(mMsg.getResource());

                                AppMonitorWrapper.alarmCommitFail("WantuChunkUpload", "upload", String.valueOf(errCode), info);
                                WantuManager.getInstance().uploadingFinished(mMsg.getResource());
                                long duration = SystemClock.elapsedRealtime() - elapseTime;
                                if(uploadType == 0) {
                                    CommitManager.commitEvent("Video_Upload_Fail", "Page_WangXin_Chat", duration,
                                            "size", Integer.toString(mMsg.getSize()));
                                } else if(uploadType == 1) {
                                    CommitManager.commitEvent("Video_Upload_Fail", "Page_WangXin_Chat", duration,
                                            "size", Integer.toString(mMsg.getSize()));
                                }
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i) {
                        if (IMChannel.DEBUG) {
                            WxLog.d(TAG + "@sv", "onCoverUploadProgress = " + i);
                        }
                        // The cover fills only its share of the bar. With the numbers above, 50%
                        // of the cover reports 100*50/1000 = 5.
                        float percent=imgSize * i * 1.0F / totalSize;
                        if(cb != null) {
                            cb.onProgress((int)percent);
                        }
                    }

                    @Override
                    public void onFinish(String s) {
                        WxLog.i(TAG, "FileUploadMgr onFinish s=" + s);
                    }

                    @Override
                    public void onError(String s, String s1) {
                        WxLog.i(TAG, "FileUploadMgr onError s=" + s + ",s1=" + s1);
                    }
                });
            } else {
                // Reached when either path is not an existing regular file; cb gets code 0, and no
                // upload is started or marked.
                if(cb != null) {
                    cb.onError(0, "without network");
                }
            }
        }
    }

    /**
     * Builds an upload task for filePath with a listener that only logs. Type 0 and type 1 both
     * set the same business code, and any other type leaves the business code unset. The callbacks
     * the callers act on come from the listener passed to addTask, not from this one.
     */
    private static UploadFileInfo genUploadFileInfo(final int type, final String filePath){
        UploadFileInfo info = new UploadFileInfo();
        info.setListener(new FileUploadBaseListener() {
            @Override
            public void onStart() {
                WxLog.i(TAG, "FileUploadMgr onStart");
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onFinish(String s) {
                WxLog.i(TAG, "FileUploadMgr onFinish s=" + s);
            }

            @Override
            public void onFinish(UploadFileInfo uploadFileInfo, String s) {
                WxLog.i(TAG, "FileUploadMgr onFinish s=" + s);

            }

            @Override
            public void onError(String s, String s1) {
                WxLog.i(TAG, "FileUploadMgr onError s=" + s + ",s1=" + s1);
            }

            @Override
            public void onError(String s, String s1, String info) {
                WxLog.i(TAG, "FileUploadMgr onError s=" + s + ",s1=" + s1);
            }
        });
        info.setFilePath(filePath);
        if (type == 0){
            if (IMChannel.DEBUG) {
                Log.d("UploadManager@sv", "using video bizcode:wantu_wangwang");
            }
            info.setBizCode("wantu_wangwang");
        } else if (type == 1){
            if (IMChannel.DEBUG) {
                Log.d("UploadManager@sv", "using image bizcode:wantu_wangwang");
            }
            info.setBizCode("wantu_wangwang");
        }
        return info;
    }

    /**
     * Final step of every send path. It copies metadata from mMsg onto msgItem and keeps msgItem's
     * size unless that size is zero. It sets the service to "wantu" and moves mMsg's stored paths
     * to the remote URLs. It then records the duration since elapseTime and sends either to a peer
     * or to a group.
     */
    public static void sendShortVideoMsg(MessageItem msgItem, IVideoMsg mMsg, long elapseTime, int uploadType, EgoAccount wxContext, IWxCallback cb, String target, int wxType, long tribeCode) {

        msgItem.setID(mMsg.getID());
        if(msgItem.getSize() == 0) {
            msgItem.setSize(mMsg.getSize());
        }
        msgItem.setSubType(mMsg.getSubType());
        msgItem.setDuration(mMsg.getDuration());
        msgItem.setPicW(mMsg.getPicW());
        msgItem.setPicH(mMsg.getPicH());
        msgItem.setDegrade_text(mMsg.getDegrade_text());
        msgItem.setTime(mMsg.getTime());
        msgItem.setFrom(mMsg.getFrom());
        msgItem.setAuthorName(mMsg.getAuthorName());
        msgItem.setMsgExInfo(mMsg.getMsgExInfo());
        msgItem.setService("wantu");
        // Replaces the degrade text copied above with the localized send-video prefix followed by
        // the remote resource URL.
        msgItem.setDegrade_text(SysUtil.getApplication().getString(R.string.wxsdk_send_video_msg) + msgItem.getResource());
        // The message must implement ISendVideoMsg; otherwise a RuntimeException is thrown before
        // any duration is recorded or message is sent.
        if(mMsg instanceof WXMsgSendHandler.ISendVideoMsg) {
            WXMsgSendHandler.ISendVideoMsg videoMsg = (WXMsgSendHandler.ISendVideoMsg) mMsg;
            // msgItem's content and preview URL are passed on as the remote video and cover URLs
            // that replace the local paths.
            updateVideoContent(videoMsg, msgItem.getContent(), msgItem.getImagePreUrl());
        } else {
            throw new RuntimeException("Msg not instanceof ISendVideoMsg, please let Message class implements ISendVideoMsg, developer!!");
        }
        //统计发送消息耗时
        elapseTime = SystemClock.elapsedRealtime() - elapseTime;
        AppMonitorWrapper.alarmCommitSuccess("WantuChunkUpload", "upload", "duration = " + elapseTime + ",size = " + Integer.toString(mMsg.getSize()));
        // Only uploadType 0 sends to the peer target; every other value, including 1, sends to the
        // group identified by tribeCode.
        if(uploadType == 0) {
            CommitManager.commitEvent("Video_Upload_Success", "Page_WangXin_Chat", elapseTime,
                    "size", Integer.toString(mMsg.getSize()));
            SocketChannel.getInstance().sendP2PMessage(wxContext, cb, msgItem, target, wxType);
        } else {
            CommitManager.commitEvent("Video_Upload_Success", "Page_WangXin_Chat", elapseTime,
                    "size", Integer.toString(mMsg.getSize()));
            SocketChannel.getInstance().sendTribeMessage(wxContext, cb, tribeCode, msgItem, wxType);
        }
    }

    /**
     * For the video and then the cover, copies each existing local file into the storage directory
     * under the MD5 of its remote URL. The old path is recorded as the local path only when the
     * copy succeeds, and copy failures are logged, not thrown. The resource and pic are replaced
     * with the remote URLs in every case.
     */
    public static void updateVideoContent(WXMsgSendHandler.ISendVideoMsg videoMsg, String wantuVideoUrl, String wantuImgUrl){
        String oldLocalVideoPath = videoMsg.getResource();

        if(!TextUtils.isEmpty(oldLocalVideoPath)) {
            File file = new File(oldLocalVideoPath);
            if(file.exists()){
                try {
                    File tempLocalFile;
                    // Naming the copy by the URL's hash lets a later lookup by remote URL find the
                    // local file without downloading it.
                    tempLocalFile = new File(StorageConstant.getFilePath() + File.separator + WXUtil.getMD5Value(wantuVideoUrl));
                    WXFileTools.copyFileFast(file, tempLocalFile);
                    videoMsg.setLocalPath(oldLocalVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    WxLog.e(TAG + UploadManager.TAG, "拷贝失败 >> " + e.getMessage());
                }
            }
        }

        String oldDegradeTextContent = videoMsg.getPic();
        if(!TextUtils.isEmpty(oldDegradeTextContent)) {
            File file = new File(oldDegradeTextContent);
            if(file.exists()){
                try {
                    File tempLocalFile;
                    tempLocalFile = new File(StorageConstant.getFilePath() + File.separator + WXUtil.getMD5Value(wantuImgUrl));
                    WXFileTools.copyFileFast(file, tempLocalFile);
                    videoMsg.setLocalPreviewPath(oldDegradeTextContent);
                } catch (IOException e) {
                    e.printStackTrace();
                    WxLog.e(TAG + UploadManager.TAG, "拷贝失败 >> " + e.getMessage());
                }
            }
        }

        // Must come after both copies, because the old local paths are read from these same fields
        // above.
        videoMsg.setResource(wantuVideoUrl);
        videoMsg.setPic(wantuImgUrl);
    }

    /**
     * Passes the application context to WantuManager.initService.
     */
    public static void WantuSDKInit(Context application) {
        WantuManager.initService(application);
    }

    /**
     * Runs when short video is enabled or the app id equals 8. It checks the web token and the
     * transcode token separately and refreshes each one independently. A token counts as missing
     * when it equals the literal "wrongWebToken". Each fetch runs on the WxThreadHandler thread
     * with a null callback, so this method returns before any token arrives.
     */
    public static void preGetWantuToken(final EgoAccount egoAccount) {
        if(ShortVideoManager.isShortVideoEnabled() || IMChannel.getAppId() == 8) {
            if (HttpTokenManager.getInstance().getWanTuWebToken(egoAccount).equals("wrongWebToken")) {
                WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        HttpWanTuWebTokenGetter getter = new HttpWanTuWebTokenGetter(egoAccount);
                        getter.netIOGetWanTuToken(null);
                    }
                });
            }
            if (HttpTokenManager.getInstance().getWanTuTranscodeToken(egoAccount).equals("wrongWebToken")) {
                WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        HttpWanTuTranscodeTokenGetter getter = new HttpWanTuTranscodeTokenGetter(egoAccount);
                        getter.netIOGetWanTuToken(null);
                    }
                });
            }
        }
    }

    /**
     * The packed payload bytes are turned into a String with the platform default charset before
     * decoding.
     */
    public static void unpackP2PShortVideoMessage(List<MessageItem> msgItemList, MessageItem retMsg, MsgItem item) {
        unpackShortVideoMsg(msgItemList, retMsg, new String(item.getData()));
    }

    public static void unpackTribeShortVideoMessage(List<MessageItem> msgItemList, MessageItem retMsg, String msgContent) {
        // Sets sub type 3 before decoding, so it stays set even when the payload fails to unpack.
        retMsg.setSubType(3);
        unpackShortVideoMsg(msgItemList, retMsg, msgContent);
    }

    /**
     * Copies the decoded video fields onto msg and then folds msgItemList into it. A non-zero
     * unpackData result leaves msg and the list unchanged.
     */
    public static void unpackShortVideoMsg(List<MessageItem> msgItemList, MessageItem msg, String msgContent) {
        VideoMsg videoMsg = new VideoMsg();
        if (videoMsg.unpackData(msgContent) == 0) {
            msg.setPic(videoMsg.getPic());//设置视频预览图
            msg.setPicW(videoMsg.getPicW());
            msg.setPicH(videoMsg.getPicH());
            msg.setDuration(videoMsg.getTime());//视频时间
            msg.setSize(videoMsg.getSize());//视频大小
            msg.setService(videoMsg.getService());
            msg.setResource(videoMsg.getResource());
            msg.setDegrade_text(videoMsg.getDegrade_text());

            doTrickRemoveVideoTxtMsg(msgItemList, videoMsg, msg);
        }
    }

    /**
     * Only acts when the list is non-empty and videoMsg is non-null. It removes the first element,
     * empties the list and gives that first element's message id to msg. For example, a list [A
     * with id 5, B] leaves msg with id 5 and an empty list. A null first element leaves the list
     * untouched. The list must be mutable.
     */
    private static void doTrickRemoveVideoTxtMsg(List<? extends IMsg> msgList, VideoMsg videoMsg, MessageItem msg){
        if(msgList != null && !msgList.isEmpty() && videoMsg != null){
            //reuse the first message's id and drop the accompanying messages
            IMsg tempMsg = msgList.get(0);
            if(tempMsg != null){
                WxLog.i(TAG, "content=" + tempMsg.getContent() + " videoResource=" + videoMsg.getResource());
                tempMsg = msgList.remove(0);
                msgList.clear();
                msg.setMsgId(tempMsg.getMsgId());
            }else{
                WxLog.e(TAG, "msgList getOneMsg is null");
            }
        }
    }
}
