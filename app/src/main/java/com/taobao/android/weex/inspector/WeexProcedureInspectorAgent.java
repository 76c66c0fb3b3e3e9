/*
 * Answers the inspector's "Weex.getProcedure" command for the instance bound to the calling
 * session. The handler looks up the instance, gets its APM monitor and parses its procedure string
 * as JSON. If available, it adds a raster end timestamp under value.stages. Each failure step
 * reports its own error code.
 */
package com.taobao.android.weex.inspector;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.ext.WeexApmExtendImpl;
import com.taobao.android.weex.ext.WeexUnicornExtendImpl;
import com.taobao.android.weex_framework.performance.WMInstanceApm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WeexProcedureInspectorAgent implements InspectorAgent {
    @Override
    public void connectionChanged(boolean value) {
    }

    @Override
    public void sessionClosed(String id) {
    }

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        HashMap<String, InspectorCommandHandler> map = new HashMap<String, InspectorCommandHandler>();
        map.put("Weex.getProcedure", new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject params, @NonNull InspectorCommandContext context) {
                // The session id is mapped back to an instance id; an unknown session fails with
                // 101.
                WeexInstanceImpl instance = WeexInstanceImpl.queryInstance(
                        WeexInspector.getInstanceId(context.getSessionId()));
                if (instance == null) {
                    context.callbackFailed(101, "Instance not found");
                    return;
                }

                WeexApmExtendImpl apmExtend = instance.getExtend(WeexApmExtendImpl.class);
                WMInstanceApm apm = null;
                if (apmExtend != null) {
                    apm = apmExtend.getApm();
                }
                if (apm == null) {
                    context.callbackFailed(102, "Instance apm not found");
                    return;
                }

                // NoSuchMethodError is caught in case the monitor adapter present at runtime lacks
                // toProcedureString; that gives 103, while text that fails to parse gives 105.
                try {
                    String procedure = apm.getIWMApmMonitorAdapter().toProcedureString();
                    if (procedure == null) {
                        context.callbackFailed(104, "Procedure data is null.");
                        return;
                    }

                    JSONObject object = new JSONObject(procedure);

                    WeexUnicornExtendImpl unicornExtend = instance.getExtend(WeexUnicornExtendImpl.class);
                    if (unicornExtend != null) {
                        // The timestamp is added only when it is present and numeric; a value that
                        // is not a number is skipped and the procedure is still returned.
                        String timeStr = (String) unicornExtend.getPerformanceInfo().get("raster_end_time_stamp_opt");
                        if (!TextUtils.isEmpty(timeStr)) {
                            try {
                                long time = Long.parseLong(timeStr);
                                // getJSONObject throws if "value" or "stages" is missing, so the
                                // whole request then fails with 105 instead of returning data
                                // without the timestamp.
                                object.getJSONObject("value").getJSONObject("stages").put("wxInteractionRasterOpt", time);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    context.callbackSuccess(object);
                } catch (NoSuchMethodError e) {
                    context.callbackFailed(103, "Can not get procedure data.");
                } catch (JSONException e) {
                    context.callbackFailed(105, "Procedure data is invalid.");
                }
            }
        });
        return map;
    }
}
