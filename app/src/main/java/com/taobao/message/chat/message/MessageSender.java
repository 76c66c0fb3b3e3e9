/*
 * Builds outgoing chat messages for one conversation and hands them to the data SDK's message
 * service: text, expressions, map locations, and images or videos. Each send result becomes a
 * bubble event dispatched up the event chain. The constructor resolves the message service for one
 * account, and every send path reuses it. Each path wraps its models in a list and passes a
 * callback that holds the sender weakly. Map and media sends fill image data on a thread-pool
 * worker before sending, and media can first pass through a rotation step on an IO scheduler,
 * depending on a config switch. Send failures are also logged and reported as runtime errors from
 * a background task.
 */
package com.taobao.message.chat.message;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.message.image.ImageItemRotationTransformer;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.datasdk.facade.message.param.VideoParam;
import com.taobao.message.datasdk.facade.message.util.MessageBuildHelper;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

import imageevent.BitmapLoadEvent;
import imageevent.LocalLoadFailEvent;

/**
 * Extends EventProcessor so that reportSendErrEvent can pass result events on through the
 * inherited dispatch.
 */
public class MessageSender extends EventProcessor {

    private static final String TAG = "MessageSender";

    /**
     * Read only by the callbacks, which pass it as a string in runtime error reports.
     */
    private int bizType;

    /**
     * Passed to every SendMessageBuilder call, so all messages sent by one instance target the
     * same conversation.
     */
    private String convCode;

    private IMessageServiceFacade messageService;

