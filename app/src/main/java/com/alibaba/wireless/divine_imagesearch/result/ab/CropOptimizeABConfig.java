/*
 * Resolves, once per process, whether crop optimization is on. The value comes from the experiment
 * under component "AB_" and module "2019". init creates the single instance and, on the first
 * call, registers the three crop groups with Valve before looking one up. getCropOptimizeState
 * returns the resolved value.
 */
package com.alibaba.wireless.divine_imagesearch.result.ab;

import com.alibaba.wireless.valve.Valve;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class CropOptimizeABConfig {

    static {
        ReportUtil.addClassCallTime(-590959688);
    }

    protected static CropOptimizeABConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);
    /**
     * Defaults to true and keeps that value when Valve resolves no group or init has not run.
     */
    private static boolean cropOptimizeState = true;

    protected CropOptimizeABConfig(){}

    public static void init(){
        if(sInstance == null){
            sInstance = new CropOptimizeABConfig();
        }
        // The flag is set before initAB runs, so a later call to init skips it.
        if(!sInit.get()){
            sInit.set(true);
            sInstance.initAB();
        }
    }

    protected void initAB() {
        Valve.put(new CropOptimizeBackupGroup());
        Valve.put(new CropOptimizeNewGroup());
        Valve.put(new CropOptimizeOldGroup());

        ICropOptimizeGroup iCropOptimizeGroup = (ICropOptimizeGroup) Valve.get("AB_", "2019");
        if (iCropOptimizeGroup != null) {
            cropOptimizeState = iCropOptimizeGroup.getCropOptimizeState();
        }
    }

    public static boolean getCropOptimizeState() {
        return cropOptimizeState;
    }

}
