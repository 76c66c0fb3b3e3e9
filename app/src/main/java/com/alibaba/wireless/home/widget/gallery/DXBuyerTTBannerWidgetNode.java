/*
 * Renders a card carousel from template attributes: the onSet*Attribute methods match each
 * incoming key against a numeric literal and store the value in a field, onClone copies those
 * fields from another node of this type, and onRenderView reads them to style and fill the layout
 * inflated by onCreateView. Rendering finds the recycler, background container and overlay image
 * by id. It applies an optional background from the atmosphere JSON, converts each JSON object in
 * data into a BuyerTTModel, and wires a horizontal CardAdapter together with a CardScaleHelper.
 * Every overridden method first offers its call to the $surgeonFlag dispatcher and skips its own
 * body when the dispatcher takes it.
 */
package com.alibaba.wireless.home.widget.gallery;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.widget.gallery.model.BuyerTTModel;
import com.alibaba.wireless.image.ImageService;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.Iterator;

import service.ServiceLocator;

/**
 * PelriTo widget node for a horizontally scrolling card banner. Attributes arrive keyed by the
 * long constants below and are only stored; onRenderView applies them all at once.
 */
public class DXBuyerTTBannerWidgetNode extends DXWidgetNode {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Attribute keys. The setter methods below compare against the same numeric literals rather
     * than these constants, so changing a constant here does not change which keys the setters
     * accept.
     */
    public static final long DXBUYERTTBANNER_ATMOSPHERE = 6149790213171020098L;
    public static final long DXBUYERTTBANNER_AUTOSCROLLINTERVAL = 1813392374531439487L;
    public static final long DXBUYERTTBANNER_BUYERTTBANNER = -2516091522857795310L;
    public static final long DXBUYERTTBANNER_CARDPADDING = 7159253668470698332L;
    public static final long DXBUYERTTBANNER_DATA = 33556442494L;
    public static final long DXBUYERTTBANNER_LEFTCARDWIDTH = -6788521773319284942L;
    public static final long DXBUYERTTBANNER_RIGHTCARDWIDTH = 2686418740019970726L;
    public static final long DXBUYERTTBANNER_SCALE = 19473712676781L;
    /**
     * Raw attribute values are kept exactly as delivered. During rendering, atmosphere is cast to
     * JSONObject and data is checked for JSONArray.
     */
    private Object atmosphere;
    /**
     * The int fields stay 0 and scale stays 0.0 until their attributes arrive, and rendering uses
     * those defaults as they are.
     */
    private int autoScrollInterval;
    private int cardPadding;
    private Object data;
    /**
     * Fetched lazily from ServiceLocator on the first render and not copied by onClone, so each
     * node instance fetches its own.
     */
    private ImageService imageService;
    private int leftCardWidth;
    private int rightCardWidth;
    /**
     * Narrowed to float when it is handed to CardScaleHelper.
     */
    private double scale;

