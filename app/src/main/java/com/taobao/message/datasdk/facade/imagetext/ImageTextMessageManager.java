/*
 * Splits messages of type 504 into one message per part, text parts as type 101 and image parts as
 * type 102, and maps split messages and codes back to their originals. Each part gets the id
 * "ImageText_<index>_<original id>" and a copy of the original's fields. Originals and their split
 * lists are cached per manager, one manager per identifier and channel pair. The caches are
 * cleared when a conversation is left, so mapping back from a split message only works for
 * messages split since the last leaveConversation.
 */
package com.taobao.message.datasdk.facade.imagetext;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图文消息管理器
 */

public class ImageTextMessageManager {
    /**
     * One manager per "identifier_channelType" key, shared by all callers of that pair.
     */
    private static Map<String, ImageTextMessageManager> managerMap = new ConcurrentHashMap<>();
    private String identifier;
    private String channelType;
    /**
     * Keyed by the original's code, so reverse lookups must rebuild that code from a split id.
     */
    private Map<MsgCode, Message> origMsgCache = new ConcurrentHashMap<>();
    private Map<MsgCode, List<Message>> splitMsgCache = new ConcurrentHashMap<>();
    private static final String IMAGE_TEXT_PREFIX = "ImageText_";
    private static final String TAG = "ImageTextMessageManager";
    private String currentConvCode;

    private ImageTextMessageManager(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }


    public static ImageTextMessageManager getInstance(String identifier, String channelType) {
        String key = identifier + "_" + channelType;
        ImageTextMessageManager manager = managerMap.get(key);
        if (manager == null) {
            // The second lookup inside the lock stops two threads that both missed the first check
            // from creating separate managers for one key.
            synchronized (ImageTextMessageManager.class) {
                manager = managerMap.get(key);
                if (manager == null) {
                    manager = new ImageTextMessageManager(identifier, channelType);
                    managerMap.put(key, manager);
                }
            }
        }
        return manager;
    }

    public List<Message> getSplitMessages(MsgCode origCode) {
        MessageLog.i(TAG, "getSplitMessages");
        return splitMsgCache.get(origCode);
    }

    public List<Message> getOriginMessage(List<Message> messages) {
        if (messages == null) {
            return null;
        }
        List<Message> originMessages = new ArrayList<>();
        for (Message message : messages) {
            if (message.getCode().getMessageId().startsWith(IMAGE_TEXT_PREFIX)) {
                // The search for "_" starts after the 10-character prefix, so only the index is
                // cut off. For example, "ImageText_12_abc_def" finds "_" at 12 and yields original
                // id "abc_def".
                int index = message.getCode().getMessageId().indexOf('_', IMAGE_TEXT_PREFIX.length());
                Message origMessage = origMsgCache.get(MsgCode.obtain(message.getCode().getMessageId().substring(index + 1), message.getCode().getClientId()));
                // A split message whose original is no longer cached is dropped. Several parts of
                // one original each add that same original, so it can appear more than once.
                if (origMessage != null) {
                    originMessages.add(origMessage);
                }
            } else {
                originMessages.add(message);
            }
        }
        return originMessages;
    }

