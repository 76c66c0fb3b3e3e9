package com.alibaba.wireless.im.feature.system.service;

import androidx.annotation.NonNull;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityCallParams;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.feature.system.model.ChannelQueryResponse;
import com.alibaba.wireless.im.feature.system.model.ChannelSetResponse;
import com.alibaba.wireless.im.feature.system.model.ChannelSettingQueryResponse;
import com.alibaba.wireless.im.feature.system.model.MsgCategoryEntity;
import com.alibaba.wireless.im.feature.system.model.MsgCategoryListEntity;
import com.alibaba.wireless.im.feature.system.model.MsgChannelStatusSettingEntity;
import com.telmemex.msgcentersdk.PushMsgEntity;
import com.alibaba.wireless.im.service.RequestService;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.conversation.model.SystemConversationItemModel;
import com.alibaba.wireless.im.service.event.RefreshAllTypeMessageEvent;
import com.alibaba.wireless.im.util.UnreadCountHelper;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;

import params.JsonParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息 - service
 */
public class SystemMessageService {

    private static final String TAG = "SystemMessage";

    private static SystemMessageService instance;

    private MsgCategoryListEntity msgCategoryListEntity;

    public static SystemMessageService getInstance(){
        if (instance == null) {
            instance = new SystemMessageService();
        }
        return instance;
    }


    private SystemMessageService() {
    }

    private void setMsgCategoryListEntity(MsgCategoryListEntity msgCategoryListEntity) {
        this.msgCategoryListEntity = msgCategoryListEntity;
        //每次设置都要算一下总的系统消息的未读数：只有消息通知的category未读数加在一起
        int totalUnread = 0;
        for (MsgCategoryEntity msgCategoryEntity : msgCategoryListEntity.getData()) {
            if (msgCategoryEntity.isDisturb) {
                totalUnread+=msgCategoryEntity.getUnreadCnt();
            }
        }
        this.msgCategoryListEntity.unreadCnt = totalUnread;
    }

    public int getAllChannelMessageUnreadNum() {
        if (msgCategoryListEntity == null) {
            return 0;
        } else {
            return msgCategoryListEntity.getUnreadCnt();
        }
    }