    public MessageSender(int bizType, String convCode, String accountType, String accountId) {
        this.convCode = convCode;
        this.bizType = bizType;
        // The facade is looked up by account type and id, and its message service is kept for
        // every later send.
        IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, accountType, accountId);
        messageService = serviceFacade.getMessageService();
    }

    /**
     * 发送文本
     */
    public void sendText(TextParam textParam) {
        // Logs the text, the at-ids and the quote at debug level before building the model.
        MessageLog.d(TAG, "sendText() called with: text = [" + textParam.getText() + "], atIds = [" + textParam.getAtIds() + "], " + textParam.getQuote());
        SendMessageModel sendMessageModel = SendMessageBuilder.createSendTextMessage(textParam, convCode);
        List<SendMessageModel> messageList = new ArrayList<>();
        messageList.add(sendMessageModel);
        // The callback gets the same list that was sent, so the result event carries exactly these
        // models.
        messageService.sendMessages(messageList, null, new SendTextCallback(this, messageList));
    }

    /**
     * 发送表情
     */
    public void sendExpression(ImageParam imageParam) {
        // Unlike sendMap and the media path, this does not call fullfillImageData; the model goes
        // to the service as built on the calling thread.
        SendMessageModel sendMessageModel = SendMessageBuilder.createImageExMessage(imageParam, convCode);
        List<SendMessageModel> messageList = new ArrayList<>();
        messageList.add(sendMessageModel);
        messageService.sendMessages(messageList, null, new SendExpressionCallback(this, messageList));
    }

    /**
     * 发送地图
     */
    public void sendMap(@NonNull final double latitude, @NonNull final double longitude, @NonNull final String locationText, @Nullable String path) {
        MessageLog.d(TAG, "sendMap() called with: latitude = [" + latitude + "], longitude = [" + longitude + "], locationText = [" + locationText + "]");
        final SendMessageModel sendMessageModel = SendMessageBuilder.createMapMessage(latitude, longitude, locationText, path, convCode);
        final List<SendMessageModel> messageList = new ArrayList<>();
        messageList.add(sendMessageModel);

        // Filling image data and issuing the send both happen on a pool worker, so this method
        // returns before either starts.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                for (SendMessageModel messageModel: messageList) {
                    // The boolean result of fullfillImageData is not checked here, so the map
                    // model is sent whatever it returns. The media path instead drops models that
                    // return false.
                    MessageBuildHelper.fullfillImageData(messageModel, RequestBuilder.MAX_IMAGE_SIZE);
                }
                messageService.sendMessages(messageList, null, new SendMapCallback(MessageSender.this, messageList));
            }
        });
     }

    /**
     * 发送图片、视频
     * @param isOriginal 是否带原图
     */
    @SuppressLint("CheckResult")
    public void sendImageAndVideo(@Nullable final List<ImageItem> mediaPathList, final boolean isOriginal){
        // Rotation runs only when the config value is exactly "0". For example, a missing key
        // yields the default "1", and the list goes straight to innerSendImageAndVideo.
        if (!TextUtils.equals("0",ConfigCenterManager.getBusinessConfig("rotateImgEnable","1"))){
            //不作反转处理
            innerSendImageAndVideo(mediaPathList,isOriginal);
        }else {
            List<? extends ImageItem> list;
            // A null list becomes an empty one because RxJava's Single.just rejects null.
            // innerSendImageAndVideo then returns early on the empty list.
            if (mediaPathList == null) {
                list = new ArrayList<>();
            } else {
                list = mediaPathList;
            }
            // Rotation runs on an IO thread and the result comes back on the main thread.
            // innerSendImageAndVideo then moves the real work onto a pool worker again.
            Single.just(list)
                    .compose(new ImageItemRotationTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rotatedList -> innerSendImageAndVideo(rotatedList, isOriginal), throwable -> {
                        MessageLog.e(TAG,throwable.toString());
                        innerSendImageAndVideo(mediaPathList,isOriginal);
                    });
        }
    }



    /**
     * The send step as the tree's MessageListConsumer calls it.
     */
    public static void invokeInnerSendImageAndVideo(MessageSender sender, List<? extends ImageItem> mediaPathList, boolean isOriginal) {
        // Static entry point to the private send step. It skips both the config check and the
        // rotation done by sendImageAndVideo.
        sender.innerSendImageAndVideo(mediaPathList, isOriginal);
    }

    private void innerSendImageAndVideo(List<? extends ImageItem> mediaPathList, final boolean isOriginal){
        // Null or empty input is only logged. No event, toast or send follows.
        if (mediaPathList == null || mediaPathList.isEmpty()) {
            MsgLog.d(TAG,"innerSendImageAndVideo mediaPathList is null or empty");
            MessageLog.e(TAG, "sendImageAndVideo mediaPathList为空");
            return ;
        }

        MessageLog.d(TAG, "sendImageAndVideo() called with: mediaPathList = [" + mediaPathList + "], isOriginal = [" + isOriginal + "]");

        // The list is iterated later on a pool worker, so a caller should not change it after this
        // call.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                final List<SendMessageModel> messageList = new ArrayList<>();
                for (ImageItem imageItem : mediaPathList) {
                    SendMessageModel sendMessageModel = null;
                    // 0: 图片
                    if (imageItem.getType() == 0) {
                        // Both branches build the same ImageParam, with the image path passed
                        // twice. isOriginal only changes the second argument to
                        // createImageMessage.
                        if (isOriginal) {
                            ImageParam imageParam = new ImageParam(imageItem.getImagePath(), 0, 0, null, imageItem.getImagePath());
                            sendMessageModel = SendMessageBuilder.createImageMessage(imageParam, true,false, convCode);
                        } else {
                            ImageParam imageParam = new ImageParam(imageItem.getImagePath(), 0, 0, null, imageItem.getImagePath());
                            sendMessageModel = SendMessageBuilder.createImageMessage(imageParam,false,false, convCode);
                        }
                    // 1: 视频
                    } else if (imageItem.getType() == 1) {
                        // Items of type 1 must be VideoItem instances, or this cast throws inside
                        // the worker. Items whose type is neither 0 nor 1 leave the model null and
                        // are skipped.
                        VideoItem videoItem = (VideoItem)imageItem;
                        // The cover image comes from the item's image path, and the video format
                        // is always "mp4".
                        ImageParam coverParam = new ImageParam(imageItem.getImagePath(), 0, 0, null, imageItem.getImagePath());
                        VideoParam videoParam = new VideoParam(videoItem.getVideoPath(), videoItem.getDuration(), "mp4");
                        sendMessageModel = SendMessageBuilder.createVideoMessage(videoParam, coverParam, convCode);

                        // A failed video build shows a toast on the main thread and skips only
                        // this item. The other items are still sent.
                        if (sendMessageModel == null) {
                            MsgLog.d("BaseRunnable", "innerSendImageAndVideo createVideoMessage failed, path=" + imageItem.getImagePath());
                            UIHandler.postMain(() -> TBToast.makeText(Env.getApplication(), "获取视频资源失败").show());
                        }
                    }

                    if (sendMessageModel != null) {
                        messageList.add(sendMessageModel);
                    }
                }

                // Reached when every item was skipped. The method returns with a log but no event.
                if (messageList.isEmpty()) {
                    MsgLog.d("BaseRunnable", "innerSendImageAndVideo messageList empty, mediaPathList size=" + mediaPathList.size());
                    MessageLog.e("BaseRunnable", "sendImageAndVideo mediaPathList为空2");
                    return;
                }

                //fill image data
                final List<SendMessageModel> tempList = new ArrayList<>();
                for (SendMessageModel messageModel : messageList) {
                    // Only models whose image data fills successfully are sent. For example, with
                    // three models and one failure, tempList holds two, and the log below reads
                    // "sending 2/3 messages".
                    boolean _ret = MessageBuildHelper.fullfillImageData(messageModel, RequestBuilder.MAX_IMAGE_SIZE);
                    if (_ret) {
                        tempList.add(messageModel);

                        // For each model kept, a load of its local thumbnail is posted to the UI
                        // handler before the send is issued. This warms the image loader's memory
                        // cache so the new bubble can show the picture at once.
                        UIHandler.post(() -> {
                            String thumbPath = null;
                            //此处用phenix加载下
                            // 102: 图片消息
                            if (102 == messageModel.getMsgType()) {
                                NewImageMsgBody imageMsgBody = new NewImageMsgBody(messageModel.getOriginalData(), messageModel.getLocalExt());
                                thumbPath = imageMsgBody.getLocalThumbnailPath();
                            // 105: 视频消息
                            } else if (105 == messageModel.getMsgType()) {
                                NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(messageModel.getOriginalData(), messageModel.getLocalExt());
                                thumbPath = videoMsgBody.getLocalPicPath();
                            }

                            //预热 图片内存缓存
                            if (!TextUtils.isEmpty(thumbPath)) {
                                ImageLoadRequest imageLoadRequest = ImageLoader2.getInstance().load(thumbPath);
                                imageLoadRequest.options.flags = 34;
                                imageLoadRequest.successListener = new IPhenixListener<BitmapLoadEvent>() {
                                    @Override
                                    public boolean onHappen(BitmapLoadEvent event) {
                                        // The success listener only logs in debug builds, with the
                                        // URL, the cache origin and the bitmap size. The fail
                                        // listener does nothing.
                                        if (Env.isDebug()) {
                                            MessageLog.e("BaseRunnable", "预热成功！url=" + event.url + ", 是否从内存缓存加载=" + event.fromMemoryCache + ", 宽=" + event.result.getBitmap().getWidth() + ", 高=" + event.result.getBitmap().getHeight());
                                        }
                                        return false;
                                    }
                                };
                                imageLoadRequest.failListener = new IPhenixListener<LocalLoadFailEvent>() {
                                    @Override
                                    public boolean onHappen(LocalLoadFailEvent event) {
                                        return false;
                                    }
                                };
                                imageLoadRequest.start();
                            }
                        });
                    }
                }

                // Reached when every fill failed. A long toast is posted to the UI, and no send or
                // event follows.
                if (tempList.isEmpty()) {
                    MsgLog.d("BaseRunnable", "innerSendImageAndVideo fullfillImageData all failed, messageList size=" + messageList.size());
                    UIHandler.post(() -> Toast.makeText(Env.getApplication(), "所选项目中没有可发送的内容", Toast.LENGTH_LONG).show());
                    return;
                }

                MsgLog.d("BaseRunnable", "innerSendImageAndVideo sending " + tempList.size() + "/" + messageList.size() + " messages");

                //use DataSDK to send messages
                messageService.sendMessages(tempList, null, new InnerSendImageAndVideoCallback(MessageSender.this, tempList));

                // Debug builds log the thumbnail path read from each sent model's data.
                if (Env.isDebug()) {
                    for (SendMessageModel messageModel : tempList) {
                        NewImageMsgBody body = new NewImageMsgBody(messageModel.getOriginalData(), messageModel.getLocalExt());
                        MessageLog.d(MessageSender.TAG, "sendImageAndVideo: " + body.getLocalThumbnailPath());
                    }
                }
            }
        });
    }


    /**
     * 上报发送结果事件
     */
    private void reportSendErrEvent(List<SendMessageModel> messages, String errorCode, String errorInfo) {
        // One event name covers both outcomes. Receivers tell them apart by strArg0, which is "0"
        // on success and the SDK error code on failure, while object carries the model list.
        BubbleEvent event = new BubbleEvent("MPMMIEventBubbleMSGSEND");
        event.object = messages;
        event.strArg0 = errorCode;
        event.strArg1 = errorInfo;
        dispatch(event);
    }


    /**
     * Holds the sender weakly so that a pending send does not keep it alive. If the sender is
     * gone, no event is dispatched and no runtime error is reported, but the error log is still
     * written.
     */
    public static class InnerSendImageAndVideoCallback implements DataCallback<List<Message>> {

        private final WeakReference<MessageSender> messageSenderWeakReference;

        /**
         * Kept strongly so the result event and the JSON in the error report can both refer to the
         * models sent.
         */
        private final List<SendMessageModel> tempList;

        public InnerSendImageAndVideoCallback(MessageSender sender, List<SendMessageModel> list) {
            messageSenderWeakReference = new WeakReference<>(sender);
            tempList = list;
        }

        @Override
        public void onError(final String errorCode, final String errorInfo, Object data) {
            if (messageSenderWeakReference.get() != null) {
                messageSenderWeakReference.get().reportSendErrEvent(tempList, errorCode, errorInfo);
            }
            // Logged at error level right away, before the background report runs.
            MsgLog.e(TAG, "sendImageAndVideo 发送图片或适配 send message error:" + errorCode + ", info:" + errorInfo);
            // Serialising the models to JSON and reporting happen on a background task, not on the
            // thread that delivered the callback.
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.e(">>>>>>>>sendMsg>>>>> BaseRunnable", errorCode + errorInfo);
                    Map<String, Object> args = new HashMap<>();
                    args.put("err", errorInfo + errorInfo);
                    args.put("message", JSON.toJSONString(tempList));
                    if (messageSenderWeakReference.get() != null) {
                        // The sender's bizType goes in as a string. The sender is checked again
                        // here because it may have been collected since onError started.
                        MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, args, String.valueOf(messageSenderWeakReference.get().bizType));
                    }
                }
            });
        }

        @Override
        public void onData(List<Message> data) {
            if (messageSenderWeakReference.get() != null) {
                // A success dispatches the same event as a failure, with code "0" and info
                // "success".
                messageSenderWeakReference.get().reportSendErrEvent(tempList, "0", "success");
            }
            if (Env.isDebug()) {
                // In debug builds, logs each returned message's send time, its sort time in
                // microseconds and its local thumbnail path.
                for (Message msg : data) {
                    NewImageMsgBody body = new NewImageMsgBody(msg.getOriginalData(), msg.getLocalExt());
                    MessageLog.d(TAG, "send Success: " + msg.getSendTime() + " sort:" + msg.getSortTimeMicrosecond() + " path:" + body.getLocalThumbnailPath());
                }
            }
        }

        @Override
        public void onComplete() {

        }

    }

    /**
     * Follows the same weak-sender pattern as the media callback, for single text sends.
     */
    public static class SendTextCallback implements DataCallback<List<Message>> {

        private final WeakReference<MessageSender> messageSenderWeakReference;

        private final List<SendMessageModel> messageList;

        /**
         * Private, so only MessageSender can create this callback. InnerSendImageAndVideoCallback
         * has a public constructor instead.
         */
        private SendTextCallback(MessageSender sender, List<SendMessageModel> list) {
            messageSenderWeakReference = new WeakReference<>(sender);
            messageList = list;
        }


        @Override
        public void onData(List<Message> data) {
            if (messageSenderWeakReference.get() != null) {
                messageSenderWeakReference.get().reportSendErrEvent(messageList, "0", "success");
            }
        }

        @Override
        public void onError(final String errorCode, final String errorInfo, Object data) {
            if (messageSenderWeakReference.get() != null) {
                messageSenderWeakReference.get().reportSendErrEvent(messageList, errorCode, errorInfo);
            }
            // Text failures are always logged at error level. The map and expression callbacks log
            // only when debug logging is on.
            MsgLog.e(TAG, "sendText 发送文本失败 send message error:" + errorCode + ", info:" + errorInfo);
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.e(">>>>>>>>sendMsg>>>>> BaseRunnable", errorCode + errorInfo);
                    Map<String, Object> args = new HashMap<>();
                    args.put("err", errorInfo + errorInfo);
                    args.put("message", JSON.toJSONString(messageList));
                    if (messageSenderWeakReference.get() != null) {
                        MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, args, String.valueOf(messageSenderWeakReference.get().bizType));
                    }
                }
            });
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Callback for map sends. It dispatches the same success and failure events as the other
     * callbacks.
     */
    public static class SendMapCallback implements DataCallback<List<Message>> {

        private final WeakReference<MessageSender> messageSenderWeakReference;

        private final List<SendMessageModel> messageList;

        private SendMapCallback(MessageSender sender, List<SendMessageModel> list) {
            messageSenderWeakReference = new WeakReference<>(sender);
            messageList = list;
        }


        @Override
        public void onData(List<Message> data) {
            if (messageSenderWeakReference.get() != null) {
                messageSenderWeakReference.get().reportSendErrEvent(messageList, "0", "success");
            }
        }

        @Override
        public void onError(final String errorCode, final String errorInfo, Object data) {
            if (messageSenderWeakReference.get() != null) {
                messageSenderWeakReference.get().reportSendErrEvent(messageList, errorCode, errorInfo);
            }
            // Logged only when MessageLog reports debug mode. The background report below runs
            // either way.
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "sendMap 发送地图失败 send message error:" + errorCode + ", info:" + errorInfo);
            }
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.e(">>>>>>>>sendMsg>>>>> BaseRunnable", errorCode + errorInfo);
                    Map<String, Object> args = new HashMap<>();
                    args.put("err", errorInfo + errorInfo);
                    args.put("message", JSON.toJSONString(messageList));
                    if (messageSenderWeakReference.get() != null) {
                        MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, args, String.valueOf(messageSenderWeakReference.get().bizType));
                    }
                }
            });
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Callback for expression sends, with the same weak-sender and reporting behaviour as the map
     * callback.
     */
    public static class SendExpressionCallback implements DataCallback<List<Message>> {

        private final WeakReference<MessageSender> messageSenderWeakReference;

        private final List<SendMessageModel> messageList;

        private SendExpressionCallback(MessageSender sender, List<SendMessageModel> list) {
            messageSenderWeakReference = new WeakReference<>(sender);
            messageList = list;
        }


        @Override
        public void onData(List<Message> data) {
            if (messageSenderWeakReference.get() != null) {
                messageSenderWeakReference.get().reportSendErrEvent(messageList, "0", "success");
            }
        }

        @Override
        public void onError(final String errorCode, final String errorInfo, Object data) {
            if (messageSenderWeakReference.get() != null) {
                messageSenderWeakReference.get().reportSendErrEvent(messageList, errorCode, errorInfo);
            }
            // Logged only in debug mode, while the bubble event above and the runtime report below
            // always run.
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "sendExpression 表情发送失败 send message error:" + errorCode + ", info:" + errorInfo);
            }
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.e(">>>>>>>>sendMsg>>>>> BaseRunnable", errorCode + errorInfo);
                    Map<String, Object> args = new HashMap<>();
                    args.put("err", errorInfo + errorInfo);
                    // The models are serialised with fastjson so the report shows what failed to
                    // send.
                    args.put("message", JSON.toJSONString(messageList));
                    if (messageSenderWeakReference.get() != null) {
                        MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, args, String.valueOf(messageSenderWeakReference.get().bizType));
                    }
                }
            });
        }

        @Override
        public void onComplete() {

        }
    }
}
