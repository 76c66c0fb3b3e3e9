/*
 * Turns a list of picked or captured media items into image and video send models and hands them
 * to the data SDK message service in one batch. sendImageAndVideo can first pass the list through
 * a rotation transformer on an io thread. innerSendImageAndVideo then builds the models on a
 * pooled background thread and keeps only those whose image data could be filled in. It warms the
 * image cache with each kept model's local preview before sending. The send result, success or
 * error, is bubbled up through reportSendErrEvent, and errors are also reported in the background;
 * scanImage is a separate helper that decodes a QR code from an image path.
 */
package com.alibaba.wireless.im.ui.improve.img;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.ImageUtils;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.message.image.ImageItemRotationTransformer;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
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
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ImageMessageSender extends MessageSender {

    private static final String TAG = "MessageSender";
    /**
     * Resolved once in the constructor from the container for this identifier and data source
     * type; every batch built by innerSendImageAndVideo is sent through it.
     */
    private IMessageServiceFacade messageService;
    /**
     * Used here only as the dimension string of the runtime error report in the send error path.
     */
    private int bizType;
    /**
     * Conversation code passed to every createImageMessage and createVideoMessage call.
     */
    private String convCode;

    /**
     * The code argument becomes convCode, and the facade is fetched by identifier and
     * dataSourceType; only its message service is kept for later sends.
     */
    public ImageMessageSender(int bizType, String code, String identifier, String dataSourceType) {
        super(bizType, code, identifier, dataSourceType);
        this.convCode = code;
        this.bizType = bizType;
        IDataSDKServiceFacade dataSdkService= GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSourceType);
        messageService = dataSdkService.getMessageService();
    }

    @Override
    public void sendImageAndVideo(List<ImageItem> mediaPathList, boolean isOriginal) {
        // Rotation runs only when the config value is exactly "0"; any other value, including the
        // default "1", sends the list unchanged and synchronously hands off to
        // innerSendImageAndVideo.
        if (!TextUtils.equals("0", ConfigCenterManager.getBusinessConfig("rotateImgEnable", "1"))) {
            innerSendImageAndVideo(mediaPathList, isOriginal);
            return;
        }
        // A null list is swapped for an empty one because RxJava's Single.just rejects null; the
        // empty list is then dropped by innerSendImageAndVideo's empty check.
        List<ImageItem> checkMediaPathList = mediaPathList == null ? new ArrayList<ImageItem>() : mediaPathList;
        // The transformer runs on an io thread and its result is delivered on the main thread;
        // innerSendImageAndVideo then moves the building and sending off the main thread again.
        Single.just(checkMediaPathList).compose(new ImageItemRotationTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ImageItem>>() {
            @Override
            public void accept(List<ImageItem> imageItems) throws Exception {
                innerSendImageAndVideo(imageItems, isOriginal);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
                // On a rotation failure the original, unrotated list is sent instead, so a
                // transformer error still sends the selection.
                innerSendImageAndVideo(mediaPathList, isOriginal);
            }
        });
    }

    /**
     * Builds one send model per item in list order, filters them through fullfillImageData and
     * sends the rest in a single sendMessages call. It returns at once for a null or empty list,
     * and all model building, filtering and sending happen inside the pooled runnable.
     */
    private void innerSendImageAndVideo(final List<ImageItem> mediaPathList, final boolean isOriginal) {
        if (mediaPathList == null || mediaPathList.isEmpty()) {
            MessageLog.e(TAG, "sendImageAndVideo mediaPathList为空");
            return;
        }
        MessageLog.d(TAG, "sendImageAndVideo() called with: mediaPathList = [" + mediaPathList + "], isOriginal = [" + isOriginal + "]");
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Models in the same order as mediaPathList, minus items of other types and videos
                // whose model could not be built.
                List<SendMessageModel> list = new ArrayList<>();
                for (ImageItem imageItem : mediaPathList) {

                    SendMessageModel model = null;
                    // Type 0 is handled as a still image and type 1 must be a VideoItem or the
                    // cast below throws; items of any other type leave model null and are skipped.
                    if (imageItem.getType() == 0) {
                        if (isOriginal) {
                            //发送原图
                            model = SendMessageBuilder.createImageMessage(new ImageParam(imageItem.getImagePath(), 0, 0, null, imageItem.getImagePath()), true, false, convCode);
                        } else {
                            //适配图
                            model = SendMessageBuilder.createImageMessage(new ImageParam(imageItem.getImagePath(),0, 0, null, imageItem.getImagePath()),false, false, convCode);
                        }
                    } else if (imageItem.getType() == 1) {
                        VideoItem videoItem = (VideoItem) imageItem;
                        // The video message carries an ImageParam built from the item's image path
                        // in the same form as the still-image case, alongside the video file
                        // itself.
                        ImageParam imageParam = new ImageParam(imageItem.getImagePath(), 0, 0, null, imageItem.getImagePath());
                        // Duration is passed as stored on the item; for album picks
                        // ImproveImgFeature has already divided it by 1000.
                        VideoParam videoParam = new VideoParam(videoItem.getVideoPath(), videoItem.getDuration(), "mp4");
                        model = SendMessageBuilder.createVideoMessage(videoParam, imageParam, convCode);
                        // A failed video build shows a toast on the main thread and only that item
                        // is skipped; the other items still go out.
                        if(model == null){
                            UIHandler.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    TBToast.makeText(Env.getApplication(), "获取视频资源失败").show();
                                }
                            });
                        }
                    }

                    if (model != null) {
                        // Per-item extra fields are copied into the model's ext map, so keys
                        // attached to an item travel with its message.
                        if (imageItem.getExt() != null && !imageItem.getExt().isEmpty()) {
                            model.getExt().putAll(imageItem.getExt());
                        }
                        list.add(model);
                    }

                }

                // Reached when every item had an unhandled type or failed to build; nothing is
                // sent and no further toast is shown.
                if (list.isEmpty()) {
                    MessageLog.e(TAG, "sendImageAndVideo mediaPathList为空2");
                    return;
                }


                // Only models for which fullfillImageData returns true, given
                // RequestBuilder.MAX_IMAGE_SIZE, are kept; tempList is also the payload of the
                // result events and of the error report.
                final List<SendMessageModel> tempList = new ArrayList<>();
                for (final SendMessageModel model : list) {
                    if (MessageBuildHelper.fullfillImageData(model, RequestBuilder.MAX_IMAGE_SIZE)) {
                        tempList.add(model);

                        // warm up the image cache with the local thumbnail
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String localPath = null;
                                // Message type 102 is read as an image body for its local
                                // thumbnail and 105 as a video body for its local cover picture;
                                // other types get no warm-up.
                                if (102 == model.getMsgType()) {
                                    localPath = new NewImageMsgBody(model.getOriginalData(), model.getLocalExt()).getLocalThumbnailPath();
                                } else if (105 == model.getMsgType()) {
                                    localPath = new NewVideoMsgBody(model.getOriginalData(), model.getLocalExt()).getLocalPicPath();
                                }

                                // The load is fire-and-forget: both listeners return false and the
                                // success listener only writes a debug log, so a failed warm-up
                                // does not affect sending.
                                if (!TextUtils.isEmpty(localPath)) {
                                    Phenix.instance().load(localPath).memoryCachePriority(34).succListener(new IPhenixListener<SuccPhenixEvent>() {
                                        @Override
                                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                            if (Env.isDebug()) {
                                                MessageLog.e(TAG, "预热成功！url=" + succPhenixEvent.getUrl() + ", 是否从内存缓存加载=" + succPhenixEvent.isImmediate() + ", 宽=" + succPhenixEvent.getDrawable().getBitmap().getWidth() + ", 高=" + succPhenixEvent.getDrawable().getBitmap().getHeight());
                                            }
                                            return false;
                                        }
                                    }).failListener(new IPhenixListener<FailPhenixEvent>() {
                                        @Override
                                        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                            return false;
                                        }
                                    }).fetch();
                                }

                            }
                        });

                    }
                }


                // If every model was rejected, a long toast tells the user on the main thread and
                // nothing is sent.
                if (tempList.isEmpty()) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Env.getApplication(), "所选项目中没有可发送的内容", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // All remaining models go out in one call, so the callback's success or error
                // applies to the whole batch, not to single items.
                messageService.sendMessages(tempList, null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        // On success the bubble event carries the sent models with code "0" and
                        // info "success".
                        reportSendErrEvent(tempList, "0", "success");
                        if (Env.isDebug()) {
                            for (Message m : data) {
                                MessageLog.d(TAG, "send Success: " + m.getSendTime() + " sort:" + m.getSortTimeMicrosecond() + " path:" + new NewImageMsgBody(m.getOriginalData(), m.getLocalExt()).getLocalThumbnailPath());
                            }
                        }
                    }

                    @Override
                    public void onError(String code, final String info, Object extra) {
                        // The same event type carries the SDK error code and info on failure, so
                        // listeners see both outcomes through one event name.
                        reportSendErrEvent(tempList, code, info);

                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "sendImageAndVideo 发送图片或适配 send message error:" + code + ", info:" + info);
                        }
                        // The error log and the runtime error report, which serializes the whole
                        // batch to JSON, run as a background task instead of on the callback
                        // thread.
                        Coordinator.doBackGroundTask(new BaseRunnable() {
                            @Override
                            public void execute() {
                                MessageLog.e(">>>>>>>>sendMsg>>>>> " + TAG, code + info);
                                Map<String, String> map = new HashMap<>();
                                map.put("err", code + info);
                                map.put("message", JSON.toJSONString(tempList));
                                MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, map, String.valueOf(bizType));
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });

                if (Env.isDebug()) {
                    for (SendMessageModel m : tempList) {
                        MessageLog.d(TAG, "sendImageAndVideo: " + new NewImageMsgBody(m.getOriginalData(), m.getLocalExt()).getLocalThumbnailPath());
                    }
                }
            }
        });

    }

    /**
     * Called on both success and failure; listeners tell them apart by strArg0, which is "0" on
     * success and the SDK error code otherwise.
     */
    private void reportSendErrEvent(List<SendMessageModel> sendMsgList, String code, String info) {
        BubbleEvent<List<SendMessageModel>> event = new BubbleEvent<>("MPMMIEventBubbleMSGSEND");
        event.object = sendMsgList;
        event.strArg0 = code;
        event.strArg1 = info;
        dispatch(event);
    }

    /**
     * 解析二维码
     */
    protected String scanImage(String imgPath) {
        // A null or empty path returns an empty string without reading a bitmap or calling the
        // scan engine.
        if (TextUtils.isEmpty(imgPath)) {
            return "";
        }

        long start = System.currentTimeMillis();

        // Both timings are measured from start, so the decode cost logged later includes the
        // bitmap read time.
        Bitmap bitmap = ImageUtils.URI2Bimap(imgPath);

        long t1 = System.currentTimeMillis();
        long time = t1 - start;
        MessageLog.e(TAG, "read bitmap cost time = " + time);

        MaScanResult maScanResult = new MaPictureEngineServiceImpl().process(bitmap);
        String qrcode = "";
        // A null scan result yields an empty string; otherwise the engine's text is returned as it
        // is.
        if (null != maScanResult) {
            qrcode = maScanResult.text;
        }

        long end = System.currentTimeMillis();
        long mss = end - start;
        MessageLog.e(TAG, "image url = " + imgPath);
        MessageLog.e(TAG, "image size = " + (bitmap != null ? bitmap.getByteCount() : 0));
        MessageLog.e(TAG, "decode qrcode cost = " + mss + "ms");
        MessageLog.e(TAG, "decode qrcode result = " + qrcode);

        //回收資源，若不回收資源可能會造成記憶體不足(不需要時回收資源)
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return qrcode;

    }
}
