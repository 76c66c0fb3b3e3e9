/*
 * Computes the time label shown above a chat message, returning null when the message should share
 * the label of the one before it. The first message, or any message in a list of fewer than two,
 * always gets a label. A later message gets null when its send time lies within the flow's merge
 * interval of the message directly before it. Labels come from the resource date format, with
 * today, yesterday or weekday prefixes chosen by TimeUtil. Each result is stored per message, so a
 * caller passing null data gets the last computed label back.
 */
package com.taobao.message.chat.component.messageflow.view.helper;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeFormateHelper {
  private SimpleDateFormat mChatDateFormat;
  private MessageFlowContract.Interface messageFlow;
  /**
   * Cached per message; the label is recomputed whenever the list is given. Entries are never evicted.
   */
  private Map<MessageVO, String> mDisplayTimeMap = new HashMap<>();
  private static final String TAG = "TimeFormateHelper";

  public TimeFormateHelper(
      Context context, MessageFlowContract.Interface messageFlow) {
    mChatDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.date_format));
    this.messageFlow = messageFlow;
  }

  public String getDisplayDate(List<MessageVO> data, MessageVO msg, int position) {
    // The cache is used only when data is null, so a cached message still returns its label
    // then.
    if (data == null && mDisplayTimeMap.containsKey(msg)) {
      return mDisplayTimeMap.get(msg);
    }
    if (data == null) {
      return null;
    }
    return getMergeForTimeMode(data, msg, position);
  }

  private String getMergeForTimeMode(List<MessageVO> data, MessageVO msg, int position) {
    String displayTime = null;
    if (data.size() < 2) {
      displayTime = calcDisplayTime(msg.sendTime);
    } else if (position == 0) {
      displayTime = calcDisplayTime(msg.sendTime);
    } else {
      MessageVO lastMessageVO = data.get(position - 1);
      long currentMsgTime = msg.sendTime;
      // A null previous entry gives the current message its own label.
      if (lastMessageVO != null) {
        long lastMsgTime = lastMessageVO.sendTime;
        // Integer division makes the quotient zero exactly when the gap is shorter than the
        // interval. Example: with an interval of 300000, a gap of 299999 gives 0 and merges, while
        // 300000 gives 1 and produces a label. A non-positive interval disables merging. The
        // comparison is only with the immediately previous message, so a run of close messages can
        // go unlabeled past the interval.
        if (messageFlow.getMergeTimeInterval() > 0
            && Math.abs((currentMsgTime - lastMsgTime) / messageFlow.getMergeTimeInterval()) < 1) {
          displayTime = null;
        } else {
          displayTime = calcDisplayTime(currentMsgTime);
        }
      } else {
        displayTime = calcDisplayTime(currentMsgTime);
      }
    }
    mDisplayTimeMap.put(msg, displayTime);
    return displayTime;
  }

  private String calcDisplayTime(long msgIntervalMillis) {
    // Each prefix keeps the characters from index 11 onward, so the resource format must place the
    // time there. isToday codes -2, -1 and 0 pick the weekday, yesterday or today prefix, and any
    // other code keeps the full formatted date.
    String displayDate = mChatDateFormat.format(new Date(msgIntervalMillis));
    try {
      int today = TimeUtil.isToday(msgIntervalMillis);
      if (today == -2) {
        displayDate = TimeUtil.getWeekOfTime(msgIntervalMillis) + displayDate.substring(11);
      } else if (today == -1) {
        displayDate = "昨天 " + displayDate.substring(11);
      } else if (today == 0) {
        displayDate = "今天 " + displayDate.substring(11);
      }
    } catch (ParseException e) {
      Log.d(TAG, e.getMessage());
    }
    return displayDate;
  }
}