    /**
     * Factory that ignores its argument and returns a fresh node with every attribute at its
     * default.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new DXBuyerTTBannerWidgetNode();
        }
    }

    /**
     * Like Builder.build, this ignores obj and returns a new, unconfigured node rather than a copy
     * of this one; copying state is onClone's job.
     */
    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
        return new DXBuyerTTBannerWidgetNode();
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
        // A null source, or one of another node type, is ignored entirely, so not even the
        // base-class fields are copied.
        if (widgetNode == null || !(widgetNode instanceof DXBuyerTTBannerWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, z);
        DXBuyerTTBannerWidgetNode source = (DXBuyerTTBannerWidgetNode) widgetNode;
        // Only references are copied: atmosphere and data point at the same JSON objects as the
        // source's. imageService is left for onRenderView to fetch.
        this.atmosphere = source.atmosphere;
        this.autoScrollInterval = source.autoScrollInterval;
        this.cardPadding = source.cardPadding;
        this.data = source.data;
        this.leftCardWidth = source.leftCardWidth;
        this.rightCardWidth = source.rightCardWidth;
        this.scale = source.scale;
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // Inflated with no parent, so a container here supplies no layout params. onRenderView
        // later looks up the recycler, container and overlay inside this view by id.
        return LayoutInflater.from(context).inflate(R.layout.buyer_tt_card, (ViewGroup) null);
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
        if (view != null) {
            // The service is looked up only once per node and then reused on later renders.
            if (this.imageService == null) {
                this.imageService = ServiceLocator.get(ImageService.class);
            }
            final SpeedRecyclerView speedRecyclerView = (SpeedRecyclerView) view.findViewById(R.id.buyer_tt_rc);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.buyer_tt_rl);
            ImageView imageView = (ImageView) view.findViewById(R.id.buyer_tt_mengban_iv);
            // Without the recycler nothing is rendered, not even the background.
            if (speedRecyclerView != null) {
                Object atmosphereObj = this.atmosphere;
                if (atmosphereObj != null) {
                    JSONObject atmosphereJson = (JSONObject) atmosphereObj;
                    // A malformed color makes Color.parseColor throw IllegalArgumentException, and
                    // a missing container throws NullPointerException. The catch swallows both, so
                    // the cards below are still bound.
                    try {
                        // A background color wins over a background image.
                        if (!TextUtils.isEmpty(atmosphereJson.getString("bgColor"))) {
                            relativeLayout.setBackgroundColor(Color.parseColor(atmosphereJson.getString("bgColor")));
                        } else if (!TextUtils.isEmpty(atmosphereJson.getString("bgImage"))) {
                            this.imageService.bindImage(imageView, atmosphereJson.getString("bgImage"));
                        }
                    } catch (Exception ignored) {
                    }
                }
                // data is expected to be a JSONArray; with a missing or different value no cards
                // are bound (CardAdapter needs at least one item).
                if (!(this.data instanceof JSONArray)) {
                    return;
                }
                JSONArray dataArray = (JSONArray) this.data;
                ArrayList arrayList = new ArrayList();
                // Only JSONObject elements become cards, each serialized to JSON text and parsed
                // back into a BuyerTTModel. For example, [{...}, "x", {...}] yields two models in
                // their original order.
                Iterator<Object> it = dataArray.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof JSONObject) {
                        arrayList.add((BuyerTTModel) JSON.parseObject(JSON.toJSONString(next), BuyerTTModel.class));
                    }
                }
                // Orientation 0 is LinearLayoutManager.HORIZONTAL and reverseLayout is false, so
                // cards run left to right.
                speedRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
                // A new adapter is created on every render and replaces whatever the recycler held
                // before.
                CardAdapter cardAdapter = new CardAdapter(arrayList, context);
                speedRecyclerView.setAdapter(cardAdapter);
                // autoScrollInterval is passed as set, or 0 if the attribute never arrived.
                speedRecyclerView.setTimeAutoPoll(this.autoScrollInterval);
                // Padding, visible right-card width and scale come from the stored attributes. The
                // helper starts at position 0 and is attached last, after the adapter already
                // holds the cards.
                CardScaleHelper cardScaleHelper = new CardScaleHelper();
                cardScaleHelper.setPagePadding(this.cardPadding);
                cardScaleHelper.setShowRightCardWidth(this.rightCardWidth);
                cardScaleHelper.setScale((float) this.scale);
                cardScaleHelper.setCurrentItemPos(0);
                cardScaleHelper.attachToRecyclerView(speedRecyclerView, relativeLayout);
            }
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetDoubleAttribute(long key, double value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, key, value});
            return;
        }
        // The literal equals DXBUYERTTBANNER_SCALE. Any other key falls through to the base class
        // so its own double attributes still apply.
        if (key == 19473712676781L) {
            this.scale = value;
        } else {
            super.onSetDoubleAttribute(key, value);
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetIntAttribute(long key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, value});
            return;
        }
        // The four literals equal the AUTOSCROLLINTERVAL, CARDPADDING, LEFTCARDWIDTH and
        // RIGHTCARDWIDTH constants, and any other key goes to the base class.
        if (key == 1813392374531439487L) {
            this.autoScrollInterval = value;
        } else if (key == 7159253668470698332L) {
            this.cardPadding = value;
        } else if (key == -6788521773319284942L) {
            this.leftCardWidth = value;
        } else if (key == 2686418740019970726L) {
            this.rightCardWidth = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override // com.taobao.android.dinamicx.widget.DXWidgetNode
    public void onSetObjAttribute(long key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, key, value});
            return;
        }
        // The literals equal the ATMOSPHERE and DATA constants. Values are stored without type
        // checks; onRenderView applies its checks and casts later.
        if (key == 6149790213171020098L) {
            this.atmosphere = value;
        } else if (key == 33556442494L) {
            this.data = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }
}
