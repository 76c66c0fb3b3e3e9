/*
 * Opens the app's own share screen for a ShareSource, but only when the requested share type
 * matches the source's type. Each method first hands the call to the instrumentation hook when
 * InstrumentAPI reports support for its id.
 */
package app.mellerel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

import tracking.share.ShareSource;

public final class ShareHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns without action if context, source or share model is null, if shareType is empty, or
     * if shareType differs from the source's type. Any exception while reading the source or
     * starting the activity is swallowed, so the caller sees no failure.
     */
    public static void shareIfMatch(Context context, ShareSource shareSource, String shareType) {
        Context context2 = context;
        ShareSource shareSource2 = shareSource;
        boolean support = InstrumentAPI.support($surgeonFlag, "3");
        Object[] objArr = {context2, shareSource2, shareType};
        if (support) {
            $surgeonFlag.surgeon$dispatch("3", objArr);
            return;
        }
        if (context == null) {
            return;
        }
        if (shareSource == null) {
            return;
        }
        try {
            if (shareSource2.getShareModel() == null) {
                return;
            }
            if (TextUtils.isEmpty(shareType) || !shareType.equals(shareSource2.getShareType())) {
            } else {
                Intent shareIntent = new Intent("com.alibaba.android.share.ShareActivity");
                shareIntent.putExtra("shareModel", shareSource2.getShareModel());
                // Setting the package limits resolution of the share action to activities in this
                // application's own package.
                shareIntent.setPackage(context.getPackageName());
                IntentPackageAdapter.startActivity(context, shareIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gives the hook's result when the hook is supported, and otherwise always null.
     */
    public static ShareSource getShareModel() {
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = new Object[0];
        return support ? (ShareSource) $surgeonFlag.surgeon$dispatch("1", objArr) : null;
    }
}
