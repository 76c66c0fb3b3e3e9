/*
 * Binds a countdown component of the PelriTo template engine to a NewChtCountDownView. The engine
 * hands each attribute over as a string keyed by a long constant, and onSetStringAttribute keeps
 * it in a field. Later, onRenderView pushes colors, sizes, title and a duration into the view from
 * onCreateView and starts it. The duration is futureTimeStamp minus beginTimeStamp, so both must
 * hold numeric text before rendering. When the view reports its finish, a CountDownFinishEvent
 * carrying offerId is posted on the default EventBus.
 */
package com.alibaba.wireless.detail_ng.components.countdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import de.greenrobot.event.EventBus;
import events.CountDownFinishEvent;

/**
 * PelriTo widget node that holds the countdown attributes as strings and renders them into a
 * NewChtCountDownView.
 */
public class DXAMOfferDetailCountDownViewWidgetNode extends DXWidgetNode {
    /**
     * Keys the engine passes to onSetStringAttribute and getDefaultValueForStringAttr; every value
     * here equals the one of the same attribute name in DXAMOfferDetailNewCountDownViewWidgetNode,
     * except the view-name key.
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR = -3888312052378472456L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH = 3226385651141774160L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_AMOFFERDETAILCOUNTDOWNVIEW = -5198430280522388183L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP = 7180818860915655079L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP = 6136011794905612606L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE = 2639694846181456986L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR = 6384370673189132284L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID = 5175332199871652550L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE = -8487397199700784190L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT = 7835969803482162481L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY = 5303053361030086538L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN = 7543860832060432074L;

    /**
     * Initial values match what getDefaultValueForStringAttr returns for these two keys.
     */
    private String hmsWidth="0";
    private String countdownBackgroundColor;
    /**
     * Both timestamps are kept as raw text and parsed only in onRenderView.
     */
    private String beginTimeStamp;
    private String futureTimeStamp;
    private String fontSize;
    private String countdownFrontColor;
    private String offerId;
    private String noticeFontSize;
    private String noticeText;
    private String showZeroDay="false";
    private String countDown;


    /**
     * Factory form of build; the argument is ignored and each call yields a fresh node holding the
     * field defaults.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        public DXWidgetNode build(Object o) {
            return new DXAMOfferDetailCountDownViewWidgetNode();
        }
    }

    /**
     * Same as Builder.build: ignores its argument and returns a new node with default fields.
     */
    public DXWidgetNode build(Object obj){

        return new DXAMOfferDetailCountDownViewWidgetNode();
    }

    /**
     * Only hmsWidth and showZeroDay get local defaults, "0" and "false"; every other key falls
     * through to DXWidgetNode.
     */
    public String getDefaultValueForStringAttr(long key) {
        if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            return "0";
        }
        if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
            return "false";
        }
        return super.getDefaultValueForStringAttr(key);
    }

    /**
     * Each known key overwrites its field, so the last value set wins; unknown keys go to super so
     * attributes DXWidgetNode handles still apply.
     */
    public void onSetStringAttribute(long key, String value) {
        if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP){
            // Appending "" turns a null value into the text "null", while the other branches store
            // null as is.
            beginTimeStamp = value+"";
        } else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN) {
            countDown = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR) {
            countdownBackgroundColor = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR) {
            countdownFrontColor = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE) {
            fontSize = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP) {
            futureTimeStamp = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            hmsWidth = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE) {
            this.noticeFontSize = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT) {
            noticeText = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID) {
           offerId = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
            showZeroDay = value;
        }else{
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * This view type is the one onRenderView checks for.
     */
    public View onCreateView(Context context) {

        return (View) new NewChtCountDownView(context);
    }


    @SuppressLint("RtlHardcoded")
    public void onRenderView(Context context, View view) {
        // A view of any other type is left untouched and no countdown starts.
        if (view instanceof NewChtCountDownView){

            NewChtCountDownView tempView=(NewChtCountDownView)view;

            tempView.setCountdownTextColor(countdownFrontColor);
            tempView.setCountdownTextBackground(countdownBackgroundColor);
            // Size strings go through DXScreenTool.getPx with 0 as the last argument before
            // reaching the view; fontSize is also handed over as raw text in setTextSize.
            tempView.setTitleTextSize(DXScreenTool.getPx(context,noticeFontSize,0));
            tempView.setCountdownTextSize(DXScreenTool.getPx(context,fontSize,0));
            // Long.parseLong throws NumberFormatException if either timestamp is null, empty or
            // not a decimal long. Example: begin 1000 and future 61000 give 60000, passed both to
            // setOriginalTime and to setData.
            tempView.setFirstSetTime(Long.parseLong(beginTimeStamp));
            tempView.setOriginalTime(Long.parseLong(futureTimeStamp)-Long.parseLong(beginTimeStamp));
            tempView.setTitle(noticeText);
            tempView.setData(Long.parseLong(futureTimeStamp)-Long.parseLong(beginTimeStamp));
            tempView.setTextSize(fontSize);

            // The listener is attached before startCountDown; onFinish reads the offerId field
            // when it fires, so it posts whatever this node holds at that moment.
            tempView.setCountDownListener(new NewChtCountDownView.CountDownListener() {
                public void onCountDownProcess(long countDownTime, long totalTime) {

                }

                public void onFinish() {

                    EventBus.getDefault().post(new CountDownFinishEvent(offerId));
                }
            });
            tempView.startCountDown();
        }
    }


    /**
     * Copies only from a node of this same class; for any other node neither super.onClone nor the
     * field copies run. deepClone reaches only super, and the String fields are shared by
     * reference, which suffices since Java strings are immutable.
     */
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        if (dxWidgetNode != null && (dxWidgetNode instanceof DXAMOfferDetailCountDownViewWidgetNode)) {
            super.onClone(dxWidgetNode, deepClone);
            DXAMOfferDetailCountDownViewWidgetNode templateNode = (DXAMOfferDetailCountDownViewWidgetNode) dxWidgetNode;
            this.beginTimeStamp = templateNode.beginTimeStamp;
            this.countDown = templateNode.countDown;
            this.countdownBackgroundColor = templateNode.countdownBackgroundColor;
            this.countdownFrontColor = templateNode.countdownFrontColor;
            this.fontSize = templateNode.fontSize;
            this.futureTimeStamp = templateNode.futureTimeStamp;
            this.hmsWidth = templateNode.hmsWidth;
            this.noticeFontSize = templateNode.noticeFontSize;
            this.noticeText=templateNode.noticeText;
            this.offerId=templateNode.offerId;
            this.showZeroDay=templateNode.showZeroDay;
        }

    }

}