    public MsgCode getOriginMsgCode(MsgCode msgCode) {
        if (msgCode == null) {
            return null;
        }
        if (msgCode.getMessageId().startsWith(IMAGE_TEXT_PREFIX)){
            // An id that has the prefix but no later "_" gives index -1, and substring(0) returns
            // the whole id unchanged.
            int index = msgCode.getMessageId().indexOf('_', IMAGE_TEXT_PREFIX.length());
            return MsgCode.obtain(msgCode.getMessageId().substring(index + 1), msgCode.getClientId());
        }else {
            return msgCode;
        }
    }
    public List<MsgCode> getOriginMsgCode(List<MsgCode> msgCodeList) {
        if (msgCodeList == null) {
            return null;
        }
        List<MsgCode> originMsgCodeList = new ArrayList<>();
        for(MsgCode msgCode:msgCodeList){
            if (msgCode.getMessageId().startsWith(IMAGE_TEXT_PREFIX)) {
                int index = msgCode.getMessageId().indexOf('_', IMAGE_TEXT_PREFIX.length());
                originMsgCodeList.add(MsgCode.obtain(msgCode.getMessageId().substring(index + 1), msgCode.getClientId()));
            }else{
                originMsgCodeList.add(msgCode);
            }
        }
        return originMsgCodeList;
    }
    /**
     * 将消息拆分成单张图片或单段文字
     * 保留原始消息（关键信息），拆分成多条消息
     */
    public List<Message> splitImageTextMessages(List<Message> messages) {
        MessageLog.i(TAG, "splitImageTextMessages");
        if (messages == null) {
            return null;
        }
        try {
            List<Message> result = new ArrayList<>();
            for (Message message : messages) {
                if (isImageTextMessage(message)) {
                    // Marks where this message's parts start in the shared result list, so its
                    // split list can be cut out afterwards.
                    int splitStart = result.size();
                    //图文消息
                    if (message.getOriginalData() != null && message.getOriginalData().containsKey("msgs")) {
                        //step 1 获取到图文消息中的json数组
                        Object object = message.getOriginalData().get("msgs");
                        if (object instanceof List) {
                            //step 2 解析json数组生成新的消息
                            List msgList = (List) object;
                            for (int i = 0; i < msgList.size(); i++) {
                                // Each entry must be a fastjson JSONObject with a contentType. A
                                // missing contentType fails on unboxing and sends the whole batch
                                // to the catch below.
                                JSONObject jsonObject = (JSONObject) msgList.get(i);
                                int contentType = jsonObject.getInteger("contentType");
                                String content = jsonObject.getString("content");
                                if (contentType == 0) {
                                    // Empty text parts are skipped. Their index is still used up,
                                    // so later parts keep their position number.
                                    if (!TextUtils.isEmpty(content)) {
                                        result.add(createMessage(message, 101, JSON.parseObject(content), i));
                                    } else {
                                        MessageLog.i(TAG, "content is null");
                                    }
                                } else if (contentType == 1) {
                                    //-> 102 image
                                    result.add(createMessage(message, 102, JSON.parseObject(content), i));
                                } else {
                                    // Any type other than text or image aborts the whole batch,
                                    // not just this message.
                                    throw new RuntimeException("contentType = " + contentType + " not supported");
                                }
                            }
                        }
                    }
                    //step 3 缓存起来，返回拆分的所有的消息
                    origMsgCache.put(message.getCode(), message);
                    // The split list is copied, so later additions to result do not change it. A
                    // 504 message with no "msgs" list gets an empty split list and does not appear
                    // in the result at all.
                    splitMsgCache.put(message.getCode(), new ArrayList<>(result.subList(splitStart, result.size())));
                } else {
                    result.add(message);
                }
            }
            return result;
        } catch (Exception e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
            // On any failure the untouched input list is returned. Cache entries already written
            // for earlier messages in the batch are kept.
            return messages;
        }
    }

    private Message createMessage(Message origMessage, int msgType, Map<String, Object> data, int index) {
        //step 2.1 构造message
        MsgCode msgCode = MsgCode.obtain(IMAGE_TEXT_PREFIX + index + "_" + origMessage.getCode().getMessageId(), origMessage.getCode().getClientId());
        Message newMessage = new Message(msgCode);
        //step 2.2 message结构基本信息封装
        newMessage.setConversationCode(origMessage.getConversationCode());
        newMessage.setSender(origMessage.getSender());
        newMessage.setReceiver(origMessage.getReceiver());
        newMessage.setMsgType(msgType);
        newMessage.setOriginalData(data);
        // 解析后的消息排序需要用到原始消息的排序时间
        newMessage.setSortTimeMicrosecond(origMessage.getSortTimeMicrosecond() + index);
        newMessage.setSendTime(origMessage.getSendTime());
        newMessage.setModifyTime(origMessage.getModifyTime());
        newMessage.setSummary(origMessage.getSummary());
        newMessage.setTag(origMessage.getTag());

        newMessage.setStatus(origMessage.getStatus());
        newMessage.setReminder(origMessage.getReminder());
        newMessage.setReceiverState(origMessage.getReceiverState());
        newMessage.setSelfState(origMessage.getSelfState());

        // Fresh maps, so adding or removing keys on a part does not touch the original's maps. The
        // values themselves are shared.
        newMessage.setExt(createNewMap(origMessage.getExt()));
        newMessage.setLocalExt(createNewMap(origMessage.getLocalExt()));
        newMessage.setViewMap(createNewMap(origMessage.getViewMap()));
        return newMessage;
    }

    private Map<String,Object> createNewMap(Map<String,Object> origMap){
        // Null or empty input yields an empty map, never null.
        Map<String,Object> newMap = new HashMap<>();
        if(!CollectionUtil.isEmpty(origMap)){
            newMap.putAll(origMap);
        }
        return newMap;
    }

    public void enterConversation(String conversationCode) {
        MessageLog.i(TAG, "enterConversation(" + conversationCode);
        currentConvCode = conversationCode;
    }

    public void leaveConversation(String conversationCode) {
        MessageLog.i(TAG, "leaveConversation(" + conversationCode);
        // Both caches are cleared whatever code is passed; the argument is only logged.
        currentConvCode = null;
        origMsgCache.clear();
        splitMsgCache.clear();
    }

    public boolean isImageTextMessage(Message message) {
        return message.getMsgType() == 504;
    }
}
