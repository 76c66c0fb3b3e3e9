/*
 * Collects a countdown widget's text attributes and turns them into a configured, running
 * ODCountDownView at render time. Attributes arrive one at a time through onSetStringAttribute,
 * keyed by the long values in the public constants, or all at once through onClone. onRenderView
 * then parses the two timestamps, applies colors, sizes, title and duration, attaches a listener
 * and starts the view. Every method of the outer class first offers its call to $surgeonFlag and
 * runs its own body only when InstrumentAPI.support declines.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import de.greenrobot.event.EventBus;

/**
 * PelriTo widget node that keeps the countdown attributes as strings and renders them into an
 * ODCountDownView. When the countdown finishes, it posts a refresh event for offerId.
 */
public class DXAMOfferDetailNewCountDownViewWidgetNode extends DXWidgetNode {

    /**
     * When InstrumentAPI.support accepts a method's slot string, the call and its arguments go to
     * surgeon$dispatch and the body below it is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Key of the widget itself. Each remaining constant holds the same value that
     * onSetStringAttribute compares against for one field.
     */
    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_AMOFFERDETAILNEWCOUNTDOWNVIEW = -1678120765453275306l;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_BEGINTIMESTAMP = 7180818860915655079L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_COUNTDOWN = 7543860832060432074L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR = -3888312052378472456L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR = 6384370673189132284L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_FONTSIZE = 2639694846181456986L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_FUTURETIMESTAMP = 6136011794905612606L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_HMSWIDTH = 3226385651141774160L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_NOTICEFONTSIZE = -8487397199700784190L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_NOTICETEXT = 7835969803482162481L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_OFFERID = 5175332199871652550L;

    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_SHOWZERODAY = 5303053361030086538L;

    /**
     * Both timestamps must parse as long values by render time, because Long.parseLong throws
     * NumberFormatException on null, empty or non-numeric text.
     */
    private String beginTimeStamp;

    private String countDown;

    private String countdownBackgroundColor;

    private String countdownFrontColor;

    private String fontSize;

    private String futureTimeStamp;

    /**
     * Starts at the same value getDefaultValueForStringAttr reports for this key, so a fresh node
     * and an unset attribute agree.
     */
    private String hmsWidth = "0";

    private String noticeFontSize;

    private String noticeText;

    /**
     * Read by the finish listener when the countdown ends, not when the listener is attached, so
     * the latest value set or cloned is the one posted.
     */
    private String offerId;

    /**
     * Same default as getDefaultValueForStringAttr gives for its key. Change the two together.
     */
    private String showZeroDay = "false";

