/*
 * Opens a URL in an in-app page by firing an action intent with the URL stored under the "URL"
 * extra.
 */
package app.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

/**
 * Starts the mellerel page by a package-scoped action intent, or hands the call to the
 * instrumentation hook when it claims index "3".
 */
public abstract class WebLauncher {
    private static transient ISurgeon $surgeonFlag;

    public static void openUrl(Context context, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            Intent intent = new Intent("com.alibaba.wirless.action.mellerel.old.main");
            Bundle bundle = new Bundle();
            bundle.putString("URL", str);
            intent.putExtras(bundle);
            // This flag lets the start succeed from a non-Activity context such as an Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Setting the package limits resolution to this app's own components.
            intent.setPackage(context.getPackageName());
            IntentPackageAdapter.startActivity(context, intent);
        } else {
            // The hook receives an extra Boolean.FALSE after the two arguments.
            iSurgeon.surgeon$dispatch("3", new Object[]{context, str, Boolean.FALSE});
        }
    }
}
