/*
 * Hosts a bottom sheet inside an Activity that drives this controller through the
 * ISemiFloatPageController callbacks. onCreate reads the sheet URL and an optional content adapter
 * class name from the launching Intent. It fills the window with a full-screen frame and builds
 * the BottomSheet, and dismissing the sheet finishes the Activity. onStart shows the sheet,
 * onAttachWindow makes the window transparent, and onDestroy drops every reference. Each method
 * except onDetachWindow first asks InstrumentAPI whether its key is supported; if so, it hands the
 * call to $surgeonFlag and skips its own body.
 */
package com.alibaba.wireless.semifloat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.bottomsheet.core.BottomSheet;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.CamelCaseUtil;

import app.util3.UrlUtils;

public final class SemiFloatPageController implements ISemiFloatPageController {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set in onCreate and cleared in onDestroy; after that, the null checks below turn most calls
     * into no-ops.
     */
    @Nullable
    public Activity activity;
    /**
     * Stays null when onCreate exits early because the Intent or its nav URL is missing; onStart
     * and onActivityResult then do nothing.
     */
    @Nullable
    public BottomSheet bottomSheet;
    /**
     * Built from the nav URL in onCreate; getPageName reads its content type and URL.
     */
    @Nullable
    public SheetConfig sheetConfig;

    public final void makeWindowTransparent() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Without an Activity there is no window to change, which covers calls before onCreate or
        // after onDestroy.
        if (this.activity == null) {
            return;
        }
        // Sets the status bar colour and the window background to 0, fully transparent in ARGB,
        // along with a window flag and a system UI visibility value given as raw integers.
        Window window = this.activity.getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setSystemUiVisibility(13568);
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final String getPageName() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Only H5 content with a URL gets a name; a missing config, any other content type or a
        // null URL yields an empty string rather than null.
        if (this.sheetConfig == null || !"h5".equals(this.sheetConfig.getContentType()) || this.sheetConfig.getContentUrl() == null) {
            return "";
        }
        // The same stripped URL feeds both the camel-case name and the UTLog update; a null result
        // also gives an empty string.
        String stripQuery = UrlUtils.stripQuery(this.sheetConfig.getContentUrl());
        if (stripQuery == null) {
            return "";
        }
        String pageName = CamelCaseUtil.urlToCamelCase(stripQuery);
        // Every successful call also reports the stripped URL to UTLog for the current Activity,
        // so this getter has a side effect.
        UTLog.updateH5PageStatus(this.activity, stripQuery);
        return pageName;
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final void onActivityResult(int i, int i2, @Nullable Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
        } else if (this.bottomSheet != null) {
            this.bottomSheet.onActivityResult(i, i2, intent);
        }
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final void onAttachWindow() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // An Exception while changing the window is logged and swallowed, so attaching the window
        // is not interrupted by it.
        try {
            makeWindowTransparent();
        } catch (Exception e) {
            Log.w("SemiFloatPageController", "onFocus: " + e.getMessage());
        }
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final void onCreate(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }
        // The Activity is stored before any check, so the early exits below can call finish on it.
        this.activity = activity;
        Intent intent = activity.getIntent();
        // Without an Intent, or without a non-empty SEMI_FLOAT_NAV_URL extra, there is nothing to
        // show: the Activity finishes and no config or sheet is created.
        if (intent == null) {
            this.activity.finish();
            return;
        }
        // The same animation resource is used for both enter and exit, here and again in onFinish.
        this.activity.overridePendingTransition(R.anim.anim_semi_float, R.anim.anim_semi_float);
        String stringExtra = intent.getStringExtra("SEMI_FLOAT_NAV_URL");
        if (TextUtils.isEmpty(stringExtra)) {
            this.activity.finish();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this.activity);
        // Tapping the area around the sheet closes the page
        frameLayout.setOnClickListener(view -> {
            if (this.activity != null) {
                this.activity.finish();
            }
        });
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.activity.setContentView(frameLayout);
        // The config comes only from the nav URL string; when the adapter class cannot be made,
        // null is passed to the builder.
        this.sheetConfig = new SheetConfig.SheetConfigBuilder(stringExtra).getConfig();
        this.bottomSheet = new BottomSheet.Builder(this.activity, this.sheetConfig).setAdapter(getContentAdapter(intent.getStringExtra("SEMI_FLOAT_CONTENT_ADAPTER"))).build();
        // The method reference is bound to the Activity stored now, not re-read from the field
        // later.
        this.bottomSheet.setDismissListener(this.activity::finish);
    }

    @Nullable
    private ISheetContentAdapter getContentAdapter(@Nullable String str) {
        ISheetContentAdapter iSheetContentAdapter = null;
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (ISheetContentAdapter) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, str});
        }
        if (str == null) {
            return null;
        }
        try {
            // Loads the class without running its static initialisers and instantiates it only if
            // it implements ISheetContentAdapter, which needs an accessible no-argument
            // constructor; a class that does not implement the interface gives null.
            Class<?> adapterClass = Class.forName(str, false, SemiFloatPageController.class.getClassLoader());
            if (ISheetContentAdapter.class.isAssignableFrom(adapterClass)) {
                Object newInstance = adapterClass.newInstance();
                if (newInstance instanceof ISheetContentAdapter) {
                    iSheetContentAdapter = (ISheetContentAdapter) newInstance;
                }
            }
            return iSheetContentAdapter;
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Log.w("SemiFloatActivity", "getContentAdapter: " + e.getMessage());
            return null;
        }
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Drops all references so the controller keeps nothing alive after the Activity is
        // destroyed; later callbacks then hit the null checks.
        this.bottomSheet = null;
        this.sheetConfig = null;
        this.activity = null;
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final void onDetachWindow() {
        // Hands this controller to SemiFloatUtil.bindPageController each time the window detaches.
        SemiFloatUtil.bindPageController(this);
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final void onFinish() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        } else if (this.activity != null) {
            // Applies the same animation on the way out as onCreate did on the way in, provided
            // the Activity has not been released.
            this.activity.overridePendingTransition(R.anim.anim_semi_float, R.anim.anim_semi_float);
        }
    }

    @Override // com.alibaba.wireless.semifloat.ISemiFloatPageController
    public final void onStart() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else if (this.bottomSheet != null) {
            // The sheet is built in onCreate but only shown here, once the Activity has started.
            this.bottomSheet.show();
        }
    }
}