    @Override
    public DXWidgetNode build(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[] {
                    this, obj
            });
        }
        return new DXAMOfferDetailNewCountDownViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode node, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {
                    this, node, Boolean.valueOf(z)
            });
            return;
        }
        // Only a node of this class is copied. For any other node, null included, nothing runs,
        // not even super.onClone.
        if(node != null && (node instanceof
                DXAMOfferDetailNewCountDownViewWidgetNode)) {
            super.onClone(node, z);
            DXAMOfferDetailNewCountDownViewWidgetNode source =
                    (DXAMOfferDetailNewCountDownViewWidgetNode) node;
            // Copying references is enough here, because String is immutable and the copy and the
            // source can never change each other's values.
            this.beginTimeStamp = source.beginTimeStamp;
            this.countDown = source.countDown;
            this.countdownBackgroundColor = source.countdownBackgroundColor;
            this.countdownFrontColor = source.countdownFrontColor;
            this.fontSize = source.fontSize;
            this.futureTimeStamp = source.futureTimeStamp;
            this.hmsWidth = source.hmsWidth;
            this.noticeFontSize = source.noticeFontSize;
            this.noticeText = source.noticeText;
            this.offerId = source.offerId;
            this.showZeroDay = source.showZeroDay;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[] {
                    this, context
            });
        }
        // Creates the view type that onRenderView checks for. A view of any other type makes
        // rendering do nothing.
        return new ODCountDownView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] {
                    this, context, view
            });
            return;
        }
        if(view instanceof ODCountDownView) {
            ODCountDownView countDownView = (ODCountDownView) view;
            countDownView.setCountdownTextColor(this.countdownFrontColor);
            countDownView.setCountdownTextBackground(this.countdownBackgroundColor);
            countDownView.setTitleTextSize(DXScreenTool.getPx(context, this.noticeFontSize,
                    0));
            countDownView.setCountdownTextSize(DXScreenTool.getPx(context, this.fontSize,
                    0));
            // beginTimeStamp serves as the first-set time and also as the start of the span. The
            // duration is future minus begin: begin 1,000,000 and future 1,090,000 give 90,000,
            // and that value is passed to both setOriginalTime and setData.
            countDownView.setFirstSetTime(Long.parseLong(this.beginTimeStamp));
            countDownView.setOriginalTime((Long.parseLong(this.futureTimeStamp))-(Long.parseLong(this.beginTimeStamp)));
            countDownView.setTitle(this.noticeText);
            countDownView.setData((Long.parseLong(this.futureTimeStamp))-(Long.parseLong(this.beginTimeStamp)));
            countDownView.setTextSize(this.fontSize);
            // The anonymous listener keeps a reference to this node, which is how onFinish can
            // read the outer offerId.
            countDownView.setCountDownListener(new ODCountDownView.CountDownListener() {

                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onCountDownProcess(long originalTime, long leftTime) {
                    // Progress ticks have no body of their own, so there is nothing to return past
                    // after the dispatch.
                    if(InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[] {
                                this, originalTime, leftTime
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if(InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[] {
                                this
                        });
                        return;
                    }
                    // Posts to the default EventBus with whatever offerId holds at this moment,
                    // null included.
                    EventBus.getDefault().post(new DXOfferRefreshEvent(DXAMOfferDetailNewCountDownViewWidgetNode.this.offerId));
                }
            });
            // Started after every setter and the listener above, so the countdown runs with the
            // values just applied.
            countDownView.startCountDown();
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[] {
                    this, context, view, Long.valueOf(eventId)
            });
            return;
        }
        // No event handling of its own; the base class decides.
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] {
                    this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)
            });
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetStringAttribute(long k, String v) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[] {
                    this, Long.valueOf(k), v
            });
            return;
        }
        // Each branch stores v unchanged, with no parsing or null check, and returns. Keys not
        // listed fall through to the base class.
        if(k == 7180818860915655079L) {
            this.beginTimeStamp = v;
            return;
        }
        if(k == 7543860832060432074L) {
            this.countDown = v;
            return;
        }
        if(k == -3888312052378472456L) {
            this.countdownBackgroundColor = v;
            return;
        }
        if(k == 6384370673189132284L) {
            this.countdownFrontColor = v;
            return;
        }
        if(k == 2639694846181456986L) {
            this.fontSize = v;
            return;
        }
        if(k == 6136011794905612606L) {
            this.futureTimeStamp = v;
            return;
        }
        if(k == 3226385651141774160L) {
            this.hmsWidth = v;
            return;
        }
        if(k == -8487397199700784190L) {
            this.noticeFontSize = v;
            return;
        }
        if(k == 7835969803482162481L) {
            this.noticeText = v;
            return;
        }
        if(k == 5175332199871652550L) {
            this.offerId = v;
            return;
        }
        if(k == 5303053361030086538L) {
            this.showZeroDay = v;
            return;
        }
        super.onSetStringAttribute(k, v);
    }

    @Override
    public String getDefaultValueForStringAttr(long k) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[] {
                    this, Long.valueOf(k)
            });
        }
        // Only these two keys get defaults here, and they match the field initializers. All other
        // keys are answered by the base class.
        if(k == 3226385651141774160L) {
            return "0";
        }
        if(k == 5303053361030086538L) {
            return "false";
        }
        return super.getDefaultValueForStringAttr(k);
    }

    /**
     * Builder form of build, through IDXBuilderWidgetNode. Like the node's own build it ignores
     * obj and returns an empty node, and it has its own $surgeonFlag check.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[] {
                        this, obj
                });
            }
            return new DXAMOfferDetailNewCountDownViewWidgetNode();
        }
    }
}
