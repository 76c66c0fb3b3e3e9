package com.alibaba.mobileim.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.alibaba.wxlib.util.SysUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM's common config, as the account's cached file holds it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    @Test
    public void theRoamCheckGapIsItsOwnSettingNotTheRoamSwitch() {
        Context app = RuntimeEnvironment.getApplication();
        SysUtil.sApp = app;
        app.getSharedPreferences("YWConfigs", Context.MODE_PRIVATE).edit()
                .putString("cntaobaobuyer1im_common", "{\"disable_expression_roam\":\"0\",\"expression_roam_timegap\":\"30000\"}")
                .commit();
        ConfigManager.initConfig("cntaobaobuyer1");

        assertEquals(false, ConfigUtils.disableExpressionRoam("cntaobaobuyer1"));
        assertEquals(30000L, ConfigUtils.getExpressionRoamMinSkip("cntaobaobuyer1"));
    }
}
