/*
 * Renders a countdown as a widget node. String attributes arrive through onSetStringAttribute,
 * keyed by the long constants, and onClone copies them between node instances. onRenderView then
 * configures the NewChtCountDownView made by onCreateView and starts it. The total time is the
 * future timestamp minus the begin timestamp. When the countdown ends, an offer refresh event
 * carrying the offer id is posted on the default EventBus. Builder and build both return a fresh
 * node that holds only field defaults.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import de.greenrobot.event.EventBus;

/**
 * Detail countdown view.
 */

public class DXAMOfferDetailCountDownViewWidgetNode extends DXWidgetNode {

    /**
     * Key of the widget itself; the other long constants are attribute keys compared in
     * onSetStringAttribute.
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_AMOFFERDETAILCOUNTDOWNVIEW = -5198430280522388183L;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP = 7180818860915655079L;
    private String beginTimeStamp;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN = 7543860832060432074L;
    private String countDown;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR = -3888312052378472456L;
    private String countdownBackgroundColor;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR = 6384370673189132284L;
    private String countdownFrontColor;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE = 2639694846181456986L;
    private String fontSize;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP = 6136011794905612606L;
    private String futureTimeStamp;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH = 3226385651141774160L;
    /**
     * Starts as "0", the same value getDefaultValueForStringAttr returns for this key.
     */
    private String hmsWidth = "0";

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE = -8487397199700784190L;
    private String noticeFontSize;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT = 7835969803482162481L;
    private String noticeText;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID = 5175332199871652550L;
    private String offerId;

    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY = 5303053361030086538L;
    /**
     * Starts as "false", matching the default given for this key in getDefaultValueForStringAttr.
     */
    private String showZeroDay = "false";

    /**
     * 构建DXWidgetNode.
     */
    @Override
    public DXWidgetNode build(Object user) {
        return new DXAMOfferDetailCountDownViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode node, boolean isCreate) {
        // A null or differently typed source is ignored entirely, including the base class copy,
        // so this node keeps its own values.
        if (null == node || !(node instanceof DXAMOfferDetailCountDownViewWidgetNode)) {
            return;
        }
        super.onClone(node, isCreate);
        DXAMOfferDetailCountDownViewWidgetNode tmpNode = (DXAMOfferDetailCountDownViewWidgetNode) node;
        // All eleven attributes are copied as string references. A new attribute must be added
        // here as well, or clones will lose it.
        this.beginTimeStamp = tmpNode.beginTimeStamp;
        this.countDown = tmpNode.countDown;
        this.countdownBackgroundColor = tmpNode.countdownBackgroundColor;
        this.countdownFrontColor = tmpNode.countdownFrontColor;
        this.fontSize = tmpNode.fontSize;
        this.futureTimeStamp = tmpNode.futureTimeStamp;
        this.hmsWidth = tmpNode.hmsWidth;
        this.noticeFontSize = tmpNode.noticeFontSize;
        this.noticeText = tmpNode.noticeText;
        this.offerId = tmpNode.offerId;
        this.showZeroDay = tmpNode.showZeroDay;
    }

    /**
     * 绘制DXView.
     */
    @Override
    protected View onCreateView(Context context) {
        // onRenderView configures only views of this type.
        return new NewChtCountDownView(context);
    }


    @Override
    protected void onRenderView(Context context, View view) {

        if (view instanceof NewChtCountDownView) {
            NewChtCountDownView cntView = (NewChtCountDownView) view;
            cntView.setCountdownTextColor(countdownFrontColor);

            cntView.setCountdownTextBackground(countdownBackgroundColor);
            cntView.setTitleTextSize(DXScreenTool.getPx(context, noticeFontSize, 0));
            cntView.setCountdownTextSize(DXScreenTool.getPx(context, fontSize, 0));
            // Both timestamps must hold decimal long strings by now; a null or non-numeric value
            // makes Long.parseLong throw NumberFormatException during render.
            cntView.setFirstSetTime(Long.parseLong(beginTimeStamp));
            // Example: begin 2000 and future 5000 give 3000, which is used both as the original
            // length and as the initial data.
            cntView.setOriginalTime(Long.parseLong(futureTimeStamp) - Long.parseLong(beginTimeStamp));
            cntView.setTitle(noticeText);
            cntView.setData(Long.parseLong(futureTimeStamp) - Long.parseLong(beginTimeStamp));
            cntView.setTextSize(fontSize);
            // onFinish reads this node's offerId field when the countdown ends, not a copy taken
            // at render time.
            cntView.setCountDownListener(new NewChtCountDownView.CountDownListener() {
                @Override
                public void onFinish() {
                    EventBus.getDefault().post(new DXOfferRefreshEvent(offerId));
                }

                @Override
                public void onCountDownProcess(long l, long l1) {
                }
            });

            // Started only after every setter above has run.
            cntView.startCountDown();
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置属性.
     */
    @Override
    protected void onSetStringAttribute(long id, String value) {
        if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP) {
            // The begin timestamp is the device clock, in milliseconds, at the moment this
            // attribute is set; the supplied value itself is not stored.
            this.beginTimeStamp = "" + System.currentTimeMillis();
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN) {
            this.countDown = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR) {
            this.countdownBackgroundColor = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR) {
            this.countdownFrontColor = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE) {
            this.fontSize = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP) {
            this.futureTimeStamp = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            this.hmsWidth = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE) {
            this.noticeFontSize = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT) {
            this.noticeText = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID) {
            this.offerId = value;
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
            this.showZeroDay = value;
        } else {
            // Keys not matched above fall through to the base node.
            super.onSetStringAttribute(id, value);
        }
    }

    /**
     * String类型数据的默认值，可根据需要进行设置.
     */
    @Override
    public String getDefaultValueForStringAttr(long id) {

        // These defaults match the field initializers, so an attribute that was never set and one
        // reset to its default hold the same value.
        if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            return "0";
        } else if (id == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
            return "false";
        }

        return super.getDefaultValueForStringAttr(id);
    }

    /**
     * 构建Builder对象.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        /**
         * Factory used on registration; like the node's own build, it returns a node with only
         * field defaults set.
         */
        @Override
        public DXWidgetNode build(Object user) {
            return new DXAMOfferDetailCountDownViewWidgetNode();
        }
    }
}
