/*
 * Keeps page SPM values in a single SpmQueue held by a lazily created singleton. init must run
 * before addSpmCnt, the getSpm getters or clearIPV, which use the queue without a null check.
 * addIPV and getIPV do check, and before init they do nothing or return null.
 */
package com.alibaba.wireless.livecore.util.spm;

/**
 *
 * SPM 页面管理类
 */

public class IPVManager {
    private SpmQueue<String> spmQueue;

    private IPVManager() {
    }

    private static class SpmManagerHolder {
        private static final IPVManager INSTANCE = new IPVManager();
    }

    public static final IPVManager getInstance() {
        return SpmManagerHolder.INSTANCE;
    }

    /**
     * Only the first call creates the queue; later calls keep the first limit.
     */
    public void init(int limit) {
        if (spmQueue == null) {
            spmQueue = new SpmQueue<>(limit);
        }
    }


    public void addSpmCnt(String cnt) {
        spmQueue.offer(cnt);
    }

    /**
     * Peeks at fixed positions counted from the limit. For example, with limit 5, pre, url and cnt
     * read positions 2, 3 and 4.
     */
    public String getSpmPre() {
        return spmQueue.peek(spmQueue.getLimit() - 3);
    }

    public String getSpmUrl() {
        return spmQueue.peek(spmQueue.getLimit() - 2);
    }

    public String getSpmCnt() {
        return spmQueue.peek(spmQueue.getLimit() - 1);
    }




    public void addIPV(String utentry){
        if(spmQueue!=null){
            spmQueue.offer(utentry);
        }
    }

    public String getIPV(){
        if(spmQueue!=null){
            // Reads position 0 of the same queue that addSpmCnt fills.
            return spmQueue.peek(0);
        }
        return  null ;
    }

    public void clearIPV(){
        spmQueue.clear();
    }
}
