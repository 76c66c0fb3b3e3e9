/*
 * Records one diagnostic path. Construction timestamps it and registers it in DPathQueue,
 * startPhase and the d methods collect phase names and key/value diagnose entries, and finish
 * turns the phases into a stat key and hands the data to DiagnoseStore, either on a background
 * thread or on the caller's thread. The finish flag, set by finish or cancel, freezes the path so
 * later phase and diagnose calls are ignored, and both routes remove the path from the queue.
 */
package com.alibaba.wireless.divine.support.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.data.DiagnoseData;
import com.alibaba.wireless.divine.support.store.DPathQueue;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;

import java.util.ArrayList;
import java.util.List;

public class DPathSupport implements DPath {

    /**
     * Holds at most ten names, capped by startPhase, kept in insertion order for the stat key.
     */
    private List<String> phaseNames = new ArrayList<String>();

    private boolean finish = false;

    private DPathData dPathData = new DPathData();

    public DPathSupport(String name,String moduleName,String pageName) {
        dPathData.setOccurTime(System.currentTimeMillis());
        dPathData.setPathName(name);
        dPathData.setModuleName(moduleName);
        dPathData.setPageName(pageName);
        // Every instance, clones included, joins DPathQueue here and leaves it only through
        // finish(boolean, boolean) or cancel().
        DPathQueue.instance().addDPath(DPathSupport.this);
    }

    @Override
    public DPath clonePath() {
        DPathSupport dPathSupport = new DPathSupport(dPathData.getPathName(),dPathData.getModuleName(),dPathData.getPageName());
        // The clone copies the phase list but starts with a new DPathData, so earlier diagnose
        // entries are not carried over and its occur time is its own construction time.
        dPathSupport.phaseNames = new ArrayList<String>(phaseNames);
        return dPathSupport;
    }

    @Override
    public synchronized void cancel() {
        finish = true;
        DPathQueue.instance().remove(DPathSupport.this);
    }

    @Override
    public synchronized void startPhase(String phaseName) {
        if (finish) return;

        // An eleventh or later phase is dropped without being logged or recorded.
        if (phaseNames.size() >= 10) return;

        phaseNames.add(phaseName);
        // Each accepted phase is also stored as a "PHASE_NAME" entry, the key
        // SplitManager.updateRecord(DPathData) uses to tell phase entries from error entries.
        d("PHASE_NAME",phaseName);
    }


    @Override
    public void exitJVM() {
        // Passing sync as true writes to DiagnoseStore on the calling thread before returning
        // instead of queuing a background task.
        finish(false,true);
    }

    @Override
    public synchronized void finish(boolean success) {
        finish(success,false);
    }

    public synchronized void finish(boolean success,boolean sync) {
        if (finish) return;
        finish = true;

        dPathData.setSuccess(success);
        dPathData.setStatKey(getKey());

        if (!sync) {
            AliThreadPool.runInBackground(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    DiagnoseStore.instance().addStatData(dPathData);
                    DiagnoseStore.instance().addDiagnoseData(dPathData);
                }
            });
        } else {
            DiagnoseStore.instance().addStatData(dPathData);
            DiagnoseStore.instance().addDiagnoseData(dPathData);
        }

        DPathQueue.instance().remove(DPathSupport.this);
    }

    /**
     * Joins the phases with "&" in order; for example "load" and "render" give "load&render", and
     * no phases give an empty string.
     */
    private String getKey() {
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder();
        int size = phaseNames.size();

        for (String name : phaseNames) {
            ++i;
            stringBuilder.append(name);
            if(i!=size) {
                stringBuilder.append("&");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void assertNotNull(String key,Object data) {
        if (finish) return;
        // A null value records "REQUIRE_DATA_IS_NULL" under the given key and ends the path as
        // failed, with storage done in the background.
        if (data == null) {
            d(key,"REQUIRE_DATA_IS_NULL");
            finish(false);
        }
    }

    @Override
    public synchronized void d(String key, String data) {
        if (finish) return;
        // Only the log line needs both strings non-empty; the entry is added either way.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
            Log.d(key,data);
        }

        dPathData.getDiagnoseInfo().add(new DiagnoseData(key,data));

    }

    @Override
    public synchronized void d(String key, IDataGetter dataGetter) {
        if (finish) return;
        dPathData.getDiagnoseInfo().add(new DiagnoseData(key,dataGetter));
    }

    @Override
    public String getModuleName() {
        return dPathData.getModuleName();
    }

    @Override
    public String getPageName() {
        return dPathData.getPageName();
    }

    @Override
    public String getName() {
        return dPathData.getPathName();
    }
}
