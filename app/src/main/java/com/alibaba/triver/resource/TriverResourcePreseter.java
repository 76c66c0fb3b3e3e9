/*
 * Supplies two preset mini-apps that ship in the application's assets. The first call to either
 * getter runs initPreset, which loads each app's info JSON from assets and stores the resulting
 * AppModel by app id. It also registers a PresetPackage whose stream getter opens the matching
 * ".amr" asset only when asked. Both maps are static, so every instance shares them; they are
 * built on first use and reused afterwards.
 */
package com.alibaba.triver.resource;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.triver.utils.ResourceUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TriverResourcePreseter implements RVResourcePresetProxy {

    /**
     * Keyed by app id. The getters return these maps themselves rather than copies of them.
     */
    private static Map<String, AppModel> mPresetAppModels;
    private static Map<String, PresetPackage> mPresetPackages;

    @Nullable
    @Override
    public Map<String, AppModel> getPresetAppInfos() {
        initPreset();
        return mPresetAppModels;
    }

    @Nullable
    @Override
    public Map<String, PresetPackage> getPresetPackage() {
        initPreset();
        return mPresetPackages;
    }

    private void initPreset() {
        // Both maps are assigned before any asset is read. An info asset that is missing or cannot
        // be parsed just leaves its app out, and later calls do not retry it.
        if (mPresetAppModels ==null || mPresetPackages == null) {
            // The stream getters capture this, so it must be final; it is the application context,
            // not an activity's.
            final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            mPresetAppModels = new HashMap<>();
            mPresetPackages = new HashMap<>();
            {
                AppModel appModel = ResourceUtils.getAppModelFromAssets(context, "66666692.appinfo.json");
                if (appModel != null) {
                    mPresetAppModels.put(appModel.getAppId(), appModel);
                    // If a later block had the same app id, this check would keep the first
                    // package registered while the model map took the later model.
                    PresetPackage presetPackage = mPresetPackages.get(appModel.getAppId());
                    if (presetPackage == null) {
                        // The getter opens the asset again each time onGetInputStream runs. On an
                        // IOException it logs the error and returns null, and the caller must
                        // handle the missing stream.
                        presetPackage = new PresetPackage(appModel.getAppId(), appModel.getAppVersion(), new InputStreamGetter() {
                            @Override
                            public InputStream onGetInputStream() {
                                InputStream input = null;
                                try {
                                    input = ResourceUtils.getAppPackageFromAssets(context, "66666692.amr");
                                } catch (IOException e) {
                                    RVLogger.e("AriverTriver:TriverResourcePreseter", "66666692 getAppPackageFromAssets error", e);
                                }
                                return input;
                            }
                        });
                        mPresetPackages.put(appModel.getAppId(), presetPackage);
                    }
                }
            }
            {
                AppModel appModel = ResourceUtils.getAppModelFromAssets(context, "68687029.appinfo.json");
                if (appModel != null) {
                    mPresetAppModels.put(appModel.getAppId(), appModel);
                    PresetPackage presetPackage = mPresetPackages.get(appModel.getAppId());
                    if (presetPackage == null) {
                        presetPackage = new PresetPackage(appModel.getAppId(), appModel.getAppVersion(), new InputStreamGetter() {
                            @Override
                            public InputStream onGetInputStream() {
                                InputStream input = null;
                                try {
                                    input = ResourceUtils.getAppPackageFromAssets(context, "68687029.amr");
                                } catch (IOException e) {
                                    RVLogger.e("AriverTriver:TriverResourcePreseter", "68687029 getAppPackageFromAssets error", e);
                                }
                                return input;
                            }
                        });
                        mPresetPackages.put(appModel.getAppId(), presetPackage);
                    }
                }
            }
        }
    }

    static {
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        Dog.watch(4, "com.taobao.android:triver");
    }
}
