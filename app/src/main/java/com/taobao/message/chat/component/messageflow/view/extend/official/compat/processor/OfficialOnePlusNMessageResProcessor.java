/*
 * Starts image downloads for messages whose type is 7. From each such card it collects the single
 * image URL and the comma-separated image array into two insertion-ordered sets, so repeated URLs
 * are fetched once. The callback is invoked only when the list is null or empty, or when no URL is
 * found. When URLs exist, the method starts the fetches and returns without calling resCallBack.
 * Single images are requested with a size limit, while array images are requested without one, and
 * each request gets its own listeners.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.processor;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialOnePlusNCardBody;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfficialOnePlusNMessageResProcessor implements IMessageResProcessor {
    private final static String TAG = "OfficialOnePlusNMessage";
    @Override
    public void dealMessageRes(final Map<String, Object> contextMap, Conversation conversation, List<Message> messageList,
                               IMessageResCallBack resCallBack) {
        // A null or empty list is handed to the callback unchanged, and nothing is fetched.
        if(messageList == null || messageList.size() == 0){
            if(resCallBack != null){
                resCallBack.onMessageResResult(contextMap, conversation, messageList);
            }
            return;
        }
        Set<String> mainPicSet = new LinkedHashSet<String>();
        Set<String> mainPicsSet = new LinkedHashSet<String>();
        // The loop walks a copy taken at this point, so later changes to messageList do not affect
        // the iteration.
        ArrayList<Message> collection = new ArrayList<Message>(messageList);
        for (Message message : collection) {
            // Messages of any other type contribute no URLs.
            if (message.getMsgType() != 7) {
                continue;
            }
            OfficialOnePlusNCardBody body = new OfficialOnePlusNCardBody(message.getOriginalData());
            if (!TextUtils.isEmpty(body.getImageUrl())) {
                mainPicSet.add(body.getImageUrl());
            }
            if (!TextUtils.isEmpty(body.getImageArray())) {
                // The array string is split on commas, so "a.jpg,b.jpg" adds two URLs; both sets
                // keep the order in which URLs were first seen.
                String[] imageurls = body.getImageArray().split(",");
                if (imageurls.length > 0) {
                    mainPicsSet.addAll(Arrays.asList(imageurls));
                }
            }
        }
        // Only this no-URL case and the empty-list case above reach the callback.
        if (mainPicsSet.isEmpty() && mainPicSet.isEmpty()) {
            if(resCallBack != null){
                resCallBack.onMessageResResult(contextMap, conversation, messageList);
            }
            return;
        }
        for (String imgUrl : mainPicSet) {
            // The limit is half the card area: at 3x density on a 1080 px screen, the width is
            // 1080 - 90 = 990, halved to 495, and 198 dp = 594 px, halved to 297.
            final int mainPicSize = DensityUtil.dip2px(Env.getApplication(), 198);
            int width = DensityUtil.getScreenWidth(Env.getApplication())
                    - DensityUtil.dip2px(Env.getApplication(), 30);
            Phenix.instance().load(imgUrl).limitSize(null, width >> 1, mainPicSize >> 1)
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent event) {
                            if(Env.isDebug()) {
                                MessageLog.e(TAG, "预加载恢复成功！url=" + event.getUrl() + ", 是否从内存加载=" + event.isImmediate() + ", 是否从磁盘缓存加载=" + event.isFromDisk() + ", 宽=" + event.getDrawable().getBitmap().getWidth() + ", 高=" + event.getDrawable().getBitmap().getHeight());
                            }
                            return false;
                        }
                    }).failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    MessageLog.e(TAG, "预加载恢复失败！url=" + event.getUrl());
                    return false;
                }
            }).fetch();
        }

        for (String imgUrl : mainPicsSet) {
            // Images from the array list are fetched at their natural size, with no limitSize
            // call.
            Phenix.instance().load(imgUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if(Env.isDebug()) {
                        MessageLog.e(TAG, "预加载恢复成功！url=" + succPhenixEvent.getUrl() + ", 是否从内存加载=" + succPhenixEvent.isImmediate() + ", 是否从磁盘缓存加载=" + succPhenixEvent.isFromDisk() + ", 宽=" + succPhenixEvent.getDrawable().getBitmap().getWidth() + ", 高=" + succPhenixEvent.getDrawable().getBitmap().getHeight());
                    }
                    return false;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent event) {
                    MessageLog.e(TAG, "预加载恢复失败！url=" + event.getUrl());
                    return false;
                }
            }).fetch();
        }
    }
}
