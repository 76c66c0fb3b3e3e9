package com.alibaba.wireless.dai.bufstask;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.observability.ability.BUFSCollector;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConfigStore;
import com.ali.user.mobile.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored behaviour-feature configs are merged into one and registered when the switch is on. */
@RunWith(RobolectricTestRunner.class)
public class BufsTaskTest {

    @Test
    public void aFeatureTableEntryWithOnlySomeSectionsIsStillRegistered() {
        SharedPreferencesUtil.saveData(AppUtil.getApplication(), "enableBX3Switch", "true");
        JSONObject stored = new JSONObject(true);
        stored.put("tables_only", "{\"featureTableConfigs\":{\"tables\":[{\"name\":\"ipv\"}]}}");
        stored.put("fields_only", "{\"featureTableConfigs\":{\"velsaro_general_field_group\":{\"user_id\":\"string\"}}}");
        ConfigStore.INSTANCE.put(stored.toJSONString(), "AMBUFSConfig");

        BufsTask.INSTANCE.registerExternalConfigFromSP();

        JSONObject tables = BUFSCollector.INSTANCE.getFinalRegisterConfig().getJSONObject("featureTableConfigs");
        assertEquals("ipv", tables.getJSONArray("tables").getJSONObject(0).getString("name"));
        assertEquals("string", tables.getJSONObject("velsaro_general_field_group").getString("user_id"));
    }
}
