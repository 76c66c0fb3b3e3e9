package config.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launcher.biz.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading the built-in config of one namespace, after another namespace got a newer config. */
@RunWith(RobolectricTestRunner.class)
public class OrangeConfigCacheTest {

    @Test
    public void builtInFallbackKeepsTheNewerConfigOfAnotherNamespace() {
        JSONObject before = GlobalConfig.spaceToOriginJsonData;
        GlobalConfig.spaceToOriginJsonData = JSON.parseObject(
                "{\"home\":{\"tab\":\"built-in\"},\"search\":{\"hint\":\"built-in\"}}");
        try {
            OrangeConfigCache cache = new OrangeConfigCache();
            JSONObject updated = JSON.parseObject("{\"tab\":\"updated\"}");
            // As an update from Orange, or a load from file, puts it.
            cache.cacheConfig("home", updated);

            JSONObject search = (JSONObject) cache.getConfigData("search", "search");

            assertEquals("built-in", search.getString("hint"));
            assertSame(updated, cache.getConfigData("home", "home"));
        } finally {
            GlobalConfig.spaceToOriginJsonData = before;
        }
    }
}
