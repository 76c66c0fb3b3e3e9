/*
 * Opens the mini search as a half-screen overlay by building a SemiFloatBuilder with a fixed
 * navigation URL and the mini search activity and adapter. It keeps the caller's Intent in static
 * fields that getIntent reads back later. INSTANCE is the shared entry point, and both methods
 * yield to the instrumentation hook when it accepts their id.
 */
package com.alibaba.wireless.search.minSearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.semifloat.SemiFloatBuilder;
import com.alibaba.wireless.util.AppUtil;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mini搜索，路由管理
 */
public final class MiniSearchRouter {

    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final MiniSearchRouter INSTANCE = new MiniSearchRouter();

    /**
     * Held statically. getIntent returns null before the first showSemifloat; the intent is kept
     * until the next call, so it is not collected before the overlay reads it.
     */
    @Nullable
    public static WeakReference<Intent> intentRef;
    @Nullable
    private static Intent heldIntent;

    @Nullable
    public final Intent getIntent() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Intent) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        if (intentRef != null) {
            return intentRef.get();
        }
        return null;
    }

    /**
     * 启动半浮层搜索
     */
    public final void showSemifloat(@Nullable Context context, @Nullable Uri uri, @Nullable Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
            return;
        }
        // Only the intent is stored. The context and uri are wrapped here but are not used by the
        // code that follows.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        WeakReference<Uri> uriRef = new WeakReference<>(uri);
        intentRef = new WeakReference<>(intent);
        heldIntent = intent;
        //启动浮层
        SemiFloatBuilder builder = new SemiFloatBuilder();
        // Fixed query string for the overlay: h5 content, a nearFull start state with nearFull and
        // full allowed, and slide-off enabled. %2F and %7C are percent-encoded '/' and '|'.
        String url = "http://overlay.mobile.market.example/index.htm?version=1.0&" +
                "contentType=h5&" +
                "contentUrl=query.mobile.market.example%2Findex.htm" +
                "&cornerRadius=25&" +
                "status=nearFull&" +
                "supportStatus=nearFull%7Cfull&" +
                "seekBarColor=33000000&" +
                "maskColor=B2000000&" +
                "showNow=true&" +
                "supportSlidOff=true&" +
                "showGuide=false&" +
                "innerScrollStatus=half&";
        builder.setNavUrl(url);
        builder.useMiniSearchActivity();
        builder.useMiniSearchAdapter();
        // The overlay starts from the application context, so the launch does not depend on the
        // context passed in, which may be null.
        builder.start(AppUtil.getApplication().getApplicationContext());
    }
}
