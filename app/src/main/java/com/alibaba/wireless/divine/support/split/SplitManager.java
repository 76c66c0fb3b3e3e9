/*
 * Counts error records per page in StatisticalBean entries and reports them as custom UT events.
 * One shared instance holds the current IPageInfo, DefaultPage until replaced, which both
 * updateRecord overloads use to build a key from the page name, the URL without its query and the
 * error type. A matching key increments its bean and a new key creates one, and every touched bean
 * is written through LogCache. upload sends one event per bean and clears the map, and update
 * merges outside beans before uploading. Each method first offers its call to the $surgeonFlag
 * hook and skips its own body when the hook accepts it.
 */
package com.alibaba.wireless.divine.support.split;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine.support.config.HygeaConfigManager;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.data.DiagnoseData;
import com.alibaba.wireless.divine.support.log.LogCache;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplitManager {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Created when the class loads; getInstance returns it whenever the hook does not take the
     * call.
     */
    private static SplitManager instance = new SplitManager();
    private IPageChangeListener mPageChangeListener;
    /**
     * Starts as DefaultPage and setPageInfo ignores null, so the first updateRecord overload reads
     * it without a null check.
     */
    private IPageInfo mPageInfo = new DefaultPage();
    /**
     * Keyed by page name, URL and error type joined with "##".
     */
    private Map<String, StatisticalBean> mStatisticalMap = new ConcurrentHashMap<>();

    public static SplitManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SplitManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public void setPageInfo(IPageInfo pageInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pageInfo});
            return;
        }
        if (pageInfo != null) {
            this.mPageInfo = pageInfo;
        }
    }

    public void setPageChangeListener(IPageChangeListener pageChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, pageChangeListener});
            return;
        }
        this.mPageChangeListener = pageChangeListener;
    }

    public void changePage(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Nothing is reported until a listener has been set.
        if (mPageChangeListener != null && mPageInfo != null) {
            // A non-empty fragment name wins; otherwise the activity name is used, which is
            // "default" for DefaultPage.
            String pageName = mPageInfo.getFragmentName();
            if (TextUtils.isEmpty(pageName)) {
                pageName = mPageInfo.getActivityName();
            }
            mPageChangeListener.onPageChange(pageName, mPageInfo.getUrl());
        }
    }

    public Map<String, StatisticalBean> getStatisticalMap(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Map<String, StatisticalBean>) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mStatisticalMap;
    }

    public void updateRecord(String specialTpye, String errorType){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, specialTpye, errorType});
            return;
        }
        // With log upload turned off in HygeaConfigManager, nothing is recorded, not even in
        // memory.
        if (!HygeaConfigManager.getInstance().isUploadLog()){
            return;
        }
        //获取fragment的名字，如果fragment的名字为空，那么采用activity
        String key = "";
        String pageName = "";
        if(!TextUtils.isEmpty(mPageInfo.getFragmentName())){
            pageName =mPageInfo.getFragmentName();
        } else {
            pageName =mPageInfo.getActivityName();
        }
        String url = mPageInfo.getUrl();
        //url去掉参数
        if (!TextUtils.isEmpty(url)) {
            // Keeps only the text before the first "?", so "a/b?x=1" becomes "a/b"; a URL such as
            // "?x" becomes empty and the key falls back to the page name alone.
            String[] modifyUrl = url.split("\\?");
            if (modifyUrl != null && modifyUrl.length > 0 ) {
                url = modifyUrl[0];
            }
        }
        //key
        if (!TextUtils.isEmpty(url)) {//降噪
            // For example page "Home", URL "a/b" and error "timeout" give "Home##a/b##timeout",
            // and with no URL the key is "Home##timeout".
            key = pageName + "##"+url;
        } else {
            key = pageName;//url为空时只用页面名
        }

        if (!TextUtils.isEmpty(errorType)) {
            key = key+ "##" + errorType;
        }
        StatisticalBean bean = mStatisticalMap.get(key);
        long curTime = System.currentTimeMillis();
        if (bean != null) {//已经存在，则更新
            // An existing bean keeps its page, URL, log key and first time; only the count and
            // last time change.
            bean.setErrorCnt(bean.getErrorCnt()+1);
            bean.setLastUpdateLogTime(curTime);
        } else {//不存在则构造
            bean = new StatisticalBean();
            bean.setPageName(pageName);
            bean.setUrl(url);
            bean.setLogKey(errorType);
            bean.setErrorCnt(1);
            bean.setFirstLogTime(curTime);
            bean.setLastUpdateLogTime(curTime);
            mStatisticalMap.put(key,bean);
        }

        // A non-empty special type is set on new and existing beans alike, overwriting any earlier
        // value.
        if (!TextUtils.isEmpty(specialTpye)) {
            bean.setSpecialType(specialTpye);
        }
        // Writing on every call means each increment reaches LogCache, not just new keys.
        LogCache.getInstance().flushFile(bean);//落盘，降噪以后再落盘
    }

    public void updateRecord(DPathData dPathData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, dPathData});
            return;
        }
        // Unlike the other overload, this one does not check HygeaConfigManager.isUploadLog.
        if (mPageInfo == null) {
            return;
        }
        // The error type starts as the path's stat key, its joined phase names, but the last
        // diagnose key replaces it when that entry is not a phase; for example a failed
        // assertNotNull under key "data" gives "data".
        String errorType = dPathData.getStatKey();
        List<DiagnoseData> diagnoseDataList = dPathData.getDiagnoseInfo();
        if (diagnoseDataList != null && diagnoseDataList.size() > 0) {
            String diagnoseKey = diagnoseDataList.get(diagnoseDataList.size() - 1).getDiagnoseKey();
            if (!"PHASE_NAME".equals(diagnoseKey)) {//不是phase记录
                errorType = diagnoseKey;//过程中记录的异常信息
            }
        }
        String key = "";
        String pageName = "";
        if(!TextUtils.isEmpty(mPageInfo.getFragmentName())){
            pageName =mPageInfo.getFragmentName();
        } else {
            pageName =mPageInfo.getActivityName();
        }

        String url = mPageInfo.getUrl();
        //url去掉参数
        if (!TextUtils.isEmpty(url)) {
            String[] modifyUrl = url.split("\\?");
            if (modifyUrl != null && modifyUrl.length > 0 ) {
                url = modifyUrl[0];
            }
        }
        //key
        if (!TextUtils.isEmpty(url)) {//降噪
            key = pageName + "##"+url;
        } else {
            key = pageName;//url为空时只用页面名
        }

        if (!TextUtils.isEmpty(errorType)) {
            key = key+ "##" + errorType;
        }
        StatisticalBean bean = mStatisticalMap.get(key);

        if (bean != null) {//已经存在，则更新
            bean.setErrorCnt(bean.getErrorCnt()+1);
            // Times come from when the path was created, not from the current clock.
            bean.setLastUpdateLogTime(dPathData.getOccurTime());
        } else {//不存在则构造
            bean = new StatisticalBean();
            bean.setPageName(pageName);
            bean.setUrl(url);
            bean.setLogKey(errorType);
            bean.setErrorCnt(1);
            bean.setFirstLogTime(dPathData.getOccurTime());
            bean.setLastUpdateLogTime(dPathData.getOccurTime());
            mStatisticalMap.put(key,bean);
        }

        // This route never sets a special type.
        LogCache.getInstance().flushFile(bean);//落盘，降噪以后再落盘
    }

    public void upload(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (mStatisticalMap.size() == 0) {
            return;
        }
        // Sends one event per bean; the map is cleared only after every bean has been passed to
        // upload.
        for (Map.Entry<String, StatisticalBean> entry : mStatisticalMap.entrySet()) {
            upload(entry.getValue());
        }
        mStatisticalMap.clear();
    }

    public void update(Map<String, StatisticalBean> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, map});
            return;
        }
        // Incoming beans replace in-memory beans with the same key instead of adding to their
        // counts, and the merged set is uploaded and cleared at once.
        mStatisticalMap.putAll(map);
        upload();
    }

    private void upload(StatisticalBean bean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, bean});
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("pageName",bean.getPageName());
        params.put("url",bean.getUrl());
        // The network type is read at upload time, not when the error was recorded.
        params.put("netType",NetWorkUtils.getNetworkType(AppUtil.getApplication()));
        params.put("logKey",bean.getLogKey());
        params.put("errorCnt",bean.getErrorCnt()+"");
        params.put("warnCnt",bean.getWarnCnt()+"");
        params.put("firstLogTime",bean.getFirstLogTime()+"");
        params.put("lastUpdateLogTime",bean.getLastUpdateLogTime()+"");
        params.put("specialType",bean.getSpecialType());
        UTLog.customEvent("1688appHygeaV2LogMonitor",params );
    }
}
