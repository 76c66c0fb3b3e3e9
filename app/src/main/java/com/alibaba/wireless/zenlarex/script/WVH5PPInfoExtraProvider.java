/*
 * Supplies, under the key WVH5PPInfoExtra, a script that reads the page's navigation timing and
 * reports three of its values as a stage event through the WindVane bridge.
 */
package com.alibaba.wireless.zenlarex.script;

import android.content.Context;

public class WVH5PPInfoExtraProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @Override
    public String getKey() {
        return "WVH5PPInfoExtra";
    }

    @Override
    public String getScripts(Context context, String url) {
        StringBuilder js = new StringBuilder();
        // The function receives window.performance as its argument and does nothing if it or its
        // timing object is missing, or if window.ZenlaRex.call is absent.
        js.append("(function(performance){");
        js.append("var t=performance&&performance.timing;");
        js.append("if(t&&window.ZenlaRex&&window.ZenlaRex.call){");
        js.append("window.WindVane.call(\"WVPerformance\",\"onStage\",{stage:{");
        js.append("responseStart:t.responseStart,");
        js.append("requestEnd:t.requestEnd,");
        js.append("domContentLoadedEventEnd:t.domContentLoadedEventEnd");
        js.append("},")
                .append("});}})(window.performance)");
        return js.toString();
    }
}
