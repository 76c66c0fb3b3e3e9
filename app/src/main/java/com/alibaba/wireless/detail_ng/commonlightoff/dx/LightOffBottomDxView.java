/*
 * A FrameLayout that shows one DinamicX card at the bottom of a page and later binds data to it.
 * onLoadProtocolArrive keeps the page protocol from a successful response, starts its template
 * downloads and tries a first build. addDxView takes the component named by a fixed template name,
 * builds a root view through createDxView and swaps it in only when it carries a template item,
 * then calls the listener. Any DX notification reruns that build. renderDxView does nothing until
 * a card is attached, so data should be rendered after onDxReady.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.dx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import detail.reviews.ReviewsLoader;

/**
 * 评价页面底部组件View (dx)
 */
public class LightOffBottomDxView extends FrameLayout {

    /**
     * When InstrumentAPI.support reports a method's key ("1" to "5"), that call goes to this
     * object with the receiver and arguments, and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until addDxView succeeds, and while it is null renderDxView returns at once.
     */
    private DXRootView mDxBottomRootView;
    private LightOffPageProtocol pageProtocol;
    public IBottomDxListener bottomDxListener;
    /**
     * The notification result is ignored, so every notification rebuilds and replaces the card
     * from the stored protocol rather than re-rendering it.
     */
    public IDXNotificationListener mDxNotificationListener = dxNotificationResult -> Handler_.b().post(new Runnable() {
        @Override
        public void run() {
            // 通知回主线程重新渲染底部组件
            addDxView();
        }
    });


    public LightOffBottomDxView(@NonNull Context context) {
        this(context, null);
    }

    public LightOffBottomDxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LightOffBottomDxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setBottomDxListener(IBottomDxListener bottomDxListener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bottomDxListener});
            return;
        }
        this.bottomDxListener = bottomDxListener;
    }

    private void addDxView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        String templateName = "od_black_light_page_evaluate_card_24v2";
        // Builds that run before onLoadProtocolArrive has stored a protocol are dropped.
        if (pageProtocol == null) {
            return;
        }
        // Null when the page lacks this component, and createDxView then returns null.
        ComponentProtocol bottomProtocol = pageProtocol.getComponentByOriginName(templateName);
        // The field is only replaced once the new view is attached, so a later renderDxView
        // targets the card that is shown.
        DXRootView rootView = createDxView(getContext(), bottomProtocol);
        if (rootView != null) {
            // A view without a template item is discarded and the current card stays. onDxReady
            // fires on every successful swap, including rebuilds.
            if (rootView.getDxTemplateItem() != null) {
                if (getChildCount() > 0) removeAllViews();
                mDxBottomRootView = rootView;
                addView(mDxBottomRootView);
                if (bottomDxListener != null) {
                    bottomDxListener.onDxReady();
                }
            }
        }
    }

    private DXRootView createDxView(Context context, ComponentProtocol materialProtocol) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (DXRootView) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, materialProtocol});
        }
        // Either null yields null, which addDxView treats as "keep the current card".
        if (context == null || materialProtocol == null) {
            return null;
        }
        PelriToEngine engine = RocPelritoManager.getInstance().getPelriToEngine();
        DXTemplateItem item = new DXTemplateItem();
        // A missing or non-numeric version becomes -1, as in LightOffPageProtocol's download.
        try {
            item.version = Long.parseLong(materialProtocol.getVersion());
        } catch (NumberFormatException e) {
            item.version = -1L;
        }
        item.name = materialProtocol.getComponentType();
        item.templateUrl = materialProtocol.getTemplateUrl();
        // The item fetchTemplate returns, not the request, is what createView receives.
        DXTemplateItem dxTemplateItem = engine.fetchTemplate(item);
        return (DXRootView) engine.createView(context, dxTemplateItem).result;
    }

    /**
     * Gives callers outside the class a way to run the private rebuild. addDxView still checks key
     * "3".
     */
    public static void addDxViewTo(LightOffBottomDxView lightOffBottomDxView) {
        lightOffBottomDxView.doAddDxView();
    }

    private void doAddDxView() {
        this.addDxView();
    }

    public void onLoadProtocolArrive(NetResult netResult) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        // Failed calls, null results or other data types leave the previous protocol in place.
        if (netResult != null && netResult.isApiSuccess() && netResult.data instanceof LightOffPageProtocolResponse) {
            LightOffPageProtocolResponse pageProtocolResponse = (LightOffPageProtocolResponse) netResult.getData();
            pageProtocol = pageProtocolResponse.getData();
            if (pageProtocol != null) {
                // Downloads are only started here, so the build below may find no usable template
                // and leave the view empty until addDxView runs again.
                pageProtocol.downloadAllDXTemplates();
            }
            addDxView();
        }
    }

    public void renderDxView(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        if (mDxBottomRootView == null) {
            return;
        }
        DXRenderOptions.Builder builder = new DXRenderOptions.Builder();
        // Sizes come from DXScreenTool's default specs, not from this view's measured size.
        DXRenderOptions renderOptions = builder.withWidthSpec(DXScreenTool.getDefaultWidthSpec()).withHeightSpec(DXScreenTool.getDefaultHeightSpec()).build();
        // The data is bound with ReviewsLoader's engine, not the RocPelritoManager engine that
        // created the view, and uses the template item the card was built with.
        ReviewsLoader.getPelriToEngine2().renderTemplate(getContext(), mDxBottomRootView, mDxBottomRootView.getDxTemplateItem(), data, 0, renderOptions);
    }
}
