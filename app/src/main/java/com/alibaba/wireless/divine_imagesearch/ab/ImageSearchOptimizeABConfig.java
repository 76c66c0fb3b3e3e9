/*
 * Resolves, once per process, which image handling action image search uses and which experiment
 * group supplied it. init creates the single instance and, on its first call, runs initAB, which
 * registers the three image search groups with Valve before looking one up, so the put calls must
 * come before the lookup. When a group resolves, its action and group id replace the defaults and
 * the action is compared with the one saved in SharedPreferences. The static getters return the
 * defaults until init has run.
 */
package com.alibaba.wireless.divine_imagesearch.ab;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.divine_imagesearch.ImageSearchConst;
import com.alibaba.wireless.divine_imagesearch.history.ImageHistoryManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valve.Valve;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageSearchOptimizeABConfig {

    static {
        ReportUtil.addClassCallTime(780891041);
    }

    protected static ImageSearchOptimizeABConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);
    /**
     * Stays "upload" when Valve resolves no group.
     */
    private static String imageHandleAction = "upload";
    /**
     * Stays empty until a group resolves.
     */
    private static String groupId = "";

    protected ImageSearchOptimizeABConfig() {

    }

    public static void init() {
        if (sInstance == null) {
            sInstance = new ImageSearchOptimizeABConfig();
        }
        // The flag is set before initAB runs, so a later call to init skips it.
        if (!sInit.get()) {
            sInit.set(true);
            sInstance.initAB();
        }
    }

    protected void initAB() {
        Valve.put(new ImageSearchOptimizeBackupGroup());
        Valve.put(new ImageSearchOptimizeNewGroup());
        Valve.put(new ImageSearchOptimizeOldGroup());

        // Asks Valve for the group under component "AB_" and module "2934", the pair that all
        // three registered groups report; on null, both statics keep their defaults and no
        // preference is touched.
        IImageSearchOptimizeGroup group = (IImageSearchOptimizeGroup) Valve.get("AB_", "2934");
        if(group != null){
            imageHandleAction = group.getImageHandleAction();
            groupId = group.getGroupId();

            // Set only on the branch where a group was resolved.
            ImageSearchConst.AB_INIT_FlAG = 1;

            // An empty string marks a first run with no saved action, which the empty check below
            // depends on.
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("KEY_STR_SHARE_IMAGE_SEARCH_IMAGE_HANDLE_ACTION", Context.MODE_PRIVATE);
            String action = sharedPreferences.getString("IMAGE_HANDLE_ACTION", "");
            // The action is saved on the first run; after that a mismatch clears all history
            // and the stored value is updated.
            if(TextUtils.isEmpty(action)){
                sharedPreferences.edit().putString("IMAGE_HANDLE_ACTION", imageHandleAction).apply();
            }else{
                // Example: "upload" is saved and the group now returns "base64", so all history is
                // deleted and "base64" is stored; if both are "upload", nothing changes.
                if(!action.equals(imageHandleAction)){
                    ImageHistoryManager.getInstance().deleteAllHistory();
                    sharedPreferences.edit().putString("IMAGE_HANDLE_ACTION", imageHandleAction).apply();
                }
            }
        }
    }

    public static String getABGroupId() {
        return groupId;
    }

    public static String getImageHandleAction() {
        return imageHandleAction;
    }
}
