/*
 * Marquee widget node: typed setters store attributes by numeric key in eight fields, the
 * getDefaultValueFor methods report defaults for the same keys, and onClone copies the fields
 * between nodes of this class. onCreateView makes a NewDRepeatMarqueeView, and onRenderView pushes
 * every stored field onto it, so attributes must be set or cloned before render to take effect.
 * Keys a method does not recognise go to the matching DXWidgetNode method. Every override first
 * offers the call to the static surgeon flag under its own string id.
 */
package com.alibaba.wireless.newdetailv3.component;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newdetailv3.component.marquee.NewDRepeatMarqueeView;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node that stores marquee attributes and applies them to a NewDRepeatMarqueeView at
 * render time.
 */
public class DXAMNDMarqueeTextViewWidgetNode extends DXWidgetNode {
    /**
     * Static, so one value governs all instances; the ids run from "1" for build to "13" for the
     * long defaults, one per override.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * amndMarqueeTextView
     */
    public static final long DXAMNDMARQUEETEXTVIEW_AMNDMARQUEETEXTVIEW = 5573013612429484867L;

    /**
     * animationDuration
     */
    public static final long DXAMNDMARQUEETEXTVIEW_ANIMATIONDURATION = 7542118000091127575L;

    /**
     * fontSize
     */
    public static final long DXAMNDMARQUEETEXTVIEW_FONTSIZE = 2639694846181456986L;

    /**
     * interval
     */
    public static final long DXAMNDMARQUEETEXTVIEW_INTERVAL = 3522016527368756845L;

    /**
     * isLoop
     */
    public static final long DXAMNDMARQUEETEXTVIEW_ISLOOP = 9423395851292540L;

    /**
     * isTextBold
     */
    public static final long DXAMNDMARQUEETEXTVIEW_ISTEXTBOLD = -9084989998710340852L;

    /**
     * maxWidth
     */
    public static final long DXAMNDMARQUEETEXTVIEW_MAXWIDTH = 4685059378591825230L;

    /**
     * textColor
     */
    public static final long DXAMNDMARQUEETEXTVIEW_TEXTCOLOR = 5737767606580872653L;

    /**
     * textData
     */
    public static final long DXAMNDMARQUEETEXTVIEW_TEXTDATA = 6751005153931247175L;

    /**
     * Field defaults must match the getDefaultValueFor* results below, or unset and reset
     * attributes will differ.
     */
    private long animationDuration = 1L;
    /**
     * Passed as a float to TextView.setTextSize, which reads a single float argument as sp.
     */
    private double fontSize = 14;
    private long interval = 5L;
    private boolean isLoop = true;
    private boolean isTextBold = true;
    /**
     * Starts at 0, so no max width is applied until a value above 0 is set.
     */
    private double maxWidth;
    /**
     * Kept as a packed color int and passed unchanged to setTextColor.
     */
    private int textColor = 0xffffff;
    /**
     * Null until set; TextView.setText shows null as empty text.
     */
    private String textData;

