/*
 * Bridges a PelriTo template node to a NewChtCountDownView. The framework feeds string attributes
 * through onSetStringAttribute into fields, and onCreateView makes the view. onRenderView then
 * turns the two millisecond timestamps into a remaining duration, wires the finish listener and
 * starts ticking. When the countdown reaches zero, the listener posts a DXOfferRefreshEvent
 * carrying offerId on the default EventBus. Clones copy every attribute field, so a cloned node
 * renders the same countdown.
 */
package com.alibaba.wireless.detail_dx.widgetnode.countdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import de.greenrobot.event.EventBus;

/**
 * PelriTo widget node that renders a NewChtCountDownView. When the countdown ends, it posts a
 * DXOfferRefreshEvent for offerId.
 */
public class DXAMOfferDetailCountDownViewWidgetNode extends DXWidgetNode {

    /**
     * These long constants are attribute ids compared against attrId in onSetStringAttribute and
     * getDefaultValueForStringAttr; each of the eleven after this first one selects exactly one
     * field below.
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_AMOFFERDETAILCOUNTDOWNVIEW = -5198430280522388183L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP = 7180818860915655079L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN = 7543860832060432074L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR = -3888312052378472456L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR = 6384370673189132284L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE = 2639694846181456986L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP = 6136011794905612606L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH = 3226385651141774160L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE = -8487397199700784190L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT = 7835969803482162481L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID = 5175332199871652550L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY = 5303053361030086538L;

    /**
     * Attribute values are kept as delivered strings; beginTimeStamp and futureTimeStamp must
     * parse as millisecond longs by the time onRenderView runs.
     */
    private String beginTimeStamp;
    private String countDown;
    private String countdownBackgroundColor;
    private String countdownFrontColor;
    private String fontSize;
    private String futureTimeStamp;
    /**
     * This initial value matches the default that getDefaultValueForStringAttr reports for the
     * attribute, as does showZeroDay's.
     */
    private String hmsWidth = "0";
    private String noticeFontSize;
    private String noticeText;
    private String offerId;
    private String showZeroDay = "false";

    /**
     * Factory the framework can use to create nodes; like build below, it ignores obj and returns
     * a fresh node with default field values.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object obj) {
            return new DXAMOfferDetailCountDownViewWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object obj) {
        return new DXAMOfferDetailCountDownViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // A null or foreign node type is ignored before super.onClone runs, so nothing, not even
        // base state, is copied from it.
        if (widgetNode == null || !(widgetNode instanceof DXAMOfferDetailCountDownViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);

        // All eleven attribute fields are copied regardless of deepClone, so the clone renders
        // with the same timestamps, text and offerId.
        DXAMOfferDetailCountDownViewWidgetNode sourceNode = (DXAMOfferDetailCountDownViewWidgetNode) widgetNode;
        this.beginTimeStamp = sourceNode.beginTimeStamp;
        this.countDown = sourceNode.countDown;
        this.countdownBackgroundColor = sourceNode.countdownBackgroundColor;
        this.countdownFrontColor = sourceNode.countdownFrontColor;
        this.fontSize = sourceNode.fontSize;
        this.futureTimeStamp = sourceNode.futureTimeStamp;
        this.hmsWidth = sourceNode.hmsWidth;
        this.noticeFontSize = sourceNode.noticeFontSize;
        this.noticeText = sourceNode.noticeText;
        this.offerId = sourceNode.offerId;
        this.showZeroDay = sourceNode.showZeroDay;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    protected void onRenderView(Context context, View view) {
        // Views of any other type are left untouched.
        if (view instanceof NewChtCountDownView) {
            NewChtCountDownView newChtCountDownView = (NewChtCountDownView)view;
            // Both timestamps are parsed here, so a null or non-numeric value throws
            // NumberFormatException. The start time is set before the duration so that setData
            // measures elapsed time from beginTimeStamp.
            newChtCountDownView.setFirstSetTime(Long.parseLong(beginTimeStamp));
            // The duration is in milliseconds, and the view keeps whole seconds; for example,
            // future minus begin of 90500 ms becomes 90 s.
            newChtCountDownView.setOriginalTime(Long.parseLong(futureTimeStamp) - Long.parseLong(beginTimeStamp));

            newChtCountDownView.setTitle(noticeText);

            // Because the first set time is already nonzero, setData discards this argument and
            // shows the original seconds minus the seconds elapsed since beginTimeStamp. The
            // listener is not yet set for this render, so the first tick is scheduled explicitly
            // below.
            newChtCountDownView.setData(Long.parseLong(futureTimeStamp) - Long.parseLong(beginTimeStamp));
            newChtCountDownView.setTextSize(fontSize);
            newChtCountDownView.setCountDownListener(new NewChtCountDownView.CountDownListener() {
                @Override
                public void onCountDownProcess(long originalTime, long remainingTime) {
                    /**
                     * 倒计时进度回调，单位为秒，originalTime为总时长，remainingTime为剩余时长；此处不做处理
                     */
                }

                @Override
                public void onFinish() {
                    //发event通知需要刷新offer数据
                    EventBus.getDefault().post(new DXOfferRefreshEvent(offerId));
                }
            });
            // Schedules the first tick one second later; each tick then reschedules itself through
            // setData while time remains.
            newChtCountDownView.startCountDown();
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // Each call creates a fresh view, whose timing state stays zero until onRenderView fills
        // it.
        NewChtCountDownView newChtCountDownView = new NewChtCountDownView(context);
        return newChtCountDownView;
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    protected void onSetStringAttribute(long attrId, String attrValue) {
        // The delivered value is not used: the field records the wall-clock time in milliseconds
        // at the moment this attribute is bound, so the countdown starts from binding time.
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP) {
            this.beginTimeStamp = System.currentTimeMillis() + "";
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN) {
            this.countDown = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR) {
            this.countdownBackgroundColor = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR) {
            this.countdownFrontColor = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE) {
            this.fontSize = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP) {
            this.futureTimeStamp = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            this.hmsWidth = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE) {
            this.noticeFontSize = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT) {
            this.noticeText = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID) {
            this.offerId = attrValue;
            return;
        }
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
            this.showZeroDay = attrValue;
            return;
        }
        // Ids not matched above are passed to the base class.
        super.onSetStringAttribute(attrId, attrValue);
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        // These defaults equal the field initializers, so an unset hmsWidth or showZeroDay reads
        // "0" or "false" either way.
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            return "0";
        } else {
            if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
                return "false";
            } else {
                return super.getDefaultValueForStringAttr(attrId);
            }
        }
    }
}
