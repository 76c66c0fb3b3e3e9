package com.alibaba.wireless.configcenter.support.getter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A config read from a bundled asset carries its dataId and a fresh timestamp. */
@RunWith(RobolectricTestRunner.class)
public class AssetConfigGetterTest {

    @Test
    public void configFromAnAssetKeepsItsBriefAndIsFresh() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AssetConfigGetter getter = new AssetConfigGetter("mpm_registry.json");

        ConfigData config = getter.buildConfig("mpm_registry");

        assertEquals("mpm_registry", config.getBrief().getDataId());
        assertFalse(getter.isExpried(config.getBrief()));
    }
}
