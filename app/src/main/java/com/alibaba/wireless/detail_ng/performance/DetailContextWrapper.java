/*
 * A mutable context wrapper that starts on the application context and can later be re-pointed
 * through replaceBaseContext. The constructor checks whether the application theme defines
 * colorPrimary. getDetailContext passes through to whatever base context was last set, so the page
 * state it returns follows the latest replaceBaseContext call.
 */
package com.alibaba.wireless.detail_ng.performance;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.TypedArray;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;

import app.detail4.DetailPageState;

public final class DetailContextWrapper extends MutableContextWrapper implements DetailContextProvider {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A single-attribute array, so the styled-attribute read below finds colorPrimary at index 0.
     */
    public static final int[] themeAttrs = {R.attr.colorPrimary};

    public DetailContextWrapper(Application application) {
        super(application.getApplicationContext());
        Context applicationContext = application.getApplicationContext();
        boolean booleanValue;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            booleanValue = (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{applicationContext});
        } else {
            TypedArray obtainStyledAttributes = applicationContext.obtainStyledAttributes(themeAttrs);
            // The TypedArray is returned to the framework with recycle right after this single
            // read.
            booleanValue = obtainStyledAttributes.hasValue(0);
            obtainStyledAttributes.recycle();
        }
        // Fall back to the AppCompat theme when the application theme has no colorPrimary.
        if (booleanValue) {
            return;
        }
        // The theme is set on the shared application context, not on this wrapper, so every later
        // user of that context sees it.
        application.getApplicationContext().setTheme(R.style.Theme_AppCompat_Wrapper);
    }

    /**
     * AsyncViewPreLoader.clearContext calls this to move a pooled view's context onto the context
     * of the screen that takes it.
     */
    public final void replaceBaseContext(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
        } else {
            setBaseContext(context);
        }
    }

    @Override // com.alibaba.wireless.detail_ng.context.DetailContextProvider
    @Nullable
    public final DetailPageState getDetailContext() {
        // Returns null whenever the current base context is not a DetailContextProvider.
        return InstrumentAPI.support($surgeonFlag, "3") ? (DetailPageState) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : getBaseContext() instanceof DetailContextProvider ? ((DetailContextProvider) getBaseContext()).getDetailContext() : null;
    }
}
