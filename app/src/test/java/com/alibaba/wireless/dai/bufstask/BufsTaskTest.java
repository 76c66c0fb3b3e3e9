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
    public void aFeatureTableEntryWithOnlySomeSectionsIsStillRegistered() throws InterruptedException {
        // An earlier test's launch (InitVelsaRoTask) registers the stored config on the shared pool; it ends first, so it
        // does not register its own over this one.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) logging.TaskExecutor2.executor();
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            Thread.sleep(10);
        }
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
