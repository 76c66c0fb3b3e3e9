/*
 * Assembles, once per instance, the ordered lists of message and conversation view-map open points
 * for a channel. Built-in providers come first, followed by any extra providers that the inherited
 * lookup methods return for the same identifier and channel type. Both getters fill the inherited
 * lists only while those lists are empty, then return the same list objects. Later calls therefore
 * reuse the cached providers. Account values are turned into strings by concatenating them with
 * "".
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationLastMessageViewMapImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationSpecialSummaryImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImBcIConversationViewMapDataCache;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ImIConversationViewMapProfileImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.BCCustomReportMessageImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.message.ImBcMessageProfileOpenPoint;

import java.util.List;

public class BcViewMapOpenPointImpl extends BaseViewMapOpenPointImpl {

  public BcViewMapOpenPointImpl(String identifier, String channelType) {
    super(identifier, channelType);
  }

  @Override
  public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
    // The empty check is the only guard against rebuilding: if anything empties this list, the
    // next call adds the built-ins again.
    if (mIMessageViewMapOpenPoints.size() == 0) {
      mIMessageViewMapOpenPoints.add(new BCCustomReportMessageImpl(identifier, channelType));
      mIMessageViewMapOpenPoints.add(
          new ImBcMessageProfileOpenPoint(
              identifier, channelType, mAccount.getUserId() + "", mAccount.getTargetType() + ""));
      // Extra providers are appended after the two built-ins, so they come later in list order; a
      // null result adds nothing.
      List<IMessageViewMapOpenPoint> iMessageViewMapOpenPoints =
          getIMessageViewMapOpenPointProviders(identifier, channelType);
      if (iMessageViewMapOpenPoints != null) {
        mIMessageViewMapOpenPoints.addAll(iMessageViewMapOpenPoints);
      }
    }
    return mIMessageViewMapOpenPoints;
  }

  @Override
  public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
    // Same lazy fill as the message list, with four built-ins kept in a fixed order ahead of any
    // extras.
    if (mIConversationViewMapOpenPointList.size() == 0) {
      mIConversationViewMapOpenPointList.add(
          new ImBcIConversationViewMapDataCache(identifier, channelType));
      mIConversationViewMapOpenPointList.add(
          new ConversationLastMessageViewMapImpl(
              identifier, channelType, mAccount.getUserId() + ""));
      mIConversationViewMapOpenPointList.add(
          new ImIConversationViewMapProfileImpl(identifier, channelType));
      mIConversationViewMapOpenPointList.add(
          new ConversationSpecialSummaryImpl(mAccount.getUserId() + "", mAccount.nick()));
      // A null or empty extra list leaves only the four built-ins in place.
      List<IConversationViewMapOpenPoint> iConversationViewMapOpenPoints =
          getIConversationViewMapOpenPointProviderList(identifier, channelType);
      if (iConversationViewMapOpenPoints != null && iConversationViewMapOpenPoints.size() > 0) {
        mIConversationViewMapOpenPointList.addAll(iConversationViewMapOpenPoints);
      }
    }
    return mIConversationViewMapOpenPointList;
  }
}
