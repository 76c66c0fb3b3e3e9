/*
 * Listens to web view core events and reports process-mode status and WebGL usage through
 * DataTrack. For event types 107 and 110 it queries the core status and records render or GPU mode
 * details. Type 106 reports a page URL, and a gone GPU process is reported with its info string.
 * The done flags are static, so they are shared by all instances in the process.
 */
package com.alibaba.wireless.zenlarex.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

import java.util.HashMap;
import java.util.Map;

public class ExtensionClient extends UCClient {
    private static boolean sRenderProcModeStateDone = false;
    private static boolean sGpuProcModeStateDone = false;

    public ExtensionClient() {
    }

    @Override
    public void onWebViewEvent(final WebView view, final int type, Object data) {

        // Once either flag is true, this block is skipped for both types. Queries sent before the
        // first callback arrives can each still report.
        if ((type == 107 || type == 110) && !sRenderProcModeStateDone && !sGpuProcModeStateDone) {
            UCExtension ucExtension = view.getUCExtension();
            if ( ucExtension != null) {
                ucExtension.getCoreStatus(2, new ValueCallback<Object>() {
                    @Override
                    public void onReceiveValue(Object data) {
                        if (data instanceof Map) {
                            Map statusData = (Map) data;
                            // type is captured from the outer call, so the callback knows which
                            // query it answers; any other type reaching this point is 110.
                            if (type == 107) {
                                sRenderProcModeStateDone = true;
                                Log.d("ucclient", "renderProcMode: "+ (String) statusData.get("rt") + " renderProcModeReason: " + (String) statusData.get("rtWhy") );
                                DataTrack.getInstance().customEvent("ucclient", "renderProc", statusData);
                            } else {
                                sGpuProcModeStateDone = true;
                                Log.d("ucclient", "gpuProcMode: "+ (String) statusData.get("gt") + " gpuProcModeReason: " + (String) statusData.get("gtWhy") );
                                DataTrack.getInstance().customEvent("ucclient", "gpuProc", statusData);
                            }
                        }
                    }
                });
            }
        }

        if (type == 106) {
            HashMap<String, String> filds = new HashMap<>();
            String url = "";
            if (data instanceof Map) {
                // String.valueOf turns a missing url into the text "null", which the next line
                // treats like an empty value and replaces with view.getUrl().
                url = String.valueOf(((Map) data).get("url"));
            }
            filds.put("url", TextUtils.isEmpty(url) || "null".equals(url) ? view.getUrl() : url);
            DataTrack.getInstance().customEvent("ucclient", "webgl", filds);
        }
    }

    @Override
    public void onGpuProcessGone(String s) {
        // The superclass handler runs before the event is reported.
        super.onGpuProcessGone(s);
        HashMap<String, String> filds = new HashMap<>();
        filds.put("info", s);
        DataTrack.getInstance().customEvent("ucclient", "gpuProcessGone", filds);
    }

}
