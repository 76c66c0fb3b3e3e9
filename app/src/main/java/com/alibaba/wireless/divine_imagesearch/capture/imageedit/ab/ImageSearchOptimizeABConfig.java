/*
 * Picks the image-handling action for image search from an A/B experiment and keeps it in static
 * fields. init creates the singleton and runs initAB. initAB registers three variation groups with
 * Valve and asks Valve for the group under the same two keys those groups use. When a group comes
 * back, it copies that group's action and id, starts ImageHandleStrategy, and reconciles the
 * action saved in SharedPreferences with the new one. The getters can be called before init; they
 * then return the defaults.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit.ab;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.ImageSearchConst;
import com.alibaba.wireless.divine_imagesearch.ab.IImageSearchOptimizeGroup;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.history.ImageHistoryManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valve.Valve;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageSearchOptimizeABConfig {
    /**
     * When InstrumentAPI reports that this hook supports a method's index, the method hands the
     * call and its arguments to the hook and returns the hook's result instead of running its own
     * body.
     */
    private static transient ISurgeon $surgeonFlag;

    protected ImageSearchOptimizeABConfig() {
    }

    protected static ImageSearchOptimizeABConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);

    /**
     * These defaults stay in place until initAB finds a group, and for good if Valve returns none.
     */
    private static String imageHandleAction = "upload";
    private static String groupId = "";

    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (sInstance == null) {
            sInstance = new ImageSearchOptimizeABConfig();
        }
        // sInit is set before initAB runs, so later calls skip initAB even when it found no group.
        if (!sInit.get()) {
            sInit.set(true);
            sInstance.initAB();
        }
    }

    protected void initAB() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Valve.put(new ImageSearchOptimizeBackupGroup());
        Valve.put(new ImageSearchOptimizeNewGroup());
        Valve.put(new ImageSearchOptimizeOldGroup());

        IImageSearchOptimizeGroup group = (IImageSearchOptimizeGroup) Valve.get("AB_", "7518");
        // With no group, the defaults are kept, ImageHandleStrategy is not initialised here and
        // AB_INIT_FlAG keeps its value.
        if (group != null) {
            imageHandleAction = group.getImageHandleAction();
            groupId = group.getGroupId();
            ImageHandleStrategy.INSTANCE.initABEnvStrategy(imageHandleAction);
            ImageSearchConst.AB_INIT_FlAG = 1;

            switchExpBucketHandle();
        }
    }

    private static void switchExpBucketHandle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("KEY_STR_SHARE_IMAGE_SEARCH_IMAGE_HANDLE_ACTION", Context.MODE_PRIVATE);
        String lastImageHandleAction = sp.getString("IMAGE_HANDLE_ACTION", "");
        // An empty stored value means there is nothing to reconcile.
        if (TextUtils.isEmpty(lastImageHandleAction)) {
            return;
        }
        // Example: stored "base64" and current "upload" deletes the history, sets the previous
        // strategy to "base64" and clears the key. Equal values keep the history.
        if (!imageHandleAction.equals(lastImageHandleAction)) {
            ImageHistoryManager.getInstance().deleteAllHistory();
        }
        ImageHandleStrategy.INSTANCE.setPreStrategyWithExpBucket(lastImageHandleAction);
        // Clearing the key makes this step act once per stored value.
        sp.edit().putString("IMAGE_HANDLE_ACTION", "").apply();
    }

    public static String getABGroupId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        return groupId;
    }

    public static String getImageHandleAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        return imageHandleAction;
    }
}
