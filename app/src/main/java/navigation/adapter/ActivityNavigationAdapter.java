/*
 * Opens an Intent from a Context, either for a result or plainly, unless the static ISurgeon takes
 * the call through InstrumentAPI.support and surgeon$dispatch.
 */
package navigation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;

public final class ActivityNavigationAdapter implements INavigationAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void open(Context context, Intent intent, int requestCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent, requestCode});
            return;
        }
        // A null context does nothing; any other must be an Activity, or the cast throws
        // ClassCastException.
        if (context != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public final void open(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, intent});
            return;
        }
        // Unlike the result variant, any non-null Context is passed on to IntentPackageAdapter
        // without a cast; a null one does nothing.
        if (context != null) {
            IntentPackageAdapter.startActivity(context, intent);
        }
    }
}
