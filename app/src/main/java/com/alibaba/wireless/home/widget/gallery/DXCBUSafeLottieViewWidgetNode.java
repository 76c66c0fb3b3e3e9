/*
 * Plays a Lottie animation inside a PelriTo widget node. A node starts empty from Builder or
 * build. The typed attribute setters then store repeatCount, imageList and url, and onClone copies
 * them between nodes. onRenderView finds the SafeLottieView in the given view, requests the
 * composition from url and, only on success, points the view at url, sets the repeat count and
 * starts playback. Each method first hands off to a hot-patch when one supports its id.
 */
package com.alibaba.wireless.home.widget.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo widget node that plays a Lottie animation loaded from a url attribute, with a
 * configurable repeat count.
 */
public class DXCBUSafeLottieViewWidgetNode extends DXWidgetNode {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Widget-type key; no setter here compares against it.
     */
    public static final long DXCBUSAFELOTTIEVIEW_CBUSAFELOTTIEVIEW = 834465200711390326L;
    /**
     * The setters compare against literal copies of these key values, so editing a constant alone
     * does not change which key a setter accepts.
     */
    public static final long DXCBUSAFELOTTIEVIEW_IMAGELIST = 8842287391283277224L;
    public static final long DXCBUSAFELOTTIEVIEW_REPEATCOUNT = 2299602847062992021L;
    /**
     * This key is an int literal widened to long; onSetStringAttribute compares against the same
     * literal.
     */
    public static final long DXCBUSAFELOTTIEVIEW_URL = 528128262;
    /**
     * Stored and copied by onClone, but no rendering step reads it.
     */
    private JSONArray imageList;
    /**
     * Defaults to 0 when never set. It is read inside the success callback, not when loading
     * starts, so a value set after rendering but before the composition arrives is the one
     * applied.
     */
    private int repeatCount;
    private String url;

    /**
     * Creates a fresh node with every attribute at its default; the argument is ignored.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new DXCBUSafeLottieViewWidgetNode();
        }
    }

    /**
     * Returns a new default node rather than a copy of this one; copying state is left to onClone.
     */
    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
        return new DXCBUSafeLottieViewWidgetNode();
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, eventId});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onClone(DXWidgetNode widgetNode, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, z});
            return;
        }
        // A null source, or one of another class, is ignored entirely, so not even the base-class
        // state is copied.
        if (widgetNode == null || !(widgetNode instanceof DXCBUSafeLottieViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, z);
        DXCBUSafeLottieViewWidgetNode source = (DXCBUSafeLottieViewWidgetNode) widgetNode;
        // A shallow copy: both nodes share the same JSONArray instance.
        this.imageList = source.imageList;
        this.repeatCount = source.repeatCount;
        this.url = source.url;
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // No parent is passed, so the layout attributes on the XML root are dropped.
        return LayoutInflater.from(context).inflate(R.layout.home_page_lottie_dx, (ViewGroup) null);
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onRenderView(final Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        // With a null view, no load request is made.
        if (view != null) {
            // The lottie_view id in the inflated layout must be a SafeLottieView, or this cast
            // throws.
            final SafeLottieView safeLottieView = (SafeLottieView) view.findViewById(R.id.lottie_view);
            // Only start the animation once the composition could be loaded from the url.
            LottieCompositionFactory.fromUrl(context, this.url).addListener(new LottieListener<LottieComposition>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResult(LottieComposition composition) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, composition});
                        return;
                    }
                    // The view is handed the url again instead of the composition passed in. The
                    // field is read now, so if url changed after the request started, the view
                    // loads the newer value.
                    safeLottieView.setAnimationFromUrl(DXCBUSafeLottieViewWidgetNode.this.url);
                    safeLottieView.setRepeatCount(DXCBUSafeLottieViewWidgetNode.this.repeatCount);
                    // Playback starts only on this success path, after the repeat count is set.
                    safeLottieView.playAnimation();
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onResult(Throwable error) {
                    ISurgeon surgeon = $surgeonFlag;
                    // Unless a patch handles it, a load failure is dropped silently and the view
                    // keeps whatever it showed before.
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, error});
                    }
                }
            });
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetIntAttribute(long key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, value});
            return;
        }
        // Only the repeat-count key is stored; any other int key goes to the base class.
        if (key == 2299602847062992021L) {
            this.repeatCount = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetListAttribute(long key, JSONArray value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, key, value});
            return;
        }
        // Only the imageList key is stored here; other list keys go to the base class.
        if (key == 8842287391283277224L) {
            this.imageList = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, key, value});
            return;
        }
        // Unmatched string keys fall through to the base class, so url stays null until this key
        // is set.
        if (key == 528128262) {
            this.url = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }
}
