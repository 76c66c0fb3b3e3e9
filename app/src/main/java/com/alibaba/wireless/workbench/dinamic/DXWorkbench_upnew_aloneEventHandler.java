/*
 * Handles DinamicX events for an upnew workbench card and acts only on the canBuyerAddCart type.
 * handleEvent records the context and an spm prefix, then toParse opens an add-to-cart popup that
 * getStringUrl builds for the offer id in args[1]. Each method first defers to the surgeon hook
 * when it supports that method's id. The spm handling matches the favorites handler, but spmc is
 * "upnew" and the target page differs.
 */
package com.alibaba.wireless.workbench.dinamic;

import android.net.Uri;
import android.util.Log;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.api.a_2;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.i1_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.json.JSONException;

import app.cyber.render.RenderUserContext;
import app.util.core.SpmcUtil;

public class DXWorkbench_upnew_aloneEventHandler extends DXAbsEventHandler {
    // Hot-patch hook; when it supports a method id, the call is dispatched through it instead.
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_WORKBENCH_UPNEW_ALONE = -8169876004502183212L;
    private DXRuntimeContext runtimeContext;
    private JSONObject selectedProps;
    private JSONObject selectedSku;
    private final String TAG;
    /**
     * spmc is fixed at "upnew", while spmAb is recomputed in each handleEvent and feeds the spm
     * part of the add-cart URL.
     */
    private String spmc;
    private String spmAb;

    public DXWorkbench_upnew_aloneEventHandler() {
        this.TAG = "workbench_upnew_alone";
        this.spmc = "upnew";
        this.spmAb = "";
    }

    /**
     * Clears spmAb before setting it, so a context without a RenderUserContext yields an empty
     * prefix. Any exception from context access or toParse is logged rather than propagated to the
     * caller.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }
        try {
            this.runtimeContext = context;
            this.spmAb = "";
            if (context.getUserContext() instanceof RenderUserContext) {
                // spmAb stays empty when the user context is not a RenderUserContext, so no stale
                // spm value carries across events.
                this.spmAb = SpmcUtil.stripLastTwoSegments(((RenderUserContext) context.getUserContext()).getItemModel().getProtocol().getSpmc());
            }
            toParse(args);
        } catch (Exception e) {
            Log.e(TAG, "handleEvent failed", e);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }
        super.prepareBindEventWithArgs(args, context);
    }

    private void toParse(Object[] args) throws JSONException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, args});
            return;
        }
        if (args == null || args.length == 0) {
            return;
        }
        // A non-String args[0] throws ClassCastException, caught and logged by handleEvent.
        String type = (String) args[0];
        // Every other type string falls through silently. A one-element args reaches args[1] and
        // throws ArrayIndexOutOfBoundsException, which handleEvent catches and logs.
        if (type.equals("canBuyerAddCart")) {
            Navn.from().to(Uri.parse(getStringUrl((String) args[1])));
        }
    }

    /**
     * The content page is the add-cart container for offerId, tagged with spmAb, spmc and
     * ".jiagou". Its URL is passed to a_2.b and then to h.a with the popup prefix to form the
     * address that Navn opens.
     */
    @NonNull
    private String getStringUrl(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, offerId});
        }
        String encode = a_2.b(i1_2.b("https://pages.market.example/kapp/ctf/sku-container/index?needLogin=true&__immersive__=1&__existtitle__=1&__removesafearea__=1&_wvUseWKWebView=true&disableNav=YES&status_bar_transparent=true&widthRatio=1&heightRatio=1&ytContentColor=B2000000&actionType=addCart&offerId=", offerId, "&spm=").append(this.spmAb), this.spmc, ".jiagou");
        return h.a("http://popup.market.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&showNow=true&windowMaskColor=000000&windowMaskAlpha=0.3&widthRatio=1&heightRatio=1&hideNavBar=false&contentUrl=", encode);
    }
}
