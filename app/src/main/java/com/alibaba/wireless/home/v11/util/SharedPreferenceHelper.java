/*
 * Persists flags and experiment results taken from a home page response. saveCommonTag is the
 * entry point: it sets in-memory flags for the C home page, the new B page, network-sourced data
 * and component registration, then saves the factory cyber v2 switch, the C-side cyber v2 tag, the
 * factory agent experiment results and the response's newGateway value. The experiment-backed
 * saves register a variation group with ExperimentManager2 before reading from it, and write
 * through CacheStore preferences with apply, which commits asynchronously. Every method first
 * offers its call to the instrumentation hook and skips its body when the hook supports that id.
 */
package com.alibaba.wireless.home.v11.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import storage.CacheStore;

import logging.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.home.v10.data.GlobalExperienceResult;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.util.AppUtil;

import app.recommend2.ComponentRegistrar;

import abtest2.VariationReader;
import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

public class SharedPreferenceHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "SharedPreferenceHelper";

    /**
     * result must be non-null, since its getters are called without checks.
     */
    public static void saveCommonTag(boolean isCHomePage, boolean use2BNewPage, boolean useNewBPageConfigFromRemote, @NonNull HomeSharedData result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{Boolean.valueOf(isCHomePage), Boolean.valueOf(use2BNewPage), Boolean.valueOf(useNewBPageConfigFromRemote), result});
            return;
        }
        CHomeFlagManager.getInstance().setIsCHome(isCHomePage);
        NewBConfigManager newBConfigManager = NewBConfigManager.INSTANCE;
        newBConfigManager.setUseNewBPage(use2BNewPage);
        // Both static flags are set to true on every call, whatever the arguments.
        HomeDataBindingManager.requestFromNet = true;
        ComponentRegistrar.registered = true;
        saveFactoryCyberV2();
        saveTocCyberV2Tag(result);
        saveFactoryAgentExperiment(result);
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), "newGateway", result.getNewGateway());
        // Hit buckets and the HaoHuo tab experiment are updated only for the new B page; the
        // experiment also needs the remote-config flag and a non-null global experience result.
        if (use2BNewPage) {
            newBConfigManager.setHitBuckets(result.getHitBuckets());
            GlobalExperienceResult s = result.getGlobalExperienceResultFromOriginData();
            if (useNewBPageConfigFromRemote && s != null) {
                newBConfigManager.updateHaoHuoTabExperiment(s.getHitBucket());
            }
        }
    }

    public static void saveFactoryAgentExperiment(@NonNull HomeSharedData v10HomeSharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{v10HomeSharedData});
            return;
        }
        // Falls back to the repository's stored tab response when this response carries none; with
        // no tabsExtraConfig, nothing is saved.
        V10TabComponentResponse tabResponse = v10HomeSharedData.tabResponse;
        if (tabResponse == null) {
            tabResponse = V10HomeRepository.getInstance().getTabResponse();
        }
        JSONObject extraData = tabResponse != null ? tabResponse.tabsExtraConfig : null;
        if (extraData == null) {
            return;
        }
        FactoryAgentConfig.saveExperimentResult(extraData);
        FactoryAgentConfig.saveHideZgcGuide(extraData);
    }

    public static void saveFactoryCyberV2() {
        boolean userCyberV2;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // The group is registered first so that getValue can resolve it; any value other than
        // exactly "true", including the default "false", stores false.
        ExperimentManager2.put(new DefaultVariationGroup("Zeus_", "20260202144922_4715"));
        if (TextUtils.equals(ExperimentManager2.getValue("Zeus_", "20260202144922_4715", "enableCyberV2", "false"), "true")) {
            userCyberV2 = true;
        } else {
            userCyberV2 = false;
        }
        SharedPreferences.Editor editor = CacheStore.getPreferences().edit();
        editor.putBoolean("zeus_use_factory_user_cyber_v2", userCyberV2);
        editor.apply();
        AppLogger.info("SharedPreferenceHelper", "factory use cyber v2:" + userCyberV2);
    }

    /**
     * Acts only when isCHomePage() equals "true"; calling equals on the literal means a null
     * return also skips. The argument itself must be non-null.
     */
    public static void saveTocCyberV2Tag(HomeSharedData v10HomeSharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{v10HomeSharedData});
        } else if (!"true".equals(v10HomeSharedData.isCHomePage())) {
        } else {
            ExperimentManager2.put(new DefaultVariationGroup("Zeus_", "20250703102442_4131"));
            SharedPreferences.Editor editor = CacheStore.getPreferences().edit();
            VariationReader bucketGroup = (DefaultVariationGroup) ExperimentManager2.get("Zeus_", "20250703102442_4131");
            // The bucket id is written only when the group and its variation both exist; otherwise
            // the previously stored id is left in place.
            if (!(bucketGroup == null || bucketGroup.getVariation() == null)) {
                editor.putString("new_c_use_cyber_v2_group_id", String.valueOf(bucketGroup.getVariation().getExperimentBucketId()));
            }
            // Falls back to "old" when no bucket value is set; the log below reports whether it
            // equals "new".
            String server_bucket = ExperimentManager2.getValue("Zeus_", "20250703102442_4131", "bucket", "old");
            editor.putBoolean("new_c_use_cyber_v2_", true);
            editor.apply();
            AppLogger.info(TAG, " use cyber v2 set " + "new".equals(server_bucket));
        }
    }
}
