/*
 * Fetches gift notice-bar messages and keeps a record of exposure times between fetches.
 * getGiftNoticeBarMsg runs fetchMessage on a pool thread, which sends the saved exposure times
 * from the last five minutes with a blocking POST and, on success, posts a task through Handler_
 * that refills giftTopNotifyList and hands it to the callback with isAuto false. setSpExpoRecord
 * appends a time to listTimestamp and saves the list under the same preference key that
 * fetchMessage reads.
 */
package com.alibaba.wireless.live.view.gift.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.live.util.SPLiveHelper;
import com.alibaba.wireless.live.view.gift.data.GiftBarMessageListData;
import com.alibaba.wireless.live.view.gift.data.GiftBarResponse;
import com.alibaba.wireless.live.view.gift.data.GiftNoticeBarData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftBarNoticeUtils {
    public Context context;

    /**
     * Set through setCallBarMsgBack; while it is null, fetched messages still refill
     * giftTopNotifyList but no one is told.
     */
    private NoticeBarMsgInterface noticeBarMsgInterface;
    /**
     * Shared by fetchMessage on a pool thread and setSpExpoRecord on the caller's thread; both
     * lock on this list while using it.
     */
    private List<Long> listTimestamp;
    /**
     * Touched only inside the task posted through Handler_, and this same instance goes to the
     * callback, so each later fetch clears and refills the list the receiver holds.
     */
    private LinkedList<GiftNoticeBarData> giftTopNotifyList;

    public GiftBarNoticeUtils(Context context){
        this.context = context;
        giftTopNotifyList = new LinkedList<>();
        listTimestamp = new ArrayList<>();
    }

    public void setCallBarMsgBack(NoticeBarMsgInterface noticeBarMsgInterface) {
        this.noticeBarMsgInterface = noticeBarMsgInterface;
    }

    public void getGiftNoticeBarMsg() {
        if (context == null) {
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                fetchMessage();
            }
        });
    }

    public void fetchMessage() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.live.scece.gift.notice.bar";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        synchronized (listTimestamp) {
        String strTrack = SPLiveHelper.getString(context, "expoRecordMsg");
        if (!TextUtils.isEmpty(strTrack)) {
            List<Long> jsonData = JSONObject.parseArray(strTrack, Long.class);

            if(jsonData.size() >0){
                long now = System.currentTimeMillis();
                // 只上报最近5分钟内的曝光记录
                listTimestamp.clear();
                for (long time : jsonData){
                    // 5*60*1000l is 300000 ms; with now at 1000000, a record at 700000 is kept
                    // (gap 300000) while one at 699999 is dropped.
                    if (now - time <= 5*60*1000l){
                        // listTimestamp is rebuilt from the stored records on each fetch,
                        // so each kept timestamp appears once.
                        listTimestamp.add(time);
                    }
                }
                // Only kept times are sent; if every stored time is older than five minutes, an
                // empty array is still put.
                api.put("expoRecord", listTimestamp.toArray(new Long[listTimestamp.size()]));
            }
        }
        }
        final NetRequest request = new NetRequest(api, GiftBarResponse.class);
        request.setMethodPost(true);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetResult netResult = netService.syncConnect(request);
        // Both transport and API success are required; otherwise nothing is posted and the
        // callback is not called.
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            final GiftBarMessageListData result = ((GiftBarResponse) netResult.getData()).getData();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (request != null && result.getResult() != null) {
                        giftTopNotifyList.clear();
                        giftTopNotifyList.addAll(result.getResult());
                        if(noticeBarMsgInterface != null){
                            noticeBarMsgInterface.callBarData(false,giftTopNotifyList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends the time and rewrites the whole list as JSON, so the stored record grows until a
     * fetch rebuilds listTimestamp from recent times only; the next save then writes the trimmed
     * list.
     */
    public void setSpExpoRecord(long timeRecord) {
        if(listTimestamp != null){
            synchronized (listTimestamp) {
            listTimestamp.add(timeRecord);
            String jsonString = JSONObject.toJSONString(listTimestamp);
            SPLiveHelper.setString(context, "expoRecordMsg", jsonString);
            }
        }
    }
}
