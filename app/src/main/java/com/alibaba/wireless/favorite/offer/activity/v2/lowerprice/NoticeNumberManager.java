/*
 * Keeps the subscription counts in public static fields shared by every caller, and refreshes them
 * from the network. notifyNoticeNumber starts an async query. On a complete reply it stores the
 * current and total counts, derives the remainder, marks the data as loaded and posts
 * NotifyNoticeNumberEvent so subscribers reread the values. Until that first reply arrives,
 * getRemainNum reports -1 and starts another fetch.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.NotifyNoticeNumberEvent;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.QuerySubSameOfferNumResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import de.greenrobot.event.EventBus;

public class NoticeNumberManager {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Written only by the reply handler below, with no locking. Readers may see values from
     * different replies if several requests overlap.
     */
    public static int currenNum = 0;
    public static int remainNum = 0;
    public static int totalNum = 0;
    /**
     * Turns true after the first complete reply and is never reset here, so later reads return
     * cached counts until a new fetch overwrites them.
     */
    public static boolean hasRequst = false;

    public static void notifyNoticeNumber() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        FavoriteBO.asyncQueryNoticeNum(new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // An incomplete or differently typed reply changes no field and posts no event, so
                // listeners keep showing the previous counts.
                if (netResult.getData() != null && netResult.getData() instanceof QuerySubSameOfferNumResponseData) {
                    QuerySubSameOfferNumResponseData data = (QuerySubSameOfferNumResponseData) netResult.getData();
                    if (data != null
                        && data.getData() != null
                        && data.getData().rstModel != null
                        && data.getData().rstModel.result != null) {
                        currenNum = data.getData().rstModel.result.getCurrNum();
                        totalNum = data.getData().rstModel.result.getTotalNum();
                        // For example, a total of 10 and a current count of 7 store 3. A current
                        // count above the total would store a negative remainder.
                        remainNum = totalNum - currenNum;
                        hasRequst = true;
                        EventBus.getDefault().post(new NotifyNoticeNumberEvent());
                    }
                }
            }

            @Override
            public void onProgress(String progress, int workId, int bizId) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, progress, workId, bizId});
                    return;
                }
            }
        });
    }

    /**
     * Builds an HTML message around totalNum. Before the first reply, totalNum is still 0.
     */
    public static String getContentFor3() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return "您最多可订阅<font color='#FF6000'>" + totalNum + "</font>个商品的同款低价提醒，目前您已设满！可删除已有设置或使用元宝提高数量上限。";
    }


    public static int getRemainNum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        // Each call made before the first reply starts another request, so repeated early calls
        // can send several queries. Callers must treat -1 as "not known yet".
        if (hasRequst) {
            return remainNum;
        } else {
            notifyNoticeNumber();
            return -1;
        }
    }
}
