/*
 * Supplies the script registered under the key "AppDevtools". The script is the back-end
 * JavaScript from the PHA adapter's devtools handler, or an empty string when no adapter or
 * handler is set. The context and url arguments are not used.
 */
package zenlarex.scripts;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.taobao.pha.core.PHAGlobal;

public final class AppDevtoolsScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @Override // com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager.IScriptProvider
    @NonNull
    public final String getKey() {
        return "AppDevtools";
    }

    @Override // com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager.IScriptProvider
    @NonNull
    public final String getScripts(@Nullable Context context, @Nullable String url) {
        // Both the adapter and its handler are checked before being dereferenced.
        if (PHAGlobal.instance().adapter() == null || PHAGlobal.instance().adapter().getDevToolsHandler() == null) {
            return "";
        }
        return PHAGlobal.instance().adapter().getDevToolsHandler().getBackEndJs();
    }
}
