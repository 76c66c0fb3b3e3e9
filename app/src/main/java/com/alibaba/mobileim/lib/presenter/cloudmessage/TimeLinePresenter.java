/*
 * Tracks, per user and conversation, pairs of time points that mark covered ranges, each a big
 * (later) bound followed by a small (earlier) one, kept sorted newest first. The points are read
 * lazily from TimeLineModel on the first public call and stay in memory until setInit(false)
 * forces a reload. checkTimeInTimeLine tests a time against the pairs; mergeTimeLine inserts a
 * range, drops the points it swallows and saves the list.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeLinePresenter {

    private String mUserId;
    private String mConversionId;
    private Context mContext;
    private TimeLineModel timeLineModel;
    private List<TimeLineInfo> timeLineInfoList;
    private Account mAccount;
    /**
     * False until the list is read from the model; setInit(false) makes the next call read it
     * again.
     */
    private boolean isInit = false;
    /**
     * Set only when checkTimeInTimeLine returns true; a false result leaves the previous value in
     * place.
     */
    private long queryTimeLineSmallTime;

    static {
        ReportUtil.addClassCallTime(1426480835);
    }

    public TimeLinePresenter(Context context, Account account, String userId, String conversationId) {
        this.mContext = context;
        this.mUserId = userId;
        this.mConversionId = conversationId;
        this.mAccount = account;
        timeLineModel = new TimeLineModel();

    }


    /**
     * Example: with sorted points [100 big, 50 small, 30 big, 10 small], smallTime 60 matches the
     * first pair, so true is returned and 50 is recorded; smallTime 40 matches no pair.
     */
    public boolean checkTimeInTimeLine(long smallTime) {
        if (!isInit) {
            timeLineInfoList = timeLineModel.queryAllTimeInfo(mContext, mConversionId, mUserId);
            isInit = true;
        }
        if (timeLineInfoList == null || timeLineInfoList.isEmpty()) {
            return false;
        }
        sortTimeLine();
        // Only even indexes start a pair, and stopping at size - 1 keeps i + 1 in range.
        for (int i = 0; i < timeLineInfoList.size() - 1; i++) {
            if (i % 2 != 0) {
                continue;
            }
            TimeLineInfo bigInfo = timeLineInfoList.get(i);
            TimeLineInfo smallInfo = timeLineInfoList.get(i + 1);
            if (bigInfo.getTime() >= smallTime &&
                    bigInfo.isBigTimeType() && !smallInfo.isBigTimeType()
                    && smallInfo.getTime() <= smallTime) {
                queryTimeLineSmallTime = smallInfo.getTime();
                return true;
            }

        }

        return false;
    }


    public void mergeTimeLine(long startTime, long endTime) {
        WxLog.d("CloudMessageLoadManager", "mergeTimeLine  bigTime " + startTime + " smallTime " + endTime);
        // A range whose small bound is later than its big bound is reported and ignored; debug
        // builds throw instead.
        if (endTime > startTime) {
            String exMessage = startTime + "bigTime " + endTime + "smallTime " + mAccount.getLid() + " " + mConversionId;
            WxLog.e("CloudMessageLoadManager", " return " + exMessage);
            CollectCloudDataHelper.collectTimeMergeData(90, exMessage);
            if (IMChannel.DEBUG && endTime > startTime) {
                throw new RuntimeException(exMessage);
            }
            return;
        }
        int bigIndex = -1;
        int smallIndex = -1;
        if (!isInit) {
            timeLineInfoList = timeLineModel.queryAllTimeInfo(mContext, mConversionId, mUserId);
            isInit = true;
        }
        // With nothing stored yet, the new range becomes the whole list and is saved at once.
        if (timeLineInfoList == null) {
            timeLineInfoList = new ArrayList<TimeLineInfo>();
            TimeLineInfo bigInfo = new TimeLineInfo(startTime, 1);
            timeLineInfoList.add(bigInfo);
            TimeLineInfo smallInfo = new TimeLineInfo(endTime, 0);
            timeLineInfoList.add(smallInfo);
            timeLineModel.updateTimeLine(mContext, mConversionId, mUserId, timeLineInfoList);
        } else {
            TimeLineInfo bigInfo = new TimeLineInfo(startTime, 1);
            timeLineInfoList.add(0, bigInfo);
            TimeLineInfo smallInfo = new TimeLineInfo(endTime, 0);
            timeLineInfoList.add(0, smallInfo);
            sortTimeLine();
            for (int i = 0; i < timeLineInfoList.size(); i++) {
                // A new big point right after another big point lies inside an older range, so
                // removal starts at the new point; otherwise the new point is kept. Example:
                // stored [100 big, 50 small] plus (80, 20) sorts to [100, 80, 50, 20]; bigIndex 0
                // and smallIndex 3 remove 80 and 50.
                if (timeLineInfoList.get(i).getTime() == startTime && timeLineInfoList.get(i).isBigTimeType()) {
                    bigIndex = i - 1;
                    if (bigIndex < 0) {
                        bigIndex = i;
                    } else if (bigIndex >= 0 && !timeLineInfoList.get(bigIndex).isBigTimeType()) {
                        bigIndex = i;
                    }
                } else if (timeLineInfoList.get(i).getTime() == endTime && !timeLineInfoList.get(i).isBigTimeType()) {
                    smallIndex = i + 1;
                    if (smallIndex < timeLineInfoList.size() && timeLineInfoList.get(smallIndex).isBigTimeType()) {
                        smallIndex = i;
                    } else if (smallIndex >= timeLineInfoList.size()) {
                        smallIndex = i;
                    }
                }
            }
            removeTimeLine(bigIndex, smallIndex);
            // An odd count breaks the pairing, so it is reported and not saved.
            if (timeLineInfoList == null || timeLineInfoList.size() % 2 != 0) {
                String exMessage = "奇数点 " + mAccount.getLid();
                CollectCloudDataHelper.collectTimeMergeData(92, exMessage);
                if (IMChannel.DEBUG) {

                    throw new RuntimeException(exMessage);
                }
            } else {
                timeLineModel.updateTimeLine(mContext, mConversionId, mUserId, timeLineInfoList);

            }
        }
    }

    /**
     * The order is newest first; at equal times the larger flag comes first, so a big point (flag
     * 1 here) precedes a small one (flag 0).
     */
    private void sortTimeLine() {
        if (timeLineInfoList == null || timeLineInfoList.isEmpty()) {
            return;
        }
        Collections.sort(timeLineInfoList, new Comparator<TimeLineInfo>() {
            @Override
            public int compare(TimeLineInfo timeInfo1, TimeLineInfo timeInfo2) {
                long time1 = timeInfo1.getTime();
                long time2 = timeInfo2.getTime();
                if (time1 < time2) {
                    return 1;
                } else if (timeInfo1.getTime() > timeInfo2.getTime() || timeInfo1.getFlag() > timeInfo2.getFlag()) {
                    return -1;
                } else if (timeInfo1.getFlag() < timeInfo2.getFlag()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * Removes the points strictly between the two indexes; more than four removals are reported
     * but still made.
     */
    private void removeTimeLine(int bigIndex, int smallIndex) {
        List<TimeLineInfo> removeList = new ArrayList<TimeLineInfo>();
        for (int j = bigIndex + 1; j < smallIndex; j++) {
            removeList.add(timeLineInfoList.get(j));
        }
        WxLog.d("CloudMessageLoadManager", "---removeTimeLine------" + removeList.size());
        if (removeList.size() > 4) {
            String exMessage = "删去节点异常 " + mAccount.getLid() + " " + removeList.size();
            CollectCloudDataHelper.collectTimeMergeData(93, exMessage);
            WxLog.e("CloudMessageLoadManager", exMessage);
        }
        timeLineInfoList.removeAll(removeList);
    }

    public long getQueryTimeLineSmallTime() {
        return queryTimeLineSmallTime;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

}
