/*
 * Decides once per launcher instance, on API 19 or later, whether to start Telescope and the
 * Watchmem memory watcher, using two switches and a sample rate read from default shared
 * preferences. A random draw against the sample rate picks which launches start Telescope and
 * report force-finished activities as leaks. Remote Orange config updates are written back into
 * the same preferences, so they take effect only at a later init. The static globalApplication is
 * set in init before the listener, which reads it, is registered.
 */
package com.ali.telescope.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ali.telescope.common.Constants;
import com.ali.telescope.internal.plugins.memleak.MemoryLeakBean;
import com.ali.telescope.internal.report.ReportManager;
import com.ali.watchmem.Watchmem;
import com.ali.watchmem.core.WatchmemActivityManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Random;

public class TelescopeLauncher {

    private static final String TAG = "TelescopeLauncher";
    private static final String ORANGE_NAME = "telescope";
    private static Application globalApplication;
    /**
     * Per-instance flag, so a second launcher object would run the whole setup again.
     */
    private boolean init = false;
    private static final String OOM_SWITCHER = "oom_switcher";
    private static final boolean OPEN = true;

    private static final String TELESCOPE_SAMPLE = "sample";
    private static final String TELESCOPE_SWITCHER = "switcher";

    /**
     * Starts roughly one launch in ten thousand when nothing else overrides it.
     */
    private static final float DEFAULT_SAMPLE = 0.0001f;

    private boolean isSmallVersion = false;

    public void init(Application context, Telescope.TelescopeConfig telescopeConfig) {
        // Below API 19, init stays false, so every later call also returns here.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        if (!init) {
            globalApplication = context;
            boolean isDebug = false;
            try {
                // A version with at least three dot parts, e.g. "1.2.3", sets isSmallVersion
                // before the reflective call. If that call throws, isDebug stays false but
                // isSmallVersion stays true.
                if (!TextUtils.isEmpty(telescopeConfig.appVersion) && telescopeConfig.appVersion.split("\\.").length >= 3) {
                    isSmallVersion = true;
                    Class cls = Class.forName("com.ali.telescope.ui.TelescopeUI");
                    Method method = cls.getDeclaredMethod("init", Application.class);
                    method.setAccessible(true);
                    method.invoke(null, context);
                    isDebug = true;
                    Constants.isDebug = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean switcher = sharedPreferences.getBoolean(TELESCOPE_SWITCHER, true);

            // Debug forces a sample of 1, so the draw below always passes.
            float sample = isDebug ? 1 : sharedPreferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);
            // Scales the rate for such versions, e.g. a stored 0.0001 becomes 0.01, about one
            // launch in a hundred.
            if (!isDebug && isSmallVersion){
                sample*=100;
            }
            if (switcher) {
                // nextFloat is in [0,1), so a sample of 1 or more always starts and 0 never does.
                if (new Random(System.currentTimeMillis()).nextFloat() < sample) {
                    //打开 Telescope
                    initTelescope(telescopeConfig);

                    // Registered only on sampled launches. Each forced finish is appended to the
                    // report queue under a fixed type label.
                    Watchmem.registerCallback(new WatchmemActivityManager.ForceFinishActivityCallback() {
                        @Override
                        public void callback(String activityName) {
                            try {
                                MemoryLeakBean memoryLeakBean = new MemoryLeakBean(System.currentTimeMillis(), "WatchmemNullActivity", activityName);
                                ReportManager.getInstance().append(memoryLeakBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // Watchmem starts from its own switch, whether or not this launch was sampled.
            if (sharedPreferences.getBoolean(OOM_SWITCHER, OPEN)) {
                Watchmem.init(context);
            }
            // Runs after globalApplication is set, because the listener needs it to open
            // preferences.
            configOrange();
            init = true;
        }
    }

    private void initTelescope(Telescope.TelescopeConfig telescopeConfig) {
        Telescope.start(telescopeConfig);
    }

    private void configOrange() {
        OrangeConfig.getInstance().getConfigs(ORANGE_NAME);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME}, new OrangeListener(), true);
    }

    private static class OrangeListener implements OConfigListener {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // Rereads the whole namespace rather than using the passed map.
            Map configs = OrangeConfig.getInstance().getConfigs(ORANGE_NAME);
            if (configs != null) {
                boolean switcherTemp = true;
                String sw = (String) configs.get(TELESCOPE_SWITCHER);
                // Only "close" or "CLOSE" turns a switch off. A missing value or any other text,
                // such as "Close", keeps it on.
                if ("close".equals(sw) || "CLOSE".equals(sw)) {
                    switcherTemp = false;
                }

                boolean oomSwitcherTemp = true;
                sw = (String) configs.get(OOM_SWITCHER);
                if ("close".equals(sw) || "CLOSE".equals(sw)) {
                    oomSwitcherTemp = false;
                }

                // A missing, empty or unparsable sample falls back to the default. An explicit "0"
                // is kept and stops sampling.
                float sampleTemp = DEFAULT_SAMPLE;
                sw = (String) configs.get(TELESCOPE_SAMPLE);
                if (!TextUtils.isEmpty(sw)) {
                    try {
                        sampleTemp = Float.valueOf(sw);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SharedPreferences sharedPreferences = null;
                try {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(globalApplication);
                    boolean switcher = sharedPreferences.getBoolean(TELESCOPE_SWITCHER, true);
                    boolean oomSwitcher = sharedPreferences.getBoolean(OOM_SWITCHER, OPEN);
                    float sample = sharedPreferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);
                    // Writes only when some value differs, and then writes all three together, so
                    // a single change never leaves the stored set mixed.
                    if (switcher != switcherTemp || oomSwitcher != oomSwitcherTemp || sample != sampleTemp) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(TELESCOPE_SWITCHER, switcherTemp);
                        editor.putBoolean(OOM_SWITCHER, oomSwitcherTemp);
                        editor.putFloat(TELESCOPE_SAMPLE, sampleTemp);
                        // commit writes synchronously on the listener's thread.
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
