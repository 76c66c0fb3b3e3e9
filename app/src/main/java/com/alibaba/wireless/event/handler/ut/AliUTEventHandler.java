/*
 * Bridges "record" tracking actions from a web page into the native tracking layer. The eventId
 * picks one of three paths: 2001 enters a page and sets its properties, 2101 records a click, and
 * 2201 records an exposure with a duration. Each path first flattens the optional args object into
 * a string map. Like every method here, each public method first checks the $surgeonFlag hook and,
 * when that hook handles the call, skips its own body.
 */
package com.alibaba.wireless.event.handler.ut;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;

import plugin.util.PluginMtopHelper;

import java.util.HashMap;
import java.util.Map;

public class AliUTEventHandler implements IPlugin {
    public static final String NAME = "utLog";
    /**
     * Shared hook for all instances. When InstrumentAPI.support(hook, key) is true, the method
     * forwards itself with its key and arguments to surgeon$dispatch and returns that result
     * instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public PluginScope getPluginScope() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without a hook the plugin is registered at global scope.
        return InstrumentAPI.support(iSurgeon, "5") ? (PluginScope) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    /**
     * Any eventId other than 2001, 2101 or 2201 does nothing, and neither does a null arg1 (str3),
     * even though the 2001 path never reads arg1. Only the 2201 path reports success to the
     * callback.
     */
    @Action(action = "record")
    public void track(@ContextParam Context context, @Param("pageName") String str, @Param("eventId") String str2, @Param("arg1") String str3, @Param("arg2") String str4, @Param("arg3") String str5, @Param("args") JSONObject jSONObject, @CallbackParam IPluginCallback iPluginCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context, str, str2, str3, str4, str5, jSONObject, iPluginCallback});
        } else if (str2.equals("2001") && str3 != null) {
            // The page is entered before its properties are set, and pageName (str) serves as the
            // page name for both calls.
            DataTrack.getInstance().pageEnter(context, str);
            HashMap<String, String> hashMap = new HashMap<>();
            if (jSONObject != null) {
                // String values are kept as they are, and anything else goes through
                // String.valueOf. For example, {"a":"x","b":3,"c":null} becomes
                // {"a":"x","b":"3","c":"null"}.
                for (Map.Entry<String, Object> entry : jSONObject.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        hashMap.put(entry.getKey().toString(), (String) entry.getValue());
                    } else {
                        hashMap.put(entry.getKey().toString(), String.valueOf(entry.getValue()));
                    }
                }
                // The spm-cnt value is also registered with SpmManager under the "h5" source, on
                // top of being stored as a page property.
                if (jSONObject.containsKey("spm-cnt")) {
                    SpmManager.getInstance().addSpmCnt(jSONObject.getString("spm-cnt"), "h5");
                }
            }
            DataTrack.getInstance().updatePageProperty(context, hashMap);
        } else if (str2.equals("2101") && str3 != null) {
            HashMap<String, String> hashMap2 = new HashMap<>();
            if (jSONObject != null) {
                for (Map.Entry<String, Object> entry2 : jSONObject.entrySet()) {
                    if (entry2.getValue() instanceof String) {
                        hashMap2.put(entry2.getKey().toString(), (String) entry2.getValue());
                    } else {
                        hashMap2.put(entry2.getKey().toString(), String.valueOf(entry2.getValue()));
                    }
                }
            }
            // Click and exposure events mark their spm-cnt origin inside the same map passed to
            // DataTrack, not through SpmManager.
            if (hashMap2.containsKey("spm-cnt")) {
                hashMap2.put("spm-cnt-source", "h5");
            }
            DataTrack.getInstance().viewClick(str, str3, hashMap2);
        } else if (str2.equals("2201") && str3 != null) {
            HashMap<String, String> hashMap3 = new HashMap<>();
            if (jSONObject != null) {
                for (Map.Entry<String, Object> entry3 : jSONObject.entrySet()) {
                    if (entry3.getValue() instanceof String) {
                        hashMap3.put(entry3.getKey().toString(), (String) entry3.getValue());
                    } else {
                        hashMap3.put(entry3.getKey().toString(), String.valueOf(entry3.getValue()));
                    }
                }
            }
            // The duration comes from arg3 (str5). "1500" gives 1500, while null, empty or
            // non-numeric input such as "abc" leaves it at 0, because the parse error is
            // swallowed.
            long j = 0;
            if (!TextUtils.isEmpty(str5)) {
                try {
                    j = Long.valueOf(str5).longValue();
                } catch (NumberFormatException unused) {
                }
            }
            if (hashMap3.containsKey("spm-cnt")) {
                hashMap3.put("spm-cnt-source", "h5");
            }
            DataTrack.getInstance().viewExpose(str, str3, j, hashMap3);
            PluginMtopHelper.notifySuccessEmpty(iPluginCallback);
        }
    }

    @Override // com.alibaba.mibezo.plugin.IPlugin
    public String getPluginName() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The fallback name matches NAME.
        return InstrumentAPI.support(iSurgeon, "2") ? (String) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : "utLog";
    }

    @Override // com.alibaba.mibezo.plugin.IPlugin
    public void onCreate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override // com.alibaba.mibezo.plugin.IPlugin
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
