/*
 * Keeps one process-wide flag that gates the emotion search requests, and sends a chosen gif
 * emotion as an image message. The search adapter checks canSearch() before each request, so
 * startSearch() must run first, and cancelSearch() stops later requests from starting.
 * onEmotionClick resolves the gif's remote URL to a locally cached file and builds a gif image
 * message from that file and the emotion's width and height. It sends the message through the
 * message service for the given identifier and data source type, and reports send errors in the
 * background.
 */
package com.taobao.message.uibiz.chat.gifexpression.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gif expression adapter helper
 */
public class BcEmotionSearchHelper {
    /**
     * Written by startSearch and cancelSearch and read by canSearch; it starts false, so searches
     * are refused until startSearch is called.
     */
    private boolean startSearchEmotion;

    private BcEmotionSearchHelper(){

    }

    public static BcEmotionSearchHelper getInstance(){
        return GifExpressionHelperHolder.instance;
    }

    /**
     * Holder class: the single instance is created when getInstance first touches this class, and
     * JVM class initialisation makes that creation happen once.
     */
    private static class GifExpressionHelperHolder{
        static BcEmotionSearchHelper instance = new BcEmotionSearchHelper();
    }

    public void startSearch(){
        startSearchEmotion = true;
    }

    public void cancelSearch(){
        startSearchEmotion = false;
    }

    public boolean canSearch(){
        return startSearchEmotion;
    }

    public void onEmotionClick(String pIdentifier, final String pDataSourceType, final Target pTarget, final MPGifEmotion pMpGifEmotion, final int pEmotionType, final String pSourceType, final String pCcode){
        MessageLog.e("BcEmotionSearchHelper","onEmotionClick:" + pMpGifEmotion.getGifUrl());

        final String identifier = pIdentifier;

        // The lookup is asynchronous, so the message is only built inside the listener, once a
        // local file path is known.
        ResourceCacheHelper.getInstance().asyncGetRemotePath(
                "common",
                "photo",
                pMpGifEmotion.getGifUrl(),
                new ResourceCacheHelper.CacheListener() {
                    @Override
                    public void onGetFinished(@NonNull String resourceId, @Nullable String localPath) {
                        // The resource id must match this emotion's gif URL and the path must be
                        // non-empty; otherwise only an error is logged and nothing is sent.
                        if (TextUtils.equals(pMpGifEmotion.getGifUrl(), resourceId) && !TextUtils.isEmpty(localPath)) {
                            // The local path is passed as both path arguments of ImageParam, with
                            // the format given as gif.
                            final SendMessageModel message = SendMessageBuilder.createImageMessage(
                                    new ImageParam(localPath, pMpGifEmotion.getWidth(), pMpGifEmotion.getHeight(), "gif", localPath),
                                    true,
                                    true,
                                    pCcode);
                            IMessageServiceFacade messageService = MsgSdkAPI.getInstance()
                                    .getDataService(identifier, pDataSourceType)
                                    .getMessageService();
                            // When the data service yields no message service, the click ends
                            // without sending or logging.
                            if (messageService != null){
                                messageService.sendMessages(Collections.singletonList(message), null, new DataCallback<List<Message>>() {
                                    @Override
                                    public void onData(List<Message> data) {
                                        //do nothing
                                    }

                                    @Override
                                    public void onError(final String code, final String info, Object dynamicData) {
                                        // The error report is built in a background task, where
                                        // the emotion, target and message are serialised to JSON
                                        // as extra fields, and the emotion type is passed as a
                                        // string argument.
                                        Coordinator.doBackGroundTask(new BaseRunnable() {
                                            @Override
                                            public void execute() {
                                                MessageLog.e(">>>>>>>>sendMsg>>>>>BaseRunnable", code + info);
                                                Map<String, String> ext = new HashMap<>();
                                                ext.put("err", code + info);
                                                ext.put("emotion", JSON.toJSONString(pMpGifEmotion));
                                                ext.put("target", JSON.toJSONString(pTarget));
                                                ext.put("message", JSON.toJSONString(message));
                                                MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, ext, String.valueOf(pEmotionType));
                                            }
                                        });

                                    }

                                    @Override
                                    public void onComplete() {
                                        //do nothing
                                    }
                                });
                            }
                        } else {
                            MessageLog.e("BcEmotionSearchHelper","asyncGetRemotePath failed:" + resourceId + ", " + localPath);
                        }
                    }
                });
    }
}
