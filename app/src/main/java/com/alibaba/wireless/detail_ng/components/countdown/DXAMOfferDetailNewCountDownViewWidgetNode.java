/*
 * Renders a countdown component of the PelriTo template engine through an ODCountDownView.
 * onSetStringAttribute stores each incoming attribute string in a field chosen by its long key.
 * onRenderView converts sizes to pixels, parses the two timestamps into a duration, configures the
 * view and starts it. When the countdown ends, the listener posts a CountDownFinishEvent carrying
 * offerId on the default EventBus. onClone copies all eleven attribute fields so a copied node
 * renders the same countdown.
 */
package com.alibaba.wireless.detail_ng.components.countdown;

import android.content.Context;
import android.view.View;

import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import de.greenrobot.event.EventBus;
import events.CountDownFinishEvent;

/**
 * PelriTo widget node that keeps its countdown attributes as strings and renders them into an
 * ODCountDownView. On finish, it posts CountDownFinishEvent with the offer id.
 */
public class DXAMOfferDetailNewCountDownViewWidgetNode extends DXWidgetNode {
    /**
     * Long keys identifying each attribute; apart from the view-name key, the values are the same
     * as those of the same attribute names in DXAMOfferDetailCountDownViewWidgetNode.
     */
    public static final long DXAMOFFERDETAILNEWCOUNTDOWNVIEW_AMOFFERDETAILNEWCOUNTDOWNVIEW = -1678120765453275306L;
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
     * Timestamps stay text until onRenderView parses them.
     */
    private String beginTimeStamp;
    private String countDown;
    private String countdownBackgroundColor;
    private String countdownFrontColor;
    private String fontSize;
    private String futureTimeStamp;
    /**
     * hmsWidth and showZeroDay start at the same defaults getDefaultValueForStringAttr reports for
     * their keys.
     */
    private String hmsWidth = "0";
    private String noticeFontSize;
    private String noticeText;
    private String offerId;
    private String showZeroDay = "false";

    /**
     * Ignores its argument and returns a new node with default fields, the same as Builder.build.
     */
    public DXWidgetNode build(Object obj) {
        return new DXAMOfferDetailNewCountDownViewWidgetNode();
    }

    /**
     * Stores the raw value, null included, in the field for the key, so a repeated key overwrites
     * the earlier value; unmatched keys go to DXWidgetNode so its own attributes still apply.
     */
    public void onSetStringAttribute(long key, String value) {
        if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_BEGINTIMESTAMP) {
            this.beginTimeStamp = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_COUNTDOWN) {
            this.countDown = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR) {
            this.countdownBackgroundColor = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR) {
            this.countdownFrontColor = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_FONTSIZE) {
            this.fontSize = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_FUTURETIMESTAMP) {
            this.futureTimeStamp = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_HMSWIDTH) {
            this.hmsWidth = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_NOTICEFONTSIZE) {
            this.noticeFontSize = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_NOTICETEXT) {
            this.noticeText = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_OFFERID) {
            this.offerId = value;
        } else if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_SHOWZERODAY) {
            this.showZeroDay = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * ODCountDownView is the type onRenderView requires; with any other view, rendering does
     * nothing.
     */
    public View onCreateView(Context context) {
        return new ODCountDownView(context);
    }

    public void onRenderView(Context context, View view) {
        if (view instanceof ODCountDownView) {
            ODCountDownView countDownView = (ODCountDownView) view;
            countDownView.setCountdownTextColor(this.countdownFrontColor);
            countDownView.setCountdownTextBackground(this.countdownBackgroundColor);
            // Both size strings are turned into pixels by DXScreenTool.getPx with 0 as its last
            // argument; fontSize also reaches setTextSize as raw text.
            countDownView.setTitleTextSize(DXScreenTool.getPx(context, this.noticeFontSize, 0));
            countDownView.setCountdownTextSize(DXScreenTool.getPx(context, this.fontSize, 0));
            // Long.parseLong throws NumberFormatException unless both timestamps are decimal long
            // text. Example: begin 5000 and future 20000 yield 15000, given to setOriginalTime and
            // again to setData.
            countDownView.setFirstSetTime(Long.parseLong(this.beginTimeStamp));
            countDownView.setOriginalTime(Long.parseLong(this.futureTimeStamp) - Long.parseLong(this.beginTimeStamp));
            countDownView.setTitle(this.noticeText);
            countDownView.setData(Long.parseLong(this.futureTimeStamp) - Long.parseLong(this.beginTimeStamp));
            countDownView.setTextSize(this.fontSize);
            // Attached before startCountDown; onFinish reads the outer node's offerId when it
            // fires, not when the listener is created.
            countDownView.setCountDownListener(new ODCountDownView.CountDownListener() {
                public void onCountDownProcess(long countDownTime, long totalTime) {
                }

                public void onFinish() {
                    EventBus.getDefault().post(new CountDownFinishEvent(DXAMOfferDetailNewCountDownViewWidgetNode.this.offerId));
                }
            });
            // Starts only after the times, title, sizes and listener have all been set on the
            // view.
            countDownView.startCountDown();
        }
    }

    /**
     * Acts only when the source is this same class; otherwise even super.onClone is skipped.
     * deepClone only reaches super, since the String fields are shared by reference and Java
     * strings are immutable.
     */
    public void onClone(DXWidgetNode node, boolean deepClone) {
        if (node != null && (node instanceof DXAMOfferDetailNewCountDownViewWidgetNode)) {
            super.onClone(node, deepClone);
            DXAMOfferDetailNewCountDownViewWidgetNode source = (DXAMOfferDetailNewCountDownViewWidgetNode) node;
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

    /**
     * Factory the engine can use to create nodes; each build returns a fresh instance with field
     * defaults.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        public DXWidgetNode build(Object obj) {
            return new DXAMOfferDetailNewCountDownViewWidgetNode();
        }
    }

    /**
     * Returns "0" for hmsWidth and "false" for showZeroDay; every other key is answered by
     * DXWidgetNode.
     */
    public String getDefaultValueForStringAttr(long key) {
        if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_HMSWIDTH) {
            return "0";
        }
        if (key == DXAMOFFERDETAILNEWCOUNTDOWNVIEW_SHOWZERODAY) {
            return "false";
        }
        return super.getDefaultValueForStringAttr(key);
    }
}
