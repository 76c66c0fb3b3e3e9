/*
 * Holds the tracker's process-wide settings behind one lazily created instance: pages registered
 * for configured tracking, a blacklist of pages excluded from automatic exposure, a common-info
 * map, and the IDataCommit that receives click and exposure events. It also writes the global
 * switches in GlobalsContext and, on a page refresh in single mode, asks ExposureManager and the
 * event center to handle exposures of the current page. Each public method checks whether the
 * surgeon object claims its id and, if so, returns or does whatever surgeon$dispatch yields
 * instead.
 */
package com.alibaba.wireless.viewtracker.api;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.viewtracker.ui.expourse.ExposureManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TrackerManager {
    private static transient ISurgeon $surgeonFlag;

    //所有配置埋点的页面
    private Set<String> mNeedToTrackPages = Collections.synchronizedSet(new HashSet<String>());
    //自动曝光黑名单
    private Set<String>  mAutoTrackBlackList = Collections.synchronizedSet(new HashSet<String>());

    //公共信息HashMap
    private HashMap<String, String> commonInfoMap = new HashMap<>();

    private static TrackerManager instance;

    /**
     * Null until setCommit runs or getTrackerCommit first fills in a DataCommitImpl.
     */
    private IDataCommit trackerCommit;

    public static TrackerManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (TrackerManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Created on the first call that is not dispatched; later calls return the same object.
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    private TrackerManager() {
        //默认加入黑名单的页面
        mAutoTrackBlackList.add(PageUtil.flutterPageName);
        mAutoTrackBlackList.add(PageUtil.phaPageName);
        mAutoTrackBlackList.add(PageUtil.shopPageName);
    }

    /*************************************************    全局相关    *****************************************************/

    /**
     *   初始化全局配置
     */
    public void init(boolean trackerSwitch, boolean exposureSwitch, boolean logOpen) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            GlobalsContext.trackerOpen = trackerSwitch;
            GlobalsContext.trackerExposureOpen = exposureSwitch;
            // The third argument is stored in dataBoardOpen; GlobalsContext.logOpen, which gates
            // the verbose logs in DataProcess and DataCommitImpl, is not set here.
            GlobalsContext.dataBoardOpen = logOpen;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(trackerSwitch), Boolean.valueOf(exposureSwitch), Boolean.valueOf(logOpen)});
        }
    }

    /**
     * 设置commonInfo
     */
    public void setCommonInfoMap(HashMap<String, String> newMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            // Clearing first means keys absent from newMap are dropped; later changes to newMap do
            // not reach this map, and a null newMap throws after the clear has already emptied it.
            commonInfoMap.clear();
            commonInfoMap.putAll(newMap);
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, newMap});
        }
    }

    /**
     * 获取commonInfo
     */
    public HashMap<String, String> getCommonInfoMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (HashMap) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns the live map, not a copy, so a caller's edits change the common info every other
        // caller sees.
        return commonInfoMap;
    }

    /**
     *  页面刷新时提交曝光
     */
    public void commitExposureEventOnRefresh() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            // Only single mode reacts to a refresh; otherwise this does nothing. The page name is
            // read separately for the exposure message and for event 5001.
            if (GlobalsContext.singleOpen) {
                ExposureManager.sendExposureMessage(3, PageUtil.getPageName());
                UTEventCenter.getDefault().post(new UTEvent(5001, PageUtil.getPageName()));
            }
        } else {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    /************************************************** 数据回调相关    ****************************************************/

    /**
     * 设置回调接口实现
     */
    public void setCommit(IDataCommit commit) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.trackerCommit = commit;
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, commit});
        }
    }

    /**
     * 获取回调接口实现
     */
    public IDataCommit getTrackerCommit() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (IDataCommit) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Because of this check, setCommit(null) falls back to a new DataCommitImpl on the next
        // read.
        if (trackerCommit == null) {
            trackerCommit = new DataCommitImpl();
        }
        return trackerCommit;
    }

    /************************************************** 配置表相关    ****************************************************/

    /**
     * 是否已登记该页面
     */
    public boolean needViewTrackConfig(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this, pageName})).booleanValue();
        }
        return mNeedToTrackPages.contains(pageName);
    }

    /**
     * 加入到表
     */
    public boolean addToTrackConfig(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = true;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this, pageName})).booleanValue();
        }
        // True only when the name is non-null and not yet registered, so adding the same page
        // twice returns false the second time.
        if (pageName == null || !mNeedToTrackPages.add(pageName)) {
            z = false;
        }
        return z;
    }

    /**
     * 移出表
     */
    public boolean removeToTrackConfig(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = true;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("10", new Object[]{this, pageName})).booleanValue();
        }
        // True only when the page was registered; null or unknown names give false.
        if (pageName == null || !mNeedToTrackPages.remove(pageName)) {
            z = false;
        }
        return z;
    }

    /************************************************** 自动曝光黑名单相关    ****************************************************/
    public void addAutoTrackBlackPage(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            mAutoTrackBlackList.add(pageName);
        } else {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, pageName});
        }
    }

    public boolean needAutoTrack(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("12", new Object[]{this, pageName})).booleanValue();
        }
        // Every page outside the blacklist is auto-tracked, including names never registered with
        // addToTrackConfig.
        return !mAutoTrackBlackList.contains(pageName);
    }
}
