/*
 * Builds, on first request, the ordered lists of message and conversation view-map open points for
 * one identity and identity type. The lists and mAccount, identifier and channelType all come from
 * the base class. Each getter fills its list only while it is empty and afterwards returns that
 * same list. The built-in providers go first and any extra providers found by the base class's
 * lookup methods are appended after them.
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLikeMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationSpecialSummaryImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImCcIConversationViewMapDataCache;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImGroupIConversationViewMapProfileImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImIConversationViewMapProfileImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.CCMessageProfileOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.CCMessageRelationOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.GroupMemberOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.MessageDirectionOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;

import java.util.List;

/**
 *CC viewMap 组合实现 ，复用、解耦，需要新的能力，只需实现影响
 */
public class CcViewMapOpenPointImpl extends BaseViewMapOpenPointImpl {


    public CcViewMapOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }


    @Override
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        // An empty list is the only sign that the providers have not been built yet. After the
        // first fill the list holds at least four entries, so later calls skip straight to the
        // return.
        if (mIMessageViewMapOpenPoints.size() == 0) {
            GroupMemberOpenPoint groupMemberOpenPoint = new GroupMemberOpenPoint(identifier, channelType, mAccount.getUserId() + "", mAccount.getTargetType() + "");
            // The same GroupMemberOpenPoint instance is registered in GlobalContainer under its
            // class, identifier and channelType, and is also added to the list below. Code that
            // looks it up from the container therefore gets the object this list uses.
            GlobalContainer.getInstance().register(GroupMemberOpenPoint.class, identifier, channelType, groupMemberOpenPoint);
            mIMessageViewMapOpenPoints.add(new MessageDirectionOpenPoint(mAccount.getUserId() + "", mAccount.getTargetType() + ""));

            //通用的公共消息能力
            mIMessageViewMapOpenPoints.add(new CCMessageRelationOpenPoint(identifier, channelType));
            mIMessageViewMapOpenPoints.add(new CCMessageProfileOpenPoint(identifier, channelType, mAccount.getUserId() + "", mAccount.getTargetType() + ""));
            mIMessageViewMapOpenPoints.add(groupMemberOpenPoint);
            // Extra message providers from the base class go after the built-in ones; a null
            // result adds nothing.
            List<IMessageViewMapOpenPoint> messageViewMapOpenPoints = getIMessageViewMapOpenPointProviders(identifier, channelType);
            if(messageViewMapOpenPoints != null){
                mIMessageViewMapOpenPoints.addAll(messageViewMapOpenPoints);
            }
        }
        return mIMessageViewMapOpenPoints;
    }



    @Override
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        if(mIConversationViewMapOpenPointList.size() == 0 ){

            // The conversation data cache goes in first, ahead of the profile and summary
            // providers.
            mIConversationViewMapOpenPointList.add(new ImCcIConversationViewMapDataCache(identifier,channelType));

            //通用的公共会话能力
            mIConversationViewMapOpenPointList.add(new ConversationLastMessageViewMapImpl(identifier,channelType,mAccount.getUserId()+""));
            mIConversationViewMapOpenPointList.add(new ImIConversationViewMapProfileImpl(identifier,channelType));
            mIConversationViewMapOpenPointList.add(new ImGroupIConversationViewMapProfileImpl(identifier,channelType,mAccount.getUserId()+""));
            mIConversationViewMapOpenPointList.add(new ConversationSpecialSummaryImpl(mAccount.getUserId()+"",mAccount.nick()));
            mIConversationViewMapOpenPointList.add(new ConversationLikeMessageViewMapImpl());

            // 扩展的会话能力
            List<IConversationViewMapOpenPoint> iConversationViewMapOpenPoints = getIConversationViewMapOpenPointProviderList(identifier,channelType);
            // A null or empty list of extra conversation providers is skipped, leaving only the
            // six built-in ones.
            if(iConversationViewMapOpenPoints != null && iConversationViewMapOpenPoints.size() > 0){
                mIConversationViewMapOpenPointList.addAll(iConversationViewMapOpenPoints);
            }
        }

        // The cached list field itself is returned, so any caller that changes it changes what
        // later calls return.
        return mIConversationViewMapOpenPointList;
    }
}
