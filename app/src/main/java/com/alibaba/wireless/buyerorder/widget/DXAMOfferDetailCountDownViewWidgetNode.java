/*
 * Bridges a DinamicX template node to a NewChtCountDownView. The framework feeds string attributes
 * through onSetStringAttribute, keyed by the long constants, into the node's fields. onCreateView
 * makes the view, and onRenderView pushes colors, sizes, title and the remaining span into it,
 * then starts the countdown. onClone copies all eleven fields when the framework duplicates a
 * node, and getDefaultValueForStringAttr supplies values for the two fields that have
 * initializers. Both timestamp attributes must be set before render, since onRenderView parses
 * them.
 */
package com.alibaba.wireless.buyerorder.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DXAMOfferDetailCountDownViewWidgetNode extends DXWidgetNode {

    /**
     * 背景色
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR  =   -3888312052378472456L;
    /**
     * 字体大小
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE =  2639694846181456986L;
    /**
     * countdownFrontColor
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR =   6384370673189132284L;
    /**
     * 时分秒的宽度
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH   =    3226385651141774160L;
    /**
     * 未来时间戳
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP   =   6136011794905612606L;
    /**
     * notice字体大小
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE  =  -8487397199700784190L;
    /**
     * 绑定的值
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN   =   7543860832060432074L;
    /**
     * 开始的时间戳
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP   =   7180818860915655079L;
    /**
     * 头部提示文字
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT =  7835969803482162481L;
    /**
     * offerId
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID    =  5175332199871652550L;
    /**
     * 是否显示天
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY =  5303053361030086538L;
    /**
     * 控件
     */
    public static final long DXAMOFFERDETAILCOUNTDOWNVIEW_AMOFFERDETAILCOUNTDOWNVIEW =   -5198430280522388183L;
    /**
     * Fields hold the raw attribute strings; conversion to pixels or numbers happens only in
     * onRenderView.
     */
    private String countdownBackgroundColor;
    private String fontSize;
    private String countdownFrontColor;
    /**
     * These initial values match what getDefaultValueForStringAttr returns, so keep the two in
     * step.
     */
    private String hmsWidth = "0";
    private String futureTimeStamp;
    private String noticeFontSize;
    private String countDown;
    private String beginTimeStamp;
    private String noticeText;
    private String offerId;
    private String showZeroDay = "false";


    /**
     * Creates a node with unset attributes on each build call, ignoring the tag.
     */
    public static class Builder implements com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode{


        @Override
        public DXWidgetNode build(Object tag) {
            return new DXAMOfferDetailCountDownViewWidgetNode();
        }
    }

    /**
     * Ignores the tag and returns an empty node, the same as Builder.build.
     */
    @Override
    public DXWidgetNode build(Object tag) {
        return new DXAMOfferDetailCountDownViewWidgetNode();
    }


    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // Copying happens only when the source is this same node type; for any other type nothing
        // is copied, including whatever super.onClone would copy.
        if (oldWidgetNode instanceof DXAMOfferDetailCountDownViewWidgetNode) {
            super.onClone(oldWidgetNode, isClone);
            DXAMOfferDetailCountDownViewWidgetNode countdownViewWidgetNode = (DXAMOfferDetailCountDownViewWidgetNode)oldWidgetNode;
            // Strings are immutable, so sharing references with the old node is enough; a field
            // added to the class must also be added here, or clones keep its initializer value.
            this.beginTimeStamp = countdownViewWidgetNode.beginTimeStamp;
            this.countDown = countdownViewWidgetNode.countDown;
            this.countdownBackgroundColor = countdownViewWidgetNode.countdownBackgroundColor;
            this.countdownFrontColor = countdownViewWidgetNode.countdownFrontColor;
            this.fontSize = countdownViewWidgetNode.fontSize;
            this.futureTimeStamp = countdownViewWidgetNode.futureTimeStamp;
            this.hmsWidth = countdownViewWidgetNode.hmsWidth;
            this.noticeFontSize = countdownViewWidgetNode.noticeFontSize;
            this.noticeText = countdownViewWidgetNode.noticeText;
            this.offerId = countdownViewWidgetNode.offerId;
            this.showZeroDay = countdownViewWidgetNode.showZeroDay;
        }
    }

    /**
     * 创建控件
     * @param context
     * @return
     */
    @Override
    public View onCreateView(Context context) {
        // A new view on each call; onRenderView configures it later and acts only if the view is
        // this type.
        NewChtCountDownView newChtCountDownView = new NewChtCountDownView(context);
        return newChtCountDownView;
    }


    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    /**
     * 绑定数据
     * @param context
     * @param view
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void onRenderView(Context context, View view) {
        // Any other view type is ignored without error.
        if (view instanceof NewChtCountDownView) {
            NewChtCountDownView countDownView = ((NewChtCountDownView)view);
            countDownView.setCountdownTextColor(this.countdownFrontColor);
            countDownView.setCountdownTextBackground(this.countdownBackgroundColor);
            countDownView.setTitleTextSize(DXScreenTool.getPx(context,this.noticeFontSize,0));
            countDownView.setCountdownTextSize(DXScreenTool.getPx(context,this.fontSize,0));
            // Both timestamps must be decimal long strings by now, or Long.parseLong throws; the
            // span passed next is future minus begin, e.g. begin "1000" and future "61000" give
            // 60000, and the same value goes to setData below.
            countDownView.setFirstSetTime(Long.parseLong(this.beginTimeStamp));
            countDownView.setOriginalTime(Long.parseLong(this.futureTimeStamp) - Long.parseLong(this.beginTimeStamp));
            countDownView.setTitle(this.noticeText);
            countDownView.setData(Long.parseLong(this.futureTimeStamp) - Long.parseLong(this.beginTimeStamp));
            // The unconverted fontSize string is passed here, alongside the pixel size set above.
            countDownView.setTextSize(this.fontSize);
            // Each render attaches a new listener and calls startCountDown again; the listener
            // ignores every callback.
            countDownView.setCountDownListener(new OfferCountDownListener());
            countDownView.startCountDown();
        }
    }

    /**
     * 设置string属性
     * @param key 域
     * @param value 获取的值
     */
    @Override
    public void onSetStringAttribute(long key, String value) {

        // Each known key stores its string in the matching field; any other key goes to the base
        // class so its own attributes still apply.
        if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNBACKGROUNDCOLOR){
            countdownBackgroundColor = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_FONTSIZE){
            fontSize = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWNFRONTCOLOR){
            countdownFrontColor = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH){
            hmsWidth = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_FUTURETIMESTAMP){
            futureTimeStamp = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICEFONTSIZE){
            noticeFontSize = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_COUNTDOWN){
            countDown = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_BEGINTIMESTAMP){
            // Concatenating with "" turns a null value into the text "null" and leaves other
            // strings unchanged.
            beginTimeStamp = value + "";
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_NOTICETEXT){
            noticeText = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_OFFERID){
            offerId = value;
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY){
            showZeroDay = value;
        }else{
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * 返回默认值
     * @param key 域key
     * @return 默认值
     */
    @Override
    public String getDefaultValueForStringAttr(long key) {
        // Only these two attributes have defaults here; every other key defers to the base class.
        if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_HMSWIDTH){
            return "0";
        }else if (key == DXAMOFFERDETAILCOUNTDOWNVIEW_SHOWZERODAY){
            return "false";
        }
        return super.getDefaultValueForStringAttr(key);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }
}
