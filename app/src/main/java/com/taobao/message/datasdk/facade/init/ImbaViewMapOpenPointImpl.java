/*
 * Builds the lists of view-map open points for conversations and for messages. Built-in entries
 * come first in a fixed order, followed by any extra providers the base class returns for this
 * identifier and channel type. Each list is filled on the first call that finds it empty, and the
 * same list object is returned on later calls.
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImbaIConversationViewMapDataCache;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImbaNotifyIConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.ImbaReadStatusMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.MessageDirectionOpenPoint;

import java.util.List;

public class ImbaViewMapOpenPointImpl extends BaseViewMapOpenPointImpl {

  public ImbaViewMapOpenPointImpl(String identifier, String channelType) {
    super(identifier, channelType);
  }

  @Override
  public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
    // An empty list means it has not been built yet. Since the built-ins are added here, later
    // calls reuse the filled list; the user ID is turned into a string by concatenation.
    if (mIConversationViewMapOpenPointList.size() == 0) {
      mIConversationViewMapOpenPointList.add(new ImbaIConversationViewMapDataCache(identifier, channelType));
      mIConversationViewMapOpenPointList.add(new ConversationLastMessageViewMapImpl(identifier, channelType, mAccount.getUserId() + ""));
      mIConversationViewMapOpenPointList.add(new ImbaNotifyIConversationLastMessageViewMapImpl(identifier, channelType));

      List<IConversationViewMapOpenPoint> iConversationViewMapOpenPointProviderList = getIConversationViewMapOpenPointProviderList(identifier, channelType);
      // Extra providers are appended after the three built-ins, so they come after them in the
      // list.
      if (iConversationViewMapOpenPointProviderList != null && iConversationViewMapOpenPointProviderList.size() > 0) {
        mIConversationViewMapOpenPointList.addAll(iConversationViewMapOpenPointProviderList);
      }

    }
    return mIConversationViewMapOpenPointList;
  }

  @Override
  public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
    if (mIMessageViewMapOpenPoints.size() == 0) {
      mIMessageViewMapOpenPoints.add(new ImbaReadStatusMessageViewMapOpenPoint(identifier, channelType));
      // The direction point receives the account's user ID and target type, both as strings.
      mIMessageViewMapOpenPoints.add(new MessageDirectionOpenPoint(mAccount.getUserId() + "", mAccount.getTargetType() + ""));

      List<IMessageViewMapOpenPoint> iMessageViewMapOpenPointProviders = getIMessageViewMapOpenPointProviders(identifier, channelType);
      // Only null is checked here; an empty provider list simply adds nothing.
      if (iMessageViewMapOpenPointProviders != null) {
        mIMessageViewMapOpenPoints.addAll(iMessageViewMapOpenPointProviders);
      }
    }
    return mIMessageViewMapOpenPoints;
  }
}
