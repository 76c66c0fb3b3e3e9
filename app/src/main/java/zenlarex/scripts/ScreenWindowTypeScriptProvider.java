/*
 * Supplies a script under the key "ScreenWindowTypeScript" that sets window.screenWindowType to
 * the value d.j returns for the Activity. It returns an empty string when the context is not an
 * Activity or TBDeviceUtils.e returns false for it.
 */
package zenlarex.scripts;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.android.autosize.d;

public final class ScreenWindowTypeScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @Override // com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager.IScriptProvider
    @NonNull
    public final String getKey() {
        return "ScreenWindowTypeScript";
    }

    @Override // com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager.IScriptProvider
    @NonNull
    public final String getScripts(@Nullable Context context, @Nullable String url) {
        if ((context instanceof Activity) && TBDeviceUtils.e(context)) {
            Activity aCtx = (Activity) context;
            d deviceHelper = d.e();
            // getClass() throws a NullPointerException if d.e() returned null, before the script
            // is built.
            deviceHelper.getClass();
            // A returned value X gives the script "window.screenWindowType = 'X';".
            return "window.screenWindowType = '" + d.j(aCtx) + "';";
        }
        return "";
    }
}
