/*
 * Holds the pop requests that are waiting to be shown and records how long each one waited while
 * each other request was showing. add stamps a request's start time, and poll takes out the
 * highest-priority request as decided by LayerInfo. Before a request leaves, its wait is closed
 * off: the time since its start is stored under the id of the request showing now. The per-showing
 * waits and the total time since enqueue are then written onto the request's module as strings.
 * resetShowingPop closes the current wait interval for every waiting request and restarts all
 * their start times.
 */
package com.alibaba.poplayer.layermanager;

import android.os.SystemClock;

import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 层级窗口的等待队列
 */
class WaitingList {
    /** 层级窗口等待对象 */
    private ArrayList<PopRequest> mRequestArray = new ArrayList<PopRequest>();
    /** 等待对象对应等待开始时间的映射 */
    private Map<String, Long> mWaitingStartTime = new HashMap<String,Long>();
    /** 等待对象等待时长映射，数据结构：<waitingIdx, <showingIdx, waitingTime>> */
    private Map<String, Map<String, Long>> mWaitedTime = new HashMap<String,Map<String,Long>>();

    public boolean add(PopRequest popRequest){
        // Duplicates are checked with contains, so a request already waiting returns false and
        // keeps its original start time.
        if(!mRequestArray.contains(popRequest)){
            this.mRequestArray.add(popRequest);
            /** 刚进队列的元素的等待开始时间就是进队列的时间 */
            this.mWaitingStartTime.put(HuDongPopRequest.getIndexId(popRequest), SystemClock.elapsedRealtime());
            return true;
        }else{
            return false;
        }
    }

    /**
     * 根据层级规则，使用LayerInfo的优先级队列，找到最高优先级的请求
     *
     * @param curIndexId 当前正在展示的indexId（主要用于记录等待耗时）
     */
    PopRequest poll(String curIndexId){
        // An empty list returns null without touching any timing state.
        if (mRequestArray.isEmpty()) {
            return null;
        }

        // 获取到当前待队列中最高优先级的弹窗请求
        PopRequest maxPriorityPopRequest = LayerInfo.getHighestPriorityConfigInArray(mRequestArray);
        // 将最高优先级弹窗对象从待队列中清除
        remove(maxPriorityPopRequest, curIndexId);

        return maxPriorityPopRequest;
    }

    /**
     * 集合可能携带多个弹窗对象，需要一起清除待队列
     */
    public boolean remove(Collection<PopRequest> popRequests, String curIndexId){
        // One timestamp is taken for the whole batch so every removed request closes its interval
        // at the same moment.
        long curTs = SystemClock.elapsedRealtime();
        for(PopRequest popRequest : popRequests){
            // Nulls and requests not in the list are skipped, so no timing is written for requests
            // that were never waiting.
            if(popRequest == null || !mRequestArray.contains(popRequest)) continue;
            String indexId = HuDongPopRequest.getIndexId(popRequest);
            // The open interval has to be recorded before the waits are formatted; otherwise the
            // time since the last reset would be missing from the result.
            dealWaitEachTime(indexId,curIndexId,curTs);
            popRequest.getOnePopModule().LMEnqueueWaitEachTime = getCurLMEnqueueWaitEachTime(indexId);
            // Total wait is measured from the module's own enqueue stamp, not from the start time
            // here; enqueue at 1000 and now 4500 gives "3500".
            popRequest.getOnePopModule().LMEnqueueWaitTime = SystemClock.elapsedRealtime() - popRequest.getOnePopModule().enqueueTimeStamp + "";
            this.mWaitingStartTime.remove(indexId);
            this.mWaitedTime.remove(indexId);
        }
        // Returns true if at least one of the given requests was removed from the list.
        return mRequestArray.removeAll(popRequests);
    }

    private boolean remove(PopRequest popRequest,String curIndexId){
        try {
            if(popRequest != null){
                // Closes the current interval for all waiting requests, including the one being
                // removed, and restarts every start time.
                resetShowingPop(curIndexId);
                String indexId = HuDongPopRequest.getIndexId(popRequest);
                popRequest.getOnePopModule().LMEnqueueWaitEachTime = getCurLMEnqueueWaitEachTime(indexId);
                popRequest.getOnePopModule().LMEnqueueWaitTime = SystemClock.elapsedRealtime() - popRequest.getOnePopModule().enqueueTimeStamp + "";
                this.mWaitingStartTime.remove(indexId);
                this.mWaitedTime.remove(indexId);
            }
        }catch (Throwable e){
            PopLayerLog.dealException("WaitingList.remove.error.",e);
        }
        // The removal runs outside the try, so the request leaves the list even if the timing work
        // throws.
        return mRequestArray.remove(popRequest);
    }

    public void clear(){
        this.mRequestArray.clear();
    }


    /**
     * 重置当前显示的pop
     */
    public void resetShowingPop(String curIndexId){
        try {
            long curTs = SystemClock.elapsedRealtime();
            // The elapsed times must be recorded with the old start times before
            // resetWaitingStartTime overwrites them.
            for(String waitingId : this.mWaitingStartTime.keySet()){
                dealWaitEachTime(waitingId,curIndexId,curTs);
            }
            // Every waiting request starts a fresh interval at the same moment; with start 1000
            // and now 3000 under "A", the stored entry is A=2000 and the start becomes 3000.
            resetWaitingStartTime(curTs);
        }catch (Throwable e){
            PopLayerLog.dealException("WaitingList.resetShowingPop.error.",e);
        }
    }

    private void dealWaitEachTime(String indexId,String curIndexId,long curTs){
        try {
            Long startTs = this.mWaitingStartTime.get(indexId);
            if(startTs != null){
                Map<String,Long> innerMap = mWaitedTime.get(indexId);
                if(innerMap == null){
                    innerMap = new LinkedHashMap<>();
                }
                // A second interval under the same showing id replaces the earlier value instead
                // of adding to it. The LinkedHashMap keeps showing ids in the order they were
                // first seen.
                innerMap.put(curIndexId,curTs - startTs);
                mWaitedTime.put(indexId,innerMap);
            }
        }catch (Throwable e){
            PopLayerLog.dealException("WaitingList.dealWaitEachTime.error.",e);
        }
    }

    private void resetWaitingStartTime(long curTs){
        for(String waitingId : mWaitingStartTime.keySet()){
            mWaitingStartTime.put(waitingId,curTs);
        }
    }

    /**
     * Formats the waits as "id=ms" pairs joined by commas, for example {A=2000, B=500} gives
     * "A=2000,B=500". A request with no recorded waits gives an empty string.
     */
    private String getCurLMEnqueueWaitEachTime(String indexId){
        Map<String,Long> stringLongMap = mWaitedTime.get(indexId);
        StringBuilder waitEachBuilder = new StringBuilder();
        if(stringLongMap == null || stringLongMap.isEmpty()) return waitEachBuilder.toString();
        for(String key : stringLongMap.keySet()){
            Long value = stringLongMap.get(key);
            if(value == null){
                continue;
            }
            waitEachBuilder.append(key);
            waitEachBuilder.append("=");
            waitEachBuilder.append(value.toString());
            waitEachBuilder.append(",");
        }
        if(waitEachBuilder.length() > 0){
            // Drops the trailing comma left by the loop.
            waitEachBuilder.deleteCharAt(waitEachBuilder.length()-1);
        }
        return waitEachBuilder.toString();
    }
}
