package com.alibaba.wireless.zenlarex.script;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * WVH5PPInfoExtra
 */

public final class WvH5PerfInfoScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @NonNull
    @Override
    public final String getKey() {
        return "WVH5PPInfoExtra";
    }

    @NonNull
    @Override
    public final String getScripts(@Nullable Context context, @Nullable String rawUrl) {
        // Returned for every page. It does nothing if performance.timing or the ZenlaRex bridge is
        // missing, and otherwise sends three timing values through onStage.
        return "(function(performance){" +
                "var t=performance&&performance.timing;" +
                "if(t&&window.ZenlaRex&&window.ZenlaRex.call){" +
                "window.WindVane.call(\"WVPerformance\",\"onStage\",{stage:{" +
                "responseStart:t.responseStart,requestEnd:t.requestEnd,domContentLoadedEventEnd:t.domContentLoadedEventEnd" +
                "},});}})(window.performance)";
    }
}
