/*
 * Runs each registered recovery in insertion order for one identifier: accs sync first, then
 * conversation recovery for imba and for im_cc.
 */
package com.taobao.message.launcher.init.sync.recovery;

import java.util.ArrayList;
import java.util.List;

public class DisasterRecovery {
    /**
     * The list is filled once in the static initializer, and AccsSyncDowngradeRecovery is not in
     * it.
     */
    private static List<IRecovery> recoveries = new ArrayList<>();

    static {
        recoveries.add(new AccsRecovery());
        recoveries.add(new SyncRecovery("imba"));
        recoveries.add(new SyncRecovery("im_cc"));
    }

    public static void recovery(String identifier) {
        for (IRecovery recovery:recoveries){
            recovery.recovery(identifier);
        }
    }
}
