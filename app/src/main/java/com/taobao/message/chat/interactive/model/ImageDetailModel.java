/*
 * Builds the list of ImageItem entries that a media viewer pages through, plus the position to
 * open at, from a source chosen by props.type. Types 5 and 1 hand back a prepared image bucket.
 * Type 3 loads messages on both sides of the current message. Type 2 loads up to 100 messages for
 * a target, and type 4 converts a message list passed in props. Message sources are reduced to
 * image, GIF and video types, sorted newest first and then walked backwards, so the viewer list
 * runs oldest first. convert maps each message to a FullImageItem or VideoItem, and results go to
 * the IMessageLoadCallback as onSuccess(list, index) or onFail. Only type 1 supports loadMore,
 * which reuses the callback stored by loadModel.
 */
package com.taobao.message.chat.interactive.model;

import params.JsonParams;

import android.text.TextUtils;

import com.taobao.message.chat.interactive.InteractiveDetailContract;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.ImageUrlUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ThumbnailUtils;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.tao.util.ImageStrategyDecider;

import message.monitor.PelviRen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDetailModel implements IImageDetailModel {

    private static final String TAG = "ImageDetailModel";

    private InteractiveDetailContract.Props props;

    private int type ;
    private ImageBucket bucket;

    private IMessageServiceFacade messageService;
    private static final String CVS_TYPE_KEY = "cvsType";
    /**
     * Code of the opening message; the loaders compare each loaded message's code against it to
     * find the start index.
     */
    private MsgCode msgCode;
    private String mIdentifier;
    private String mDataSource;

    private int cvsType;
    private int bizType;

    private int curIndex;
    /**
     * Types 5, 1 and 2 and loadMore run their work through this scheduler instead of calling back
     * directly.
     */
    private Scheduler mScheduler = new DefalutScheduler();
    /**
     * Stored only by the type 5 and type 1 branches of loadModel; loadMore reads it, so loadMore
     * reports nothing until loadModel has run.
     */
    private IMessageLoadCallback mCallback;
    private Target target;
    private String ccode;
    private boolean enableVideo;

    private MessageFilter messageFilter;
    private Message mMessage;

    private Message interactiveMessage;

    public ImageDetailModel(InteractiveDetailContract.Props props) {
        // messageService stays null when no data SDK facade is registered for this identity and
        // data source.
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,props.identity,props.dataSource);
        if(null != dataSDKServiceFacade){
            messageService = dataSDKServiceFacade.getMessageService();
        }
        this.props = props;
        type = props.type;
        target = props.target;
        bucket = props.bucket;
        curIndex = props.curIndex;
        mMessage = props.message;
        enableVideo = props.enableVideo;
        if(null != mMessage){
            msgCode = mMessage.getCode();
        }
        cvsType = props.cvsType;
        bizType = props.bizType;
        interactiveMessage = props.message;

        mDataSource = props.dataSource;
        mIdentifier = props.identity;
        ccode = props.ccode;
        // When a message is given, its own conversation code replaces props.ccode for the loads
        // below.
        if(interactiveMessage != null){
            ccode = interactiveMessage.getConversationCode();
        }
        // Built once here; later loads reuse it, so changes to the props flags afterwards have no
        // effect.
        messageFilter = getImageAndVideoMessageFilter(props);
        if(null != interactiveMessage)
            MessageLog.e(TAG, "messageBody:" + interactiveMessage.getOriginalData());
    }

    @Override
    public void loadModel(final IMessageLoadCallback callback) {
        // Types 5 and 1 query no messages and return the bucket's current image list with curIndex
        // unchanged; a null bucket becomes onFail.
        if(type == 5){
            mCallback = callback;
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.i("BaseRunnable","loadModel type=5"+" bucket="+String.valueOf(bucket)+" curIndex="+curIndex);
                    if(null != callback){
                        if(null != bucket){
                            callback.onSuccess(bucket.getImageList(), curIndex);
                        }else{
                            callback.onFail("FAIL", "BUCKET IS Null", null);
                        }
                    }
                }
            });
        }else if(type == 1){
            mCallback = callback;
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.i("BaseRunnable","loadModel type=1"+" bucket="+String.valueOf(bucket));
                    if(null != callback){
                        if(null != bucket){
                            callback.onSuccess(bucket.getImageList(), curIndex);
                            // An index outside the bucket's image list only skips this log. This
                            // happens after onSuccess has already been called.
                            if (bucket.getImageList() != null && curIndex >= 0
                                    && curIndex < bucket.getImageList().size()
                                    && bucket.getImageList().get(curIndex) != null) {
                                MessageLog.e("BaseRunnable", "message:" + (bucket.getImageList().get(curIndex)).getImagePath());
                            }
                        }else{
                            callback.onFail("FAIL", "BUCKET IS Null", null);
                        }
                    }
                }
            });
        }else if(type == 3){
            // Type 3 loads around mMessage through the private loadMessages, which hands over the
            // list and index in a map.
            loadMessages(new DataCallback<Map<String, Object>>() {
                @Override
                public void onData(Map<String, Object> data) {
                    List<ImageItem> messageVOList = (List<ImageItem>) data.get("list");
                    int messageIndex = (int) data.get("index");

                    if(interactiveMessage != null) {
                        // Index 0 with a first item that differs by message id means the opening
                        // message was not found among the loaded items. It is then converted and
                        // inserted in front, and index 0 points at it. Example: [X, Y] becomes
                        // [current, X, Y], opened at 0.
                        if(messageVOList.size() > 0 && messageIndex == 0){
                            if(messageVOList.get(messageIndex).getExt().containsKey("message")){
                                Message sdkMessage = (Message)messageVOList.get(messageIndex).getExt().get("message");
                                if(sdkMessage != null && !TextUtils.equals(sdkMessage.getCode().getMessageId(), interactiveMessage.getCode().getMessageId()))
                                {
                                    try{
                                        ImageItem imageItem = convert(interactiveMessage);
                                        if(null != imageItem){
                                            messageVOList.add(messageIndex, imageItem);
                                        }
                                    }catch (Throwable e){
                                        MessageLog.e(TAG, e, "消息转换ImageItem异常" + sdkMessage);
                                    }
                                }
                            }

                        }
                    }

                    if(callback != null) {
                        callback.onSuccess(messageVOList,messageIndex);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, Object data) {
                    if(callback != null) {
                        callback.onFail(errorCode, errorMessage, data);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }else if(type == 2){
            // Type 2 fetches in the newer direction from no cursor, at most 100 messages, with the
            // target id passed as an extra field.
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                MessageLog.i("BaseRunnable","loadModel type=2"+" bizType="+bizType+" cvsType="+cvsType+" target="+String.valueOf(target));

                HashMap<String,Object> hashMap = new HashMap<>();
                hashMap.put("targetId",target.getTargetId());
                messageService.listMessageByFilter(ccode, messageFilter, null, 100, FetchType.FetchTypeNew, hashMap, new DataCallback<MessageResult>() {
                        @Override
                        public void onData(MessageResult messageResult) {
                            if(messageResult != null && messageResult.getData() != null && !messageResult.getData().isEmpty()){
                                List<ImageItem> messageVOList = new ArrayList<>();
                                int index = 0;
                                // filterMessages keeps only types 102, 103 and 105, so 504
                                // messages that the filter admits are dropped here.
                                List<Message> dataList = filterMessages((List) messageResult.getData());
                                sortMessage(dataList);
                                if(!CollectionUtil.isEmpty(dataList)){
                                    // dataList is sorted newest first, so walking it backwards
                                    // builds an oldest-first viewer list. size-1-i is the match's
                                    // position from the oldest end. Example: 5 messages with the
                                    // match at i = 1 give index 3.
                                    for(int i=dataList.size()-1;i>=0;i--){
                                        Message model = dataList.get(i);
                                        if(null == model) {
                                            MessageLog.e("BaseRunnable", "message 为null");
                                            continue;
                                        }
                                        MsgCode c = model.getCode();
                                        if(c.equals(msgCode)) {
                                            index = dataList.size()-1-i;
                                        }
                                        try{
                                            ImageItem imageItem = convert(model);
                                            if(null != imageItem){
                                                messageVOList.add(imageItem);}
                                        }catch (Throwable e){
                                            // A message that throws during conversion still takes
                                            // a slot, filled with an empty-path placeholder, and
                                            // is reported as error -9002.
                                            MessageLog.e("BaseRunnable", e, "消息转换ImageItem异常"+model);
                                            ImageItem imageItem = new ImageItem();
                                            imageItem.setImageId(System.currentTimeMillis());
                                            imageItem.setDateAdded(System.currentTimeMillis());
                                            imageItem.setOrientation(0);
                                            imageItem.setImagePath("");
                                            messageVOList.add(imageItem);
                                            PelviRen.getInstance(mIdentifier)
                                                .reportError(new MonitorErrorInfo("-9002", e.getMessage(), "image_convert_vo", mDataSource, null), "imLoadImage");
                                        }
                                    }
                                    // An index past the end of the converted list falls back to
                                    // the first item.
                                    index = (index<messageVOList.size())?index:0;
                                    if(MessageLog.isDebug()) {
                                        MessageLog.d("BaseRunnable", "dataList.size=" + dataList.size() + " 转换后 messageVOList.size=" + messageVOList.size());
                                    }
                                }

                                if(null != callback){
                                    callback.onSuccess(messageVOList,index);
                                }
                            }else{
                                // A null or empty result is reported as failure -1, carrying a
                                // ResultCode that describes it.
                                if(callback != null) {
                                    ResultCode resultCode = new ResultCode();
                                    resultCode.passthroughError = "listMessageByFilter message is null";
                                    resultCode.passthroughErrorCode = "-1";
                                    callback.onFail("-1", " message is null ", resultCode);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String s, String s1, Object o) {
                            if(null != callback){
                                callback.onFail(s, s1, o);
                            }
                        }
                    });
                }
            });
        }else if(type == 4){
            // Type 4 keeps props.messageList in its given order, without filtering or sorting.
            // Messages that convert to null are left out, but index is still their position in the
            // input list.
            List<Message> messageList = props.messageList;
            if(messageList != null && messageList.size() != 0) {
                List<ImageItem> messageVOList = new ArrayList<>(messageList.size());
                int index = 0;
                for(int i = 0; i < messageList.size(); i++) {
                    Message message = messageList.get(i);
                    ImageItem imageItem = convert(message);
                    if(TextUtils.equals(message.getCode().getMessageId(), msgCode.getMessageId())) {
                        index = i;
                    }
                    if(null != imageItem) {
                        messageVOList.add(imageItem);
                    }
                }
                if(null != callback){
                    callback.onSuccess(messageVOList, index);
                }
            }else {
                MessageLog.e("ImageDetailModel", "messageList is empty!");
                if(callback != null) {
                    callback.onFail("-1", "messageList is empty!", null);
                }
            }
        }
    }

    @Override
    public void loadMore() {
        if(type == 1){
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.i("BaseRunnable","loadModel type=1"+" bucket="+String.valueOf(bucket));
                    if(null != mCallback){
                        if(null != bucket){
                            // The bucket is passed to PhotoChooseHelper.loadMediaListPage before
                            // its image list is re-sent through onRefresh, so the refresh carries
                            // whatever that call has put into the bucket.
                            PhotoChooseHelper.loadMediaListPage(enableVideo, bucket, 60L);
                            mCallback.onRefresh(bucket.getImageList());
                        }else{
                            mCallback.onFail("FAIL", "BUCKET IS Null", null);
                        }
                    }
                }
            });
        }
    }


    /**
     * Maps a message to a viewer item by message type: 102 becomes a FullImageItem with chosen
     * image and thumbnail paths, 103 a FullImageItem showing its GIF URL, and 105 a VideoItem. Any
     * other type returns null. The send time serves as both image id and date, and the source
     * message is kept in ext under "message".
     */
    private ImageItem convert(Message entityMessage) {
        ImageItem imageItem;
        if(entityMessage.getMsgType() == 102) {
            FullImageItem fullImageItem = new FullImageItem();
            imageItem = fullImageItem;
            NewImageMsgBody newImageMsgBody = new NewImageMsgBody(entityMessage.getOriginalData(), entityMessage.getLocalExt());
            // The image path prefers an existing local file, then the remote URL, then an existing
            // local thumbnail, then a thumbnail URL derived from the remote URL. The thumbnail
            // path tries the same sources in the reverse preference.
            String imagePath = getPriorityData(newImageMsgBody.getLocalUrl(), newImageMsgBody.getUrl(), newImageMsgBody.getLocalThumbnailPath(), ImageUrlUtil.getThumbnailPath(newImageMsgBody.getUrl()));
            String thumbnailPath = getPriorityData(newImageMsgBody.getLocalThumbnailPath(), ImageUrlUtil.getThumbnailPath(newImageMsgBody.getUrl()), newImageMsgBody.getLocalUrl(), newImageMsgBody.getUrl());
            fullImageItem.setHasOriginal(newImageMsgBody.isOriginal());
            imageItem.setDateAdded(entityMessage.getSendTime());
            imageItem.setImageId(entityMessage.getSendTime());
            imageItem.setImagePath(imagePath);
            imageItem.setOrientation(0);
            // For a network image this may swap the thumbnail for a URL sized from the message's
            // width and height.
            String tPath = ofThumbnailPath(imagePath, thumbnailPath, newImageMsgBody.getWidth(), newImageMsgBody.getHeight());
            fullImageItem.setThumbnailPath(tPath);
            fullImageItem.setFileSize(newImageMsgBody.getSize());
            imageItem.setMessageId(entityMessage.getCode().getMessageId());
            imageItem.setImageUrl(newImageMsgBody.getUrl());
            imageItem.getExt().put("message", entityMessage);
        } else if(entityMessage.getMsgType() == 103) {
            NewImageExMsgBody newImageExMsgBody = new NewImageExMsgBody(entityMessage.getOriginalData(), entityMessage.getLocalExt());
            FullImageItem gifImageItem = new FullImageItem();
            imageItem = gifImageItem;
            gifImageItem.setImagePath(newImageExMsgBody.getGifUrl());
            imageItem.setDateAdded(entityMessage.getSendTime());
            imageItem.setOrientation(0);
            imageItem.setImageId(entityMessage.getSendTime());
            imageItem.getExt().put("message", entityMessage);
            imageItem.setMessageId(entityMessage.getCode().getMessageId());
        } else {
            if(entityMessage.getMsgType() != 105) {
                return null;
            }

            NewVideoMsgBody newVideoMsgBody =new NewVideoMsgBody(entityMessage.getOriginalData(), entityMessage.getLocalExt());
            VideoItem videoItem = new VideoItem();
            imageItem = videoItem;
            videoItem.setDuration(newVideoMsgBody.getDuration());
            videoItem.setSize(newVideoMsgBody.getSize());
            // Local video and cover paths are used only when the file actually exists on disk;
            // otherwise the remote URL is used.
            if(!TextUtils.isEmpty(newVideoMsgBody.getLocalVideoPath()) && new File(newVideoMsgBody.getLocalVideoPath()).exists()) {
                videoItem.setVideoPath(newVideoMsgBody.getLocalVideoPath());
            } else {
                videoItem.setVideoPath(newVideoMsgBody.getUrl());
            }
            imageItem.setDateAdded(entityMessage.getSendTime());
            imageItem.setImageId(entityMessage.getSendTime());
            if(!TextUtils.isEmpty(newVideoMsgBody.getLocalPicPath()) && new File(newVideoMsgBody.getLocalPicPath()).exists()) {
                imageItem.setImagePath(newVideoMsgBody.getLocalPicPath());
            } else {
                imageItem.setImagePath(newVideoMsgBody.getPic());
            }
            imageItem.setOrientation(0);
            imageItem.getExt().put("message", entityMessage);
            imageItem.setMessageId(entityMessage.getCode().getMessageId());
        }

        return imageItem;
    }

    private List<Message> filterMessages(List<Message> entityList) {
        List<Message> returnList = new ArrayList<Message>();
        for(Message entity : entityList) {
            // Keeps image (102), GIF (103) and video (105) messages in their original order.
            if(entity.getMsgType() == 102 || entity.getMsgType() == 103 || entity.getMsgType() == 105) {
                returnList.add(entity);
            }
        }
        return returnList;
    }

    private MessageFilter getImageAndVideoMessageFilter(InteractiveDetailContract.Props props) {
        // Type 102 and 504 are always requested; 103 and 105 are added only when props asks for
        // expression or video messages.
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.addMsgType(102);
        messageFilter.addMsgType(504);
        if(props.chooseExpressionMessage) {
            messageFilter.addMsgType(103);
        }
        if(props.chooseVideoMessage) {
            messageFilter.addMsgType(105);
        }
        return messageFilter;
    }


    private String getPriorityData(String... params) {
        if(!TextUtils.isEmpty(params[0]) && JsonParams.fileExists(params[0])) {
            return params[0];
        } else if(!TextUtils.isEmpty(params[1])) {
            return params[1];
        } else if(!TextUtils.isEmpty(params[2]) && JsonParams.fileExists(params[2])) {
            return params[2];
        } else if(!TextUtils.isEmpty(params[3])) {
            return params[3];
        }

        return "";
    }

    /**
     * desc: url为网络地址且缩略图路径为空或与url相同时，按宽高计算缩略图地址，
     * 否则返回传入的缩略图路径
     *
     * @param url 原图地址
     * @param localThumbnailPath 缩略图路径
     * @param width
     * @param height
     * @return:
     */
    private String ofThumbnailPath(String url, String localThumbnailPath, int width, int height) {
        String thumbnailPath = "";
        if(URLUtil.isNetUrl(url)){
            // Width or height of 0 skips resizing and returns the given thumbnail path, even when
            // it is empty.
            if ((TextUtils.equals(url, localThumbnailPath) || TextUtils.isEmpty(localThumbnailPath)) && width > 0
                && height > 0) {
                // Only the first two entries of the returned array are used, as the target width
                // and height.
                int[] thumbnailSizeArray = ThumbnailUtils.calculateThumailSize(width, height);
                if (null != thumbnailSizeArray && thumbnailSizeArray.length > 1) {
                    thumbnailPath = ImageStrategyDecider.decideUrl(url, thumbnailSizeArray[0], thumbnailSizeArray[1],
                        ImageTool.imageStrategyConfig);
                } else {
                   thumbnailPath = localThumbnailPath;
                }
            }else{
                thumbnailPath = localThumbnailPath;
            }

        }else{
            thumbnailPath = localThumbnailPath;
        }
        return thumbnailPath;
    }

    /** 以mMessage为中心加载消息，转换为ImageItem列表及当前消息所在位置
     */
    private void loadMessages(final DataCallback<Map<String, Object>> callback){
        MessageLog.e(TAG, "loadModel type=2"+" bizType="+bizType+" cvsType="+cvsType+" target="+String.valueOf(target));

        // Requests 80 messages in each direction around mMessage, so up to 160 loaded messages
        // plus the cursor.
        ImageDetailLoadDataHelper.loadMessages(messageService, 80, messageFilter, mMessage, ccode, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> dataList) {
                // An empty merged result is reported as an error with a null code, not as an empty
                // success.
                if(dataList == null || dataList.isEmpty()){
                    callback.onError(null,"data is null",null);
                    return;
                }

                List<Message> messages = filterMessages(dataList);
                sortMessage(messages);

                List<ImageItem> messageVOList = new ArrayList<>();
                int index = 0;
                if(!CollectionUtil.isEmpty(messages)){
                    // Same oldest-first walk and index rule as the type 2 branch, but a failed
                    // conversion here is only logged and given a placeholder, with no error
                    // report.
                    for(int i=messages.size()-1;i>=0;i--){
                        Message model = messages.get(i);
                        if(null == model) {
                            MessageLog.e(TAG, "message 为null");
                            continue;
                        }
                        MsgCode c = model.getCode();
                        if(c.equals(msgCode)) {
                            index = messages.size() - 1 - i;
                        }
                        try{
                            ImageItem imageItem = convert(model);
                            if(null != imageItem){
                                messageVOList.add(imageItem);}
                        }catch (Throwable e){
                            MessageLog.e(TAG, e, "消息转换ImageItem异常"+model);
                            ImageItem imageItem = new ImageItem();
                            imageItem.setImageId(System.currentTimeMillis());
                            imageItem.setDateAdded(System.currentTimeMillis());
                            imageItem.setOrientation(0);
                            imageItem.setImagePath("");
                            messageVOList.add(imageItem);
                        }
                    }
                    // Keeps index inside the converted list; an out-of-range value opens the first
                    // item.
                    index = (index < messageVOList.size()) ? index : 0;
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "dataList.size=" + messages.size() + " 转换后 messageVOList.size=" + messageVOList.size());
                    }
                }

                // The type 3 branch of loadModel reads these two keys back, casting "list" to the
                // item list and "index" to an int.
                Map<String, Object> result = new HashMap<>();
                result.put("list", messageVOList);
                result.put("index", index);
                callback.onData(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                callback.onError(errorCode, errorMessage, data);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sortMessage(List<Message> dataList) {
        // Orders messages newest first by sort time. Collections.sort is stable, so messages with
        // equal times keep their incoming order. Example: times 5, 9 and 7 end up as 9, 7, 5.
        Collections.sort(dataList, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                if(lhs.getSortTimeMicrosecond() < rhs.getSortTimeMicrosecond()){
                    return 1;
                }else if(lhs.getSortTimeMicrosecond() == rhs.getSortTimeMicrosecond()){
                    return 0;
                }
                return -1;
            }
        });
    }

}
