// Stand-in for the outside class EVO (com.alibaba.evo, not served): the members that the app calls, with plain default answers.
package com.alibaba.evo;

import android.content.Context;
import co.nstant.in.cbor.model.Map;
import com.alibaba.ut.abtest.UTABConfiguration;
import com.alibaba.ut.abtest.VariationSet;

public class EVO {
    public EVO() {
    }

    public static VariationSet activateSync(Object a0, Object a1, Map a2, Object a3) {
        return null;
    }

    public static VariationSet activateSync(Object a0, Object a1, Object a2, Object a3) {
        return null;
    }

    public static void initBeforeExperimentTask(Context a0) {
    }

    public static void initializeAsync(Context a0, UTABConfiguration a1) {
    }

    public static void initializeSync(Context a0, UTABConfiguration a1) {
    }

    public static boolean isInitialized() {
        return false;
    }
}
