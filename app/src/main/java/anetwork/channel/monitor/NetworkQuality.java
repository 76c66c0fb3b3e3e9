/*
 * Keeps running totals for one connection type from reported request statistics. update counts the
 * call as a success or a failure. For a success it widens the shortest/longest range with the
 * one-way time and folds totalSize into a running mean, then logs the whole summary.
 */
package anetwork.channel.monitor;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.statist.StatisticData;

import mtopsdk.common.util.TBSdkLog;

/**
 * 基于请求数据的上报，来统计网络的质量
 */
public class NetworkQuality {
    private static final String TAG = "ANet.NetworkQuality";

    public long     mCallTime; //请求次数
    public long     mSuccessTime; //成功次数
    public long     mFailedTime; //失败次数
    /**
     * Starts at Long.MAX_VALUE so the first successful update replaces it; with no successes,
     * toString still shows that value.
     */
    public long     mShortestTime =  Long.MAX_VALUE; //最短时间
    public long     mLongestTime = 0; //最长时间
    public long     mAverageSpeed; //平均速度
    ConnTypeEnum    connType;

    public NetworkQuality(ConnTypeEnum types)
    {
        connType = types;
    }


    public void update(StatisticData data)
    {
        mCallTime ++;
        if(data.isRequestSuccess) {
            mSuccessTime ++;
            long rtt = data.oneWayTime_AEngine;
            if(mShortestTime > rtt)
            {
                mShortestTime = rtt;
            }
            if(mLongestTime < rtt)
            {
                mLongestTime = rtt;
            }
            // Incremental mean over successes, truncated by integer division: after one success of
            // 100, a second with totalSize 201 gives (100*1 + 201) / 2 = 150.
            mAverageSpeed = (mAverageSpeed*(mSuccessTime - 1) + data.totalSize) / mSuccessTime;
        }
        else
        {
            mFailedTime ++;
        }

        TBSdkLog.i(TAG, "" + this);
    }

    @Override
    public String toString()
    {
        return "协议 :" + connType + "  调用数  :" + mCallTime + "  成功数  :" + mSuccessTime + "  失败数  :" +
               mFailedTime + "  最短时间=" + mShortestTime + "  最长时间  :" + mLongestTime + "  平均速度:" + mAverageSpeed;
    }
}
