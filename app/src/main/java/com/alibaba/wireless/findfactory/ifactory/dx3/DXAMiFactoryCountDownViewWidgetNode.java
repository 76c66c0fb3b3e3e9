/*
 * Binds a countdown widget for a templated view tree: string attributes arrive keyed by the long
 * constants below, are kept as raw strings, and are pushed onto a FactoryCountDownView when the
 * node renders. At render time the node compares futureTimeStamp with the clock and either starts
 * a running countdown or shows only the ending text. Each override first asks
 * InstrumentAPI.support whether $surgeonFlag handles its string id; if so, the call and its
 * arguments go to surgeon$dispatch and the local body is skipped. Attribute values must be set
 * before onRenderView, and onClone copies them so a cloned node renders the same.
 */
package com.alibaba.wireless.findfactory.ifactory.dx3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * Node whose attributes are all strings; parsing of colors, sizes and margins is left to
 * FactoryCountDownView's setters, and only futureTimeStamp is parsed here.
 */
public class DXAMiFactoryCountDownViewWidgetNode extends DXWidgetNode {
    /**
     * Attribute keys matched by onSetStringAttribute and getDefaultValueForStringAttr; they are
     * compared by value, so a template must send exactly these numbers for an attribute to land in
     * its field.
     */
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_AMIFACTORYCOUNTDOWNVIEW = 1432411486819164450L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR = -3888312052378472456L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_COUNTDOWNFONTCOLOR = 7904479728227203977L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_COUNTDOWNFONTSIZE = 5653234609729848612L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_DESCFONTCOLOR = -3519857383110893758L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_DESCFONTSIZE = -8282513795928914723L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_DESCTEXT = 2039297875705442892L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_DESCTEXTRIGHTMARGIN = -1751001581127024973L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_ENDINGBACKGROUNDCOLOR = -8333516599524435319L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_ENDINGFONT = -6519228098582491370L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_ENDINGFONTCOLOR = 180454948779774490L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_ENDINGTEXT = -6519227855671449820L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_FUTURETIMESTAMP = 6136011794905612606L;
    public static final long DXAMIFACTORYCOUNTDOWNVIEW_HMSWIDTH = 3226385651141774160L;

    /**
     * Checked at the top of every override; when it reports support for a method's id, that
     * method's own logic does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts at "0", the same value getDefaultValueForStringAttr returns for its key, so an unset
     * attribute and the field agree.
     */
    private String descTextRightMargin = "0";
    /**
     * Defaults to "0" for the same reason as descTextRightMargin.
     */
    private String hmsWidth = "0";

    private String endingFontColor;

    private String endingBackgroundColor;

    private String descText;

    private String descFontSize;

    private String endingText;

    private String countdownFontSize;

    private String countdownFontColor;

    private String countdownBackgroundColor;

    private String descFontColor;

    private String endingFont;
    
    /**
     * Raw string, parsed as epoch milliseconds only in onRenderView, so a bad value fails there
     * and not when it is set.
     */
    private String futureTimeStamp;

