// Stand-in for the outside class EVO (com.alibaba.evo, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evo;

import android.content.Context;
import com.alibaba.ut.abtest.UTABConfiguration;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;

public class EVO {
    public EVO() {
    }

    // With no experiment active, the user falls in no group: an empty set, as UTABTest.activate answers.
    public static VariationSet activateSync(String a0, String a1, Object a2, Object a3) {
        return new DefaultVariationSet();
    }

    public static void initBeforeExperimentTask(Context context) {
    }

    public static void initializeAsync(Context context, UTABConfiguration a1) {
    }

    public static void initializeSync(Context context, UTABConfiguration a1) {
    }

    public static boolean isInitialized() {
        return false;
    }

    // The account that experiments are bucketed by; kept, as no experiment is fetched here.
    private static volatile String sUserNick;
    private static volatile String sUserId;

    public static void updateUserAccount(String userNick, String userId) {
        sUserNick = userNick;
        sUserId = userId;
    }
}
