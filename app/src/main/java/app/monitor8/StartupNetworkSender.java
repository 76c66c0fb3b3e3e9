/*
 * Receives monitor network payloads, and for synchronous sends whose topic mentions "startup" it
 * parses the JSON body on TaskExecutor2. It then reports four launch durations plus LaunchConfig
 * switches as a DataTrack custom event. Asynchronous sends are dropped. Each step first offers its
 * arguments to the $surgeonFlag handler under ids "1" to "3" and returns early when that handler
 * takes them.
 */
package app.monitor8;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.monitor.network.INetworkSender;

import java.util.HashMap;

import launch.LaunchConfig;
import logging.TaskExecutor2;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartupNetworkSender implements INetworkSender {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void send(final String topic, final String body, final boolean isAsync) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, topic, body, isAsync});
            return;
        }
        // Only isAsync == false leads to any work, and that work is moved off the caller's thread
        // through TaskExecutor2.execute.
        if (!isAsync) {
            TaskExecutor2.execute(new Runnable() {
                // The anonymous Runnable has its own static handler, separate from the outer
                // class's one, checked under id "1".
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The topic is checked here, and the body's own "topic" field is checked again
                    // in reportStartup, so both must contain "startup".
                    if (topic.contains("startup")) {
                        try {
                            StartupNetworkSender.reportStartup(StartupNetworkSender.this, body);
                        } catch (JSONException e) {
                            // A body that is not valid JSON makes the JSONObject constructor
                            // throw; the exception is only printed and nothing is reported.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Expected body shape: {"topic":"...startup...","value":{"properties":{...}}}; a missing
     * "value" or "properties" object ends the method with nothing sent.
     */
    public static void reportStartup(StartupNetworkSender sender, String body) throws JSONException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{sender, body});
            return;
        }
        JSONObject raw = new JSONObject(body);
        if (raw.optString("topic").contains("startup")) {
            JSONObject valueObject = raw.optJSONObject("value");
            if (valueObject != null) {
                JSONObject propertiesObject = valueObject.optJSONObject("properties");
                if (propertiesObject != null) {
                    // optLong returns 0 for missing or non-numeric keys, so absent durations are
                    // reported as "0".
                    long systemInitDuration = propertiesObject.optLong("systemInitDuration");
                    long appInitDuration = propertiesObject.optLong("appInitDuration");
                    long displayDuration = propertiesObject.optLong("displayDuration");
                    long launchDuration = propertiesObject.optLong("launchDuration");
                    // A second dispatch point, "3", receives the already extracted durations boxed
                    // as Long and skips building the event.
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "3")) {
                        surgeon2.surgeon$dispatch("3", new Object[]{sender, Long.valueOf(systemInitDuration), Long.valueOf(appInitDuration), Long.valueOf(displayDuration), Long.valueOf(launchDuration)});
                        return;
                    }
                    // Every value is a string: a launchDuration of 1830 becomes "1830", and each
                    // LaunchConfig result is stored in its String.valueOf form.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("systemInitDuration", String.valueOf(systemInitDuration));
                    map.put("appInitDuration", String.valueOf(appInitDuration));
                    map.put("displayDuration", String.valueOf(displayDuration));
                    map.put("launchDuration", String.valueOf(launchDuration));
                    map.put("useHomeProxy", String.valueOf(LaunchConfig.useHomeProxy()));
                    map.put("realUseHomeProxy", String.valueOf(LaunchConfig.realUseHomeProxy()));
                    map.put("homeProxyFailed", String.valueOf(LaunchConfig.homeProxyFailed()));
                    map.put("enablePreInflateHomeLayout", String.valueOf(LaunchConfig.enablePreInflateHomeLayout()));
                    map.put("enablePreInflateV10Layout", String.valueOf(LaunchConfig.enablePreInflateV10Layout()));
                    map.put("enableCrashSDKUseNewConfigFile", String.valueOf(LaunchConfig.enableCrashSDKUseNewConfigFile()));
                    map.put("enableCpuFreqBoost", String.valueOf(LaunchConfig.enableCpuFreqBoost()));
                    map.put("enableRenderThreadBindCore", String.valueOf(LaunchConfig.enableRenderThreadBindCore()));
                    map.put("enableMainThreadBindCore", String.valueOf(LaunchConfig.enableMainThreadBindCore()));
                    map.put("hitBoost", String.valueOf(LaunchConfig.hitBoost()));

                    // The event name and label are fixed, so the receiving side groups every
                    // launch report under the same pair.
                    DataTrack.getInstance().customEvent("LaunchPerformanceBoost", "launchTime", map);
                }
            }
        }
    }
}
