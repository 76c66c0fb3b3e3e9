/*
 * Builds a conversation-list entry from a ChannelModel so a push-message channel can be shown
 * alongside other conversations. The constructor copies the channel's id, title, icon, send time,
 * display mode and unread counts into the inherited ConversationItem fields. It then picks a
 * sub-channel label based on the channel's definition code. Finally it reads the per-account
 * pinned state from preferences to set the list position and top time.
 */
package com.alibaba.wireless.msg.im.model;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

import java.util.List;

public class AgooConversationItem extends ConversationItem {
    private String subChannel;//xiaoertongzhi 频道存放 lastMsgJobName
    /**
     * Count of important unread messages, copied from the channel model's importantUnreadCnt by
     * the constructor.
     */
    private int unReadImportantCount;
    /**
     * Not filled by the constructor; it stays null until a caller uses setTag.
     */
    private List<String> tag;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public int getUnReadImportantCount(){
        return unReadImportantCount;
    }

    public void setUnReadImportantCount(int unReadImportantCount){
        this.unReadImportantCount = unReadImportantCount;
    }

    public List<String> getTag(){
        return tag;
    }

    public void setTag(List<String> tag){
        this.tag = tag;
    }


    /**
     * A null channelModel skips every assignment, leaving the inherited fields and these three
     * fields at their defaults.
     */
    public AgooConversationItem(ChannelModel channelModel){
        if(channelModel !=null){
            setConversationCode(channelModel.getChannelId());//会话ID
            setTargetId(channelModel.getChannelId());//会话来源对象标识ID
            setContent(channelModel.getMessage().getTitle());//会话内容
            setConversationName(channelModel.getChannelName());//会话标题
            // Every item built here gets conversation type 4, whatever the channel.
            setConversationType(4);
            setHeadPath(channelModel.getChannelIconUrl());
            setTimestamp(channelModel.getMessage().getSendTime());
            setDisplayMode(channelModel.getDisplayMode());
            setUnReadCount(channelModel.getUnReadCount());

            //xiaoertongzhi 频道的子频道用 lastMsgJobName，其余频道用消息的 channelName
            ChannelDefineServiceImpl channelDefineService = ChannelDefineServiceImpl.getInstance();
            ChannelDefine channelDefine = channelDefineService.getChannelDefineById(channelModel.getChannelId());
            // The match ignores case, so a code of "XiaoErTongZhi" also takes this branch; a
            // missing definition or an empty code falls through to the message's channelName.
            if(channelDefine != null && !TextUtils.isEmpty(channelDefine.getChannelDefineCode()) && (channelDefine.getChannelDefineCode()).equalsIgnoreCase("xiaoertongzhi")){
                setSubChannel(channelModel.getMessage().getLastMsgJobName());

            }
            else{
                setSubChannel(channelModel.getMessage().getChannelName());
            }
            setPositon(0);

            setUnReadImportantCount(channelModel.getImportantUnreadCnt());
            //查出当前agoo会话置顶状态
            if(WXDataPreferences.getAgooMessageIsTop(channelModel.getChannelId() , AliMemberHelper.getService().getLoginId())){
                setPositon(1);
            }else{
                setPositon(0);
            }
            //获取当前agoo会话置顶时间
            setTopTime(channelModel.getTopTime());
        }
    }


}