    public void onAccsDataNtf(String data) {
        try {
            PushMsgEntity pushMsgEntity = JSON.parseObject(data, PushMsgEntity.class);
            if ("msgPush".equals(pushMsgEntity.eventType)) {
                EventBus.getDefault().post(new RefreshAllTypeMessageEvent());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置指定会话为已读
     */
    public void setCategoryMsgReaded(String cateId) {
        long longId;
        try {
            longId = Long.parseLong(cateId);
        } catch (Exception e) {
            return;
        }

        RequestService.setSingleCategoryMsgReaded(longId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ChannelSetResponse channelSetResponse = (ChannelSetResponse) netResult.getData();

                if (channelSetResponse.getData() == null || !channelSetResponse.getData().isSuccess()) {
                    return;
                }

                if (!channelSetResponse.getData().isData()) {
                    return;
                }

                // 设置成功时，需要在本地将指定的category消息设置为已读
                List<MsgCategoryEntity> msgCategoryEntityList = msgCategoryListEntity.getData();

                for (MsgCategoryEntity msgCategoryEntity : msgCategoryEntityList) {
                    if (msgCategoryEntity.getCateId() != longId) {
                        continue;
                    }

                    msgCategoryListEntity.unreadCnt = msgCategoryListEntity.unreadCnt - msgCategoryEntity.unreadCnt;

                    break;
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * 获取全部系统消息的会话
     */
    public void fetchAllCategories(final ConversationService.Callback callback) {
        RequestService.fetchAllCategories(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ChannelQueryResponse channelQueryResponse = (ChannelQueryResponse) netResult.getData();

                if (channelQueryResponse.getData() == null) {
                    return;
                }

                if (channelQueryResponse.getData().getData() == null) {
                    return;
                }

                setMsgCategoryListEntity(channelQueryResponse.getData());

                List<MsgCategoryEntity> msgCategoryEntityList = channelQueryResponse.getData().getData();

                if (msgCategoryEntityList == null || msgCategoryEntityList.isEmpty()) {
                    return;
                }

                callback.onConversationLoaded(convert(msgCategoryEntityList));
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * 获取全部频道状态
     */
    public void fetchAllChannelStatusSetting(final ChannelDataCallback channelDataCallback) {
        RequestService.fetchAllChannelStatusSetting(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ChannelSettingQueryResponse channelSettingQueryResponse = (ChannelSettingQueryResponse) netResult.getData();

                if (channelSettingQueryResponse.getData() == null) {
                    return;
                }

                if (channelSettingQueryResponse.getData().getModule() == null) {
                    return;
                }
                channelDataCallback.onResult(channelSettingQueryResponse.getData().getModule());
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }


    /**
     * 获取单个频道状态
     */
    public void fetchSingleChannelStatusSetting(final long cateId, final ChannelDataCallback channelDataCallback) {
        RequestService.fetchSingleChannelStatusSetting(cateId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ChannelSettingQueryResponse channelSettingQueryResponse = (ChannelSettingQueryResponse) netResult.getData();

                if (channelSettingQueryResponse.getData() == null) {
                    return;
                }

                if (channelSettingQueryResponse.getData().getModule() == null) {
                    return;
                }
                channelDataCallback.onResult(channelSettingQueryResponse.getData().getModule());
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * 设置全部消息为已读
     */
    public void setAllMsgReaded(final UnreadCountHelper.Callback callback) {
        RequestService.setAllMsgReaded(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ChannelSetResponse channelSetResponse = (ChannelSetResponse) netResult.getData();

                if (channelSetResponse.getData() == null || !channelSetResponse.getData().isSuccess()) {
                    callback.onResult(false);
                    return;
                }

                if (!channelSetResponse.getData().isData()) {
                    callback.onResult(false);
                    return;
                }

                //广播系统消息事件
                AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("IM", ""));
                hub.callAsync("broadcast", "dispatchEvent", new AbilityCallParams(), JsonParams.of("bizId", "CBUMsgBiz", "eventName", "ww_system_message"), new IOnCallbackListener() {
                    @Override
                    public void onCallback(@NonNull ExecuteResult executeResult) {

                    }
                });

                if (msgCategoryListEntity != null) {
                    msgCategoryListEntity.unreadCnt = 0;
                }

                callback.onResult(true);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }


    /**
     * 设置channel是否消息通知
     */
    public void setCategoryNotify(long cateId, boolean isNotify, final DataCallback callback) {
        RequestService.updateCategoryNotifySetting(cateId, isNotify, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                //这里需要信箱的 category的unread被修改，再一次通知一下
                EventBus.getDefault().post(new RefreshAllTypeMessageEvent());
                ChannelSetResponse channelSetResponse = (ChannelSetResponse) netResult.getData();
                if (channelSetResponse.getData() != null && channelSetResponse.getData().isSuccess()) {
                    callback.onResult(channelSetResponse.getData().isData());
                    //IM未读数改变，需要发广播通知
                    WWBroadcasts.sendUnReadCountMsgBroadcast();
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * 设置channel是否推送
     */
    public void setCategoryPush(long cateId, boolean isPush, final DataCallback callback) {
        RequestService.updateCategoryPushSetting(cateId, isPush, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ChannelSetResponse channelSetResponse = (ChannelSetResponse) netResult.getData();

                if (channelSetResponse.getData() != null && channelSetResponse.getData().isSuccess()) {
                    callback.onResult(channelSetResponse.getData().isData());
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * setCategoryPush for a switch that has already changed on screen: the result is not waited for.
     */
    public void setPushCategoryNotify(long cateId, boolean isPush) {
        setCategoryPush(cateId, isPush, new DataCallback() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }

    /**
     * 设置channel是否置顶
     *
     * @param isTop    true-置顶  false-取消置顶
     */
    public void setCategoryTop(long cateId, boolean isTop, final DataCallback callback) {
        RequestService.updateCategoryTopSetting(cateId, isTop, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                ChannelSetResponse channelSetResponse = (ChannelSetResponse) netResult.getData();

                if (channelSetResponse.getData() != null && channelSetResponse.getData().isSuccess()) {
                    callback.onResult(channelSetResponse.getData().isData());
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public static interface ChannelDataCallback {
        void onResult(List<MsgChannelStatusSettingEntity> result);
    }

    public static interface DataCallback {
        void onResult(boolean success);
    }

    public static interface CategoryDataCallback {
        void onResult(List<MsgCategoryEntity> result);
    }

    public static interface SubCategoryDataCallback {
        void onResult(MsgCategoryEntity result);
    }

    public static interface InitCallback {
        void onResult(boolean result);
    }


    private static List<ConversationItem> convert(List<MsgCategoryEntity> list) {
        ArrayList<ConversationItem> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SystemConversationItemModel item = new SystemConversationItemModel();
            MsgCategoryEntity msgCategoryEntity = list.get(i);

            item.setConversationCode(String.valueOf(msgCategoryEntity.getCateId()));
            item.setConversationType(3);
            item.setConversationName(msgCategoryEntity.getName());
            item.setContent(msgCategoryEntity.getMessageDigest().getTitle());
            item.setTopTime(msgCategoryEntity.getTopTime());
            item.setTimestamp(msgCategoryEntity.getMessageDigest().getSendTime());
            item.setJumpUrl(msgCategoryEntity.getLink());
            item.setUnReadCount(msgCategoryEntity.getUnreadCnt());
            item.setHeadPath(msgCategoryEntity.getIcon());

            if (msgCategoryEntity.getIsDisturb()) {
                item.setRemindType(0);
            } else {
                item.setRemindType(1);
            }

            if (msgCategoryEntity.getIsTop()) {
                item.setPositon(1);
            } else {
                item.setPositon(0);
            }

            HashMap<String, String> key = new HashMap<>();
            key.put("channelId", item.getConversationCode());
            key.put("unreadCnt", String.valueOf(item.getUnReadCount()));
            UTLog.viewExpose("parent_Channel_Expose",key);

            result.add(item);
        }
        return result;
    }
}
