/*
 * Creates the custom count-down view for Dinamic templates and wires up its "onCountDownChange"
 * event. initializeView returns a D1688CountDownTimerView, and setEvents builds a fresh
 * DCountDownEventHandlerWorker. The worker reads the DinamicProperty tag stored on the view under
 * h.h and, when the event map names "onCountDownChange", installs an OnCountDownChangeListener.
 * When the view reports a change, that listener tags the view under h.g and hands the stored
 * expression to AppInitializer.handleEvent.
 */
package com.alibaba.wireless.roc.pelrito;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamic.constructor.DCountDownTimerConstructor;
import com.taobao.android.dinamic.h;

import java.util.ArrayList;
import java.util.Map;

import expression.ExpressionContext;

import event.AppInitializer;
import com.taobao.android.dinamic.property.DinamicProperty;

public class D1688CountDownTimerConstructor extends DCountDownTimerConstructor {
    /**
     * Each method first asks InstrumentAPI.support whether this hook handles its id; if so, the
     * call is dispatched to the hook and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public View initializeView(String viewType, Context context, AttributeSet attrs) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, viewType, context, attrs});
        }
        return new D1688CountDownTimerView(context, attrs);
    }

    @Override
    public void setEvents(View view, ExpressionContext dinamicParams) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, dinamicParams});
            return;
        }
        // A new worker is made on every call and binds the listener at once.
        DCountDownEventHandlerWorker handlerWorker = new DCountDownEventHandlerWorker();
        handlerWorker.bindEventHandler(view, dinamicParams);
    }

    public static class DCountDownEventHandlerWorker extends AppInitializer {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void bindEventHandler(View view, ExpressionContext dinamicParams) {
            if(InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, dinamicParams});
                return;
            }
            bindSelfEvent(view, dinamicParams);

        }

        public void bindSelfEvent(View view, ExpressionContext dinamicParams) {
            if(InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, dinamicParams});
                return;
            }
            // A view without the h.h tag, with an empty event map, or that is not a
            // D1688CountDownTimerView gets no new listener, and any listener already set on it is
            // left in place.
            DinamicProperty property = (DinamicProperty) view.getTag(h.h);
            if (property != null) {
                Map<String, String> events = property.eventProperty;
                if (!events.isEmpty()) {
                    if (events.containsKey("onCountDownChange") && view instanceof D1688CountDownTimerView) {
                        OnCountDownChangeListener listener = new OnCountDownChangeListener(this, dinamicParams, property, view);
                        ((D1688CountDownTimerView) view).setCountDownChangeListener(listener);
                    }

                }
            }
        }

        /**
         * Private, so only the enclosing class creates workers, as setEvents does.
         */
        private DCountDownEventHandlerWorker() {}
    }

    public static class OnCountDownChangeListener implements D1688CountDownTimerView.OnCountDownChangeListener{
        private static transient ISurgeon $surgeonFlag;
        private DCountDownEventHandlerWorker mHandler;
        private ExpressionContext mDinamicParams;
        private DinamicProperty mProperty;
        private View mView;
        /**
         * Stays null when the event map is empty at construction, in which case onCountDownChanged
         * does nothing.
         */
        private String mOnChangeExpression;
        public OnCountDownChangeListener(DCountDownEventHandlerWorker handler, ExpressionContext dinamicParams, DinamicProperty property, View view) {
            this.mHandler = handler;
            this.mDinamicParams = dinamicParams;
            this.mProperty = property;
            this.mView = view;
            // The expression is read once here. Later edits to property.eventProperty are not seen by
            // this listener.
            Map<String, String> events = property.eventProperty;
            if (!events.isEmpty()) {
                mOnChangeExpression = events.get("onCountDownChange");
            }
        }

        @Override
        public void onCountDownChanged(View countDownView, long lastTime) {
            if(InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, countDownView, lastTime});
                return;
            }
            // A missing or empty expression fires no event. A new list holding Boolean.TRUE is
            // stored under h.g before handleEvent runs, so that value is on the view during the
            // call.
            if (!TextUtils.isEmpty(mOnChangeExpression)) {
                ArrayList<Object> customData = new ArrayList<Object>(5);
                customData.add(Boolean.TRUE);
                mView.setTag(h.g, customData);
                AppInitializer.handleEvent(mView,mDinamicParams, mProperty, mOnChangeExpression);
            }
        }


    }
}
