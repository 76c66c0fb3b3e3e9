/*
 * Singleton that picks the relation experiment variant. init() registers both variants with Valve,
 * keeps the one returned for component "AB_" and module "1620", and logs which one was exposed.
 * isNew() prefers a stored preference, then the chosen variant, and otherwise defaults to true.
 */
package com.alibaba.wireless.im.init;

import com.alibaba.wireless.im.init.abtest.IRelationTestAB;
import com.alibaba.wireless.im.init.abtest.NewRelationService;
import com.alibaba.wireless.im.init.abtest.OldRelationService;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.valve.Valve;

public class RelationABTestManager {
    IRelationTestAB test;

    /**
     * The holder class creates the instance on the first getInstance() call.
     */
    private static class StaticSingletonHolder {
        private static final RelationABTestManager instance = new RelationABTestManager();
    }

    public static RelationABTestManager getInstance() {
        return RelationABTestManager.StaticSingletonHolder.instance;
    }

    public void init() {
        // A repeat call after a successful pick does nothing; any exception is swallowed, leaving
        // test null so isNew() falls back to true.
        if (test == null) {
            try {
                Valve.put(new OldRelationService());
                Valve.put(new NewRelationService());
                test = (IRelationTestAB) Valve.get("AB_", "1620");
                if (test != null) {
                    if (test.isNew()) {
                        UTLog.viewExpose("newRelation");
                    } else {
                        UTLog.viewExpose("oldRelation");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean isNew() {
        Boolean data = IMDataPreferences.getRelationABType();
        // For example, with no stored value and init() never run, this returns true.
        if (data == null) {
            data = test != null ? test.isNew() : true;
        }
        return data;
    }
}
