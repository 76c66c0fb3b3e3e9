/*
 * Collects a navigation URL, an optional target activity and an optional content adapter class
 * name; start then launches that activity with them as intent extras. When no activity was chosen,
 * a static default is used: SemiFloatCoreActivity, unless useSemiFloatActivity switches it. Each
 * method first defers to the static surgeon hook when InstrumentAPI reports support for its key,
 * skipping the normal body.
 */
package com.alibaba.wireless.semifloat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.search.minSearch.MiniSearchResultContentAdapter;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.alibaba.wireless.util.AppUtil;

public final class SemiFloatBuilder {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shared by every builder, so a change here affects all later starts that have no
     * activityClass of their own.
     */
    public static Class<? extends Activity> defaultActivity = SemiFloatCoreActivity.class;

    @Nullable
    public Class<? extends Activity> activityClass;

    @Nullable
    public String navUrl;

    /**
     * Held as a class name string and sent as the SEMI_FLOAT_CONTENT_ADAPTER extra only when
     * non-empty.
     */
    @Nullable
    public String contentAdapter;

    // Makes SemiFloatActivity the target for builders without an explicit activity
    public static void useSemiFloatActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{SemiFloatActivity.class});
            return;
        }
        defaultActivity = SemiFloatActivity.class;
    }

    public final void useMiniSearchAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, MiniSearchResultContentAdapter.class});
            return;
        }
        this.contentAdapter = MiniSearchResultContentAdapter.class.getName();
    }

    public final void useMiniSearchActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, MiniSearchSemiFloatActivity.class});
            return;
        }
        this.activityClass = MiniSearchSemiFloatActivity.class;
    }

    public final SemiFloatBuilder setNavUrl(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (com.alibaba.wireless.semifloat.SemiFloatBuilder)surgeon.surgeon$dispatch("2", new Object[]{this, str});
        }
        this.navUrl = str;
        return this;
    }

    public final void start(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context});
            return;
        }
        // Nothing launches without a URL; null and empty strings both return here.
        if (TextUtils.isEmpty(this.navUrl)) {
            return;
        }
        // The fallback is written into the builder, so a second start keeps the same class even if
        // defaultActivity changes in between.
        if (this.activityClass == null) {
            this.activityClass = defaultActivity;
        }
        // A finishing activity is swapped for the application context. A null context, or a null
        // application, ends the call.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            context = AppUtil.getApplication();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, this.activityClass);
        intent.putExtra("SEMI_FLOAT_NAV_URL", this.navUrl);
        if (!TextUtils.isEmpty((CharSequence)this.contentAdapter)) {
            intent.putExtra("SEMI_FLOAT_CONTENT_ADAPTER", this.contentAdapter);
        }
        // Required because the context may be the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);
    }
}