    @Override
    public DXWidgetNode build(Object param) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, param});
        }
        return new DXAMiFactoryCountDownViewWidgetNode();
    }

    @Override
    public String getDefaultValueForStringAttr(long attrKey) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, new Long(attrKey)});
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_DESCTEXTRIGHTMARGIN) {
            return "0";
        } else {
            if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_HMSWIDTH) {
                return "0";
            }
            return super.getDefaultValueForStringAttr(attrKey);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, view, new Long(eventId)});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override
    public void onClone(DXWidgetNode node, boolean deepClone) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, node, new Boolean(deepClone)});
        } else if (node != null && (node instanceof DXAMiFactoryCountDownViewWidgetNode)) {
            super.onClone(node, deepClone);
            DXAMiFactoryCountDownViewWidgetNode other = (DXAMiFactoryCountDownViewWidgetNode) node;
            this.countdownBackgroundColor = other.countdownBackgroundColor;
            this.countdownFontColor = other.countdownFontColor;
            this.countdownFontSize = other.countdownFontSize;
            this.descFontColor = other.descFontColor;
            this.descFontSize = other.descFontSize;
            this.descText = other.descText;
            this.descTextRightMargin = other.descTextRightMargin;
            this.endingBackgroundColor = other.endingBackgroundColor;
            this.endingFont = other.endingFont;
            this.endingFontColor = other.endingFontColor;
            this.endingText = other.endingText;
            this.futureTimeStamp = other.futureTimeStamp;
            this.hmsWidth = other.hmsWidth;
        }
    }

    @Override
    public View onCreateView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
        }
        return new FactoryCountDownView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // only exact specs get a size, anything else measures as 0
        boolean exactHeight = true;
        // The width and height modes are checked separately, so one axis can be sized while the
        // other measures as 0.
        boolean exactWidth = DXWidgetNode.DXMeasureSpec.getMode(widthMeasureSpec) == 1073741824;
        if (DXWidgetNode.DXMeasureSpec.getMode(heightMeasureSpec) != 1073741824) {
            exactHeight = false;
        }
        setMeasuredDimension(exactWidth ? DXWidgetNode.DXMeasureSpec.getSize(widthMeasureSpec) : 0, exactHeight ? DXWidgetNode.DXMeasureSpec.getSize(heightMeasureSpec) : 0);
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // The parent renders first; the countdown setup runs only when the view really is a
        // FactoryCountDownView, and any other view type is left as the parent rendered it.
        super.onRenderView(context, view);
        if (view instanceof FactoryCountDownView) {
            final FactoryCountDownView countDownView = (FactoryCountDownView) view;
            long currentTimeMillis = System.currentTimeMillis();
            // A missing or non-numeric futureTimeStamp leaves no remaining time, so the ending
            // state is shown. A valid value is epoch milliseconds: 1700000005000 rendered
            // at 1700000000000 leaves 5000 ms.
            long remainingTime;
            try {
                remainingTime = Long.parseLong(futureTimeStamp) - currentTimeMillis;
            } catch (NumberFormatException e) {
                remainingTime = 0;
            }
            // All text, color and size setters run before the branch, so both the running and
            // ending states share the same styling.
            countDownView.setCountdownTextColor(this.countdownFontColor);
            countDownView.setCountdownTextBackground(this.countdownBackgroundColor);
            countDownView.setCountdownTextSize(this.countdownFontSize);
            countDownView.setTitleText(this.descText);
            countDownView.setTitleTextColor(this.descFontColor);
            countDownView.setTitleTextSize(this.descFontSize);
            countDownView.setTitleRightMargin(this.descTextRightMargin);
            countDownView.setEndingText(this.endingText);
            countDownView.setEndingTextColor(this.endingFontColor);
            countDownView.setEndingTextSize(this.endingFont);
            // more than a second left: run the countdown, otherwise show the ending state
            if (remainingTime > 1000) {
                countDownView.setCountdownVisible(View.VISIBLE);
                countDownView.setEndingTextVisible(View.GONE);
                // The title is shown only when descText is non-empty; an empty or null descText
                // hides it even while counting.
                countDownView.setTitleTextVisible(TextUtils.isEmpty(this.descText) ? View.GONE : View.VISIBLE);
                // The render time and remaining duration are both passed in, and setData receives
                // the same remaining value, before startCountDown is called.
                countDownView.setFirstSetTime(currentTimeMillis);
                countDownView.setOriginalTime(remainingTime);
                countDownView.setData(remainingTime);
                // The listener is attached before startCountDown, so its callbacks are in place
                // for the whole run; a fresh listener is created on each render.
                countDownView.setCountDownListener(new FactoryCountDownView.CountDownListener() {
                    private static transient ISurgeon $surgeonFlag;
                    
                    @Override
                    public void onCountDownProcess(long remaining, long total) {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Long(remaining), new Long(total)});
                        }
                    }
                    
                    @Override
                    public void onFinish() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        countDownView.setCountdownVisible(View.GONE);
                        // endingText is read from the enclosing node when the countdown finishes,
                        // not when it started, so a value set in between is the one that decides
                        // visibility.
                        countDownView.setEndingTextVisible(TextUtils.isEmpty(endingText) ? View.GONE : View.VISIBLE);
                        countDownView.setTitleTextVisible(View.GONE);
                    }
                });
                // Called last, after the visibility, timing, data and listener are set on the
                // view.
                countDownView.startCountDown();
            } else {
                // Countdown and title are hidden; the ending text shows only if endingText is
                // non-empty, so an empty value leaves the view blank.
                countDownView.setCountdownVisible(View.GONE);
                countDownView.setTitleTextVisible(View.GONE);
                countDownView.setEndingTextVisible(TextUtils.isEmpty(this.endingText) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onSetStringAttribute(long attrKey, String value) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, new Long(attrKey), value});
            return;
        }
        if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR) {
            this.countdownBackgroundColor = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_COUNTDOWNFONTCOLOR) {
            this.countdownFontColor = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_COUNTDOWNFONTSIZE) {
            this.countdownFontSize = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_DESCFONTCOLOR) {
            this.descFontColor = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_DESCFONTSIZE) {
            this.descFontSize = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_DESCTEXT) {
            this.descText = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_DESCTEXTRIGHTMARGIN) {
            this.descTextRightMargin = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_ENDINGBACKGROUNDCOLOR) {
            this.endingBackgroundColor = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_ENDINGFONT) {
            this.endingFont = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_ENDINGFONTCOLOR) {
            this.endingFontColor = value;
        } else if (attrKey == DXAMIFACTORYCOUNTDOWNVIEW_ENDINGTEXT) {
            this.endingText = value;
        } else if (attrKey == 6136011794905612606L) {
            this.futureTimeStamp = value;
        } else if (attrKey == 3226385651141774160L) {
            this.hmsWidth = value;
        } else {
            super.onSetStringAttribute(attrKey, value);
        }
    }

    /**
     * Builder returns a fresh DXAMiFactoryCountDownViewWidgetNode for each build call, ignoring
     * param, like the node's own build method.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object param) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, param});
            }
            return new DXAMiFactoryCountDownViewWidgetNode();
        }
    }
}
