/*
 * Template widget node for a countdown. The engine passes string attributes by numeric id to
 * onSetStringAttribute, and onClone copies them between nodes. onCreateView makes a bare
 * NewDYMDCountDownView. Then onRenderView parses the begin and end timestamps, sets colors, font
 * sizes, title and zero-day display, attaches a new CountDownCallback and starts the countdown.
 * Every method first checks the static hook for its own key; when the hook supports that key, it
 * handles the call and the body is skipped.
 */
package com.alibaba.wireless.newdetailv3.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.countdown.NewDYMDCountDownView;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class DXNewDetailCountDownNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;

    /**
     * These are the attribute ids that onSetStringAttribute and getDefaultValueForStringAttr
     * compare against. Each id maps to one field below, and any id not listed goes to the base
     * class.
     */
    public static final long DXNEWDETAIL_COUNTDOWN_VIEW = -5198430280522388183L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY = 5303053361030086538L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE = -8487397199700784190L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR = -3888312052378472456L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN = 7543860832060432074L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH = 3226385651141774160L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP = 6136011794905612606L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP = 7180818860915655079L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE = 2639694846181456986L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT = 7835969803482162481L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID = 5175332199871652550L;
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR = 6384370673189132284L;

    /**
     * These initial values match what getDefaultValueForStringAttr returns for the same two ids,
     * so change them together.
     */
    private String hmsWidth = "0";
    private String showZeroDay = "false";

    /**
     * Raw template strings, stored with no parsing or validation. Timestamps are parsed by
     * safeParseLong and font sizes are converted only when onRenderView runs.
     */
    private String beginTimeStamp;
    private String countDown;
    private String countdownBackgroundColor;
    private String countdownFrontColor;
    private String fontSize;
    private String futureTimeStamp;
    private String noticeFontSize;
    private String noticeText;
    private String offerId;

    @Override
    public DXWidgetNode build(Object userContext) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "1", its result is returned in place of the node built below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
        }
        // Returns a new, empty node rather than a copy. Attribute values arrive later through
        // onSetStringAttribute or onClone.
        return new DXNewDetailCountDownNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isDeep) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxWidgetNode, isDeep});
            return;
        }
        // A null node or a node of another type returns before super.onClone, so neither base nor
        // local attributes are copied.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXNewDetailCountDownNode)) {
            return;
        }
        super.onClone(dxWidgetNode, isDeep);
        DXNewDetailCountDownNode node = (DXNewDetailCountDownNode) dxWidgetNode;
        // Strings are immutable, so copying the references gives the clone its own values even
        // when isDeep is false.
        beginTimeStamp = node.beginTimeStamp;
        countDown = node.countDown;
        countdownBackgroundColor = node.countdownBackgroundColor;
        countdownFrontColor = node.countdownFrontColor;
        fontSize = node.fontSize;
        futureTimeStamp = node.futureTimeStamp;
        hmsWidth = node.hmsWidth;
        noticeFontSize = node.noticeFontSize;
        noticeText = node.noticeText;
        offerId = node.offerId;
        showZeroDay = node.showZeroDay;
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, attrId});
        }
        // Only these two ids have defaults here; every other id falls back to the base class.
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            return "0";
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
            return "false";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    public void onSetStringAttribute(long attrId, String attrValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, attrId, attrValue});
            return;
        }
        // Each matching id sets exactly one field. Unknown ids go to super, so attributes the base
        // class handles still take effect.
        if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP) {
            beginTimeStamp = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN) {
            countDown = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR) {
            countdownBackgroundColor = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR) {
            countdownFrontColor = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE) {
            fontSize = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP) {
            futureTimeStamp = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH) {
            hmsWidth = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE) {
            noticeFontSize = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT) {
            noticeText = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID) {
            offerId = attrValue;
        } else if (attrId == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY) {
            showZeroDay = attrValue;
        } else {
            super.onSetStringAttribute(attrId, attrValue);
        }
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // The view starts with no data; onRenderView fills it in and starts it.
        return new NewDYMDCountDownView(context);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // Views of any other type are left untouched.
        if (view instanceof NewDYMDCountDownView) {
            // a missing or invalid begin time counts from now
            long startTime = safeParseLong(beginTimeStamp);
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }
            // The end time has no fallback: a null or unparsable value becomes 0.
            long endTime = safeParseLong(futureTimeStamp);
            NewDYMDCountDownView realView = (NewDYMDCountDownView) view;

            realView.setCountdownTextColor(countdownFrontColor);
            realView.setCountdownTextBackground(countdownBackgroundColor);
            // Font sizes go through DXScreenTool.getPx with 0 as the last argument; the countdown
            // size is also passed as the raw string to setTextSize below.
            realView.setTitleTextSize(DXScreenTool.getPx(context, noticeFontSize, 0));
            realView.setCountdownTextSize(DXScreenTool.getPx(context, fontSize, 0));

            realView.setFirstSetTime(System.currentTimeMillis());
            // Example: begin 1000 and future 61000 give 61000 - 1000 = 60000 ms. That value goes
            // to both setOriginalTime and setData. With no begin time and a future 5000 ms ahead
            // of now, the value is about 5000.
            realView.setOriginalTime(endTime - startTime);

            realView.setTitle(noticeText);
            realView.setData(endTime - startTime);
            realView.setTextSize(fontSize);
            // parseBoolean returns true only for "true" in any letter case; null or any other text
            // gives false.
            realView.showZeroDay = Boolean.parseBoolean(showZeroDay);

            // Each render installs a new listener and starts the countdown again with the
            // recomputed duration.
            realView.setCountDownListener(new CountDownCallback());
            realView.startCountDown();
        }
    }

    /**
     * Returns the parsed value or 0. Long.parseLong throws on null, empty text, non-digits or
     * values outside the long range, and the catch turns each of these into 0. For example, "abc"
     * gives 0 and "1700" gives 1700.
     */
    private long safeParseLong(String timestamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this, timestamp});
        }
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (Exception e) {
            time = 0;
        }
        return time;
    }

    @Override
    public void onMeasure(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, width, height});
            return;
        }
        // No custom measuring; sizing is left to the base class.
        super.onMeasure(width, height);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, eventId});
            return;
        }
        // No events are bound here beyond what the base class does.
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Factory for the template engine. Each build call returns a new empty node, the same as the
     * instance build method.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object userContext) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
            }
            return new DXNewDetailCountDownNode();
        }
    }

}
