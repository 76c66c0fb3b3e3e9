/*
 * A DinamicX widget node whose view is a CountDownTextView. Text binding and measuring come from
 * DXTextViewWidgetNode, and each render also asks the view to start its countdown timer. Both
 * build and the nested Builder return a fresh node and ignore the tag.
 */
package com.alibaba.wireless.cybertron.pelrito.widgetnode;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCBUCountDownTextViewWidgetNode extends DXTextViewWidgetNode {

    public static final long DXCBUCOUNTDOWNTEXTVIEW_CBUCOUNTDOWNTEXTVIEW = 836998307059393231L;

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXCBUCountDownTextViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context) {
        // Views made here are always CountDownTextView, so the instanceof check in onRenderView
        // passes for them.
        return new CountDownTextView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Other view types are left alone. If the timer is already running, onTimerStart returns
        // at once, so rendering again does not restart the countdown.
        if (view instanceof CountDownTextView){
            CountDownTextView countDownTextView = (CountDownTextView) view;
            countDownTextView.onTimerStart();
        }

    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXCBUCountDownTextViewWidgetNode();
        }
    }
}