    @Override
    public DXWidgetNode build(Object o) {
        // When InstrumentAPI.support accepts the id, the surgeon flag handles the call and the
        // local body is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
        }
        // Returns a fresh node with field defaults; attribute values arrive later through onClone
        // or the setters.
        return new DXAMNDMarqueeTextViewWidgetNode();
    }

    @Override
    public double getDefaultValueForDoubleAttr(long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Double) surgeon.surgeon$dispatch("11", new Object[]{this, new Long(key)}))
                    .doubleValue();
        }
        // Font size is the only double key with a local default, matching the field's 14.
        if (key == DXAMNDMARQUEETEXTVIEW_FONTSIZE) {
            return 14;
        }
        // maxWidth has no branch here, so its default comes from the superclass.
        return super.getDefaultValueForDoubleAttr(key);
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Integer) surgeon.surgeon$dispatch("12", new Object[]{this, new Long(key)}))
                    .intValue();
        }
        // Booleans travel as ints here; 1 means true, matching the field defaults.
        if (key == DXAMNDMARQUEETEXTVIEW_ISLOOP) {
            return 1;
        }
        if (key == DXAMNDMARQUEETEXTVIEW_ISTEXTBOLD) {
            return 1;
        }
        if (key == DXAMNDMARQUEETEXTVIEW_TEXTCOLOR) {
            // Same value as the textColor field default.
            return 0xffffff;
        }
        // Any int key other than the three above uses the superclass default.
        return super.getDefaultValueForIntAttr(key);
    }

    @Override
    public long getDefaultValueForLongAttr(long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Long) surgeon.surgeon$dispatch("13", new Object[]{this, new Long(key)}))
                    .longValue();
        }
        if (key == DXAMNDMARQUEETEXTVIEW_ANIMATIONDURATION) {
            return 1L;
        }
        // Interval defaults to 5; every other long key goes to the superclass.
        if (key != DXAMNDMARQUEETEXTVIEW_INTERVAL) {
            return super.getDefaultValueForLongAttr(key);
        }
        return 5L;
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, new Long(eventId)});
            return;
        }
        // Without a dispatch, event binding adds nothing beyond the superclass.
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, new Boolean(deepClone)});
            return;
        }
        // A source of another type copies nothing, not even the superclass state.
        if (widgetNode != null && (widgetNode instanceof DXAMNDMarqueeTextViewWidgetNode)) {
            // Superclass state is copied first, then the eight marquee fields; deepClone only
            // reaches the superclass call.
            super.onClone(widgetNode, deepClone);
            DXAMNDMarqueeTextViewWidgetNode source =
                    (DXAMNDMarqueeTextViewWidgetNode) widgetNode;
            this.animationDuration = source.animationDuration;
            this.fontSize = source.fontSize;
            this.interval = source.interval;
            this.isLoop = source.isLoop;
            this.isTextBold = source.isTextBold;
            this.maxWidth = source.maxWidth;
            this.textColor = source.textColor;
            // Only the String reference is copied, which needs no deeper copy because String is
            // immutable.
            this.textData = source.textData;
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // onRenderView applies attributes only to this view type; any other view passed to it is
        // left untouched.
        return new NewDRepeatMarqueeView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // Measuring is entirely the superclass's; this node adds no sizing rule of its own.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
        } else if (view instanceof NewDRepeatMarqueeView) {
            // Links the view back to this node before any attribute is applied.
            NewDRepeatMarqueeView marqueeView = (NewDRepeatMarqueeView) view;
            // Every render pushes all fields, so a reused view takes on this node's values.
            marqueeView.setParentNode(this);
            marqueeView.getTextView().setText(this.textData);
            marqueeView.getTextView().setTextColor(this.textColor);
            // The double is narrowed to float, e.g. 14.0 stays 14.0f.
            marqueeView.getTextView().setTextSize((float) this.fontSize);
            if (this.isTextBold) {
                // Style 1 is Typeface.BOLD, 0 is Typeface.NORMAL.
                marqueeView.getTextView().setTypeface((Typeface) null, Typeface.BOLD);
            } else {
                marqueeView.getTextView().setTypeface((Typeface) null, Typeface.NORMAL);
            }
            // A non-positive width leaves the view's current max width unchanged.
            if (this.maxWidth > 0.0d) {
                // The cast truncates toward zero, e.g. 120.7 becomes 120.
                marqueeView.getTextView().setMaxWidth((int) this.maxWidth);
            }
            // Both values are multiplied by 1000 before reaching the view, e.g. interval 5 becomes
            // 5000.
            marqueeView.setAnimateDuration(this.animationDuration * 1000);
            // With the defaults, animationDuration 1 gives 1000 and interval 5 gives 5000.
            marqueeView.setInterval(this.interval * 1000);
            // isLoop holds the last value set, or true by default.
            marqueeView.setLoop(this.isLoop);
        }
    }

    @Override
    public void onSetDoubleAttribute(long key, double value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, new Long(key), new Double(value)});
        } else if (key == DXAMNDMARQUEETEXTVIEW_FONTSIZE) {
            // Font size and maxWidth are the two double keys stored here; the branch order sends
            // every other key to the superclass.
            this.fontSize = value;
        } else if (key != DXAMNDMARQUEETEXTVIEW_MAXWIDTH) {
            super.onSetDoubleAttribute(key, value);
        } else {
            // Stored as given, including zero or negative values, which onRenderView then ignores.
            this.maxWidth = value;
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, new Long(key), new Integer(value)});
        } else if (key == DXAMNDMARQUEETEXTVIEW_ISLOOP) {
            // Any nonzero value counts as true.
            this.isLoop = value != 0;
        } else if (key == DXAMNDMARQUEETEXTVIEW_ISTEXTBOLD) {
            this.isTextBold = value != 0;
        } else if (key != DXAMNDMARQUEETEXTVIEW_TEXTCOLOR) {
            // Any int key other than isLoop, isTextBold and textColor goes to the superclass.
            super.onSetIntAttribute(key, value);
        } else {
            // Stored as given, with no alpha added.
            this.textColor = value;
        }
    }

    @Override
    public void onSetLongAttribute(long key, long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, new Long(key), new Long(value)});
        } else if (key == DXAMNDMARQUEETEXTVIEW_ANIMATIONDURATION) {
            // Stored in the unit the attribute arrives in; onRenderView does the multiplication by
            // 1000.
            this.animationDuration = value;
        } else if (key != DXAMNDMARQUEETEXTVIEW_INTERVAL) {
            // Only animationDuration and interval are long keys here.
            super.onSetLongAttribute(key, value);
        } else {
            this.interval = value;
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, new Long(key), value});
        } else if (key != DXAMNDMARQUEETEXTVIEW_TEXTDATA) {
            // Only textData is stored here; other string keys go to the superclass.
            super.onSetStringAttribute(key, value);
        } else {
            // Replaces any earlier text; the view picks it up on the next render.
            this.textData = value;
        }
    }

    /**
     * Builder that the framework can hold separately from any node instance; each build call
     * returns a new node.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        /**
         * Its own static flag, independent of the enclosing class's flag, so the node's flag does
         * not affect Builder.build.
         */
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1",
                        new Object[]{this, o});
            }
            // Produces the same fresh node as build above.
            return new DXAMNDMarqueeTextViewWidgetNode();
        }
    }
}
