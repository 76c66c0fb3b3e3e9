/*
 * Holds one lazily created manager whose fields carry two experiment objects, one for the live
 * flow and one for seckill. init() must run first: for each experiment it passes an old and a new
 * service instance to Valve.put, then casts the result of Valve.get to the experiment type. Until
 * a lookup succeeds, isNew() and isNewSeckill() return false and both URL getters return "".
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.anchor.util.abtest.LiveABTest;
import com.alibaba.wireless.anchor.util.abtest.NewLiveService;
import com.alibaba.wireless.anchor.util.abtest.NewSeckillService;
import com.alibaba.wireless.anchor.util.abtest.OldLiveService;
import com.alibaba.wireless.anchor.util.abtest.OldSeckillService;
import com.alibaba.wireless.anchor.util.abtest.SeckillABTest;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.Valve;

public class LiveABTestManager {
    /**
     * Live experiment from Valve.get; stays null when the lookup throws or its result is not a
     * LiveABTest.
     */
    LiveABTest test;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * The holder class is loaded only on the first getInstance() call, so the JVM builds the
     * single instance lazily and only once.
     */
    private static class StaticSingletonHolder {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        private static final LiveABTestManager instance = new LiveABTestManager();
    }

    public static LiveABTestManager getInstance() {
        return StaticSingletonHolder.instance;
    }

    SeckillABTest seckillABTest;

    /**
     * Each field is filled only while it is null. If a lookup throws, the empty catch leaves that
     * field null, so a later init() call tries it again. A filled field is never looked up twice.
     */
    public void init() {
        if (test == null) {
            Valve.put(new OldLiveService());
            Valve.put(new NewLiveService());
            try {
                test = (LiveABTest)Valve.get("AB_", "3108");
            }catch (Exception e){}
        }

        if (seckillABTest == null) {
            Valve.put(new OldSeckillService());
            Valve.put(new NewSeckillService());
            try {
                seckillABTest = (SeckillABTest)Valve.get("AB_", "3111");
            }catch (Exception e){}
        }
    }

    public boolean isNew() {
        if (test != null) {
            return test.isNew();
        }
        return false;
    }

    public boolean isNewSeckill(){
        if(seckillABTest != null){
            return seckillABTest.isNew();
        }
        return false;
    }

    public String getSpeedOfferUrl(){
        if(test != null && test.data != null){
            // Both test and test.data are null-checked here, as in
            // getAssistSpeedOfferUrl.
            return test.data.getVariation("speedOfferUrl").getValueAsString("speedOfferUrl");
        }
        return "";
    }

    public String getAssistSpeedOfferUrl(){
        if(test != null  && test.data != null){
            // The variation name and the value key are the same string, as in getSpeedOfferUrl.
            return test.data.getVariation("assistSpeedOfferUrl").getValueAsString("assistSpeedOfferUrl");
        }
        return "";
    }
}
