/*
 * Turns network callbacks into background work followed by UI work. onDataArrive takes the payload
 * from a successful NetResult's BaseOutDo, or uses null otherwise, and calls onThreadDataArrive on
 * the calling thread. refreshUI then posts a UITask through Handler_, which calls the subclass's
 * onUIDataArrive. onProgress likewise posts a Runnable that calls onUIProgress. onDataArrive and
 * onProgress both pass null as apicontext, and every method first forwards to surgeon$dispatch
 * when $surgeonFlag supports its key.
 */
package com.alibaba.wireless.util.timestamp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * T is the expected payload type; the cast in onDataArrive is unchecked, so a wrong type only
 * fails where a subclass uses t.
 */
public abstract class RequestListener<T extends IMTOPDataObject> implements NetDataListener {

    private static transient ISurgeon $surgeonFlag;

    protected List listData;
    protected boolean hasData = false;
    protected List gridData = null;

    @Override
    public void onProgress(final String desc, final int size, final int total) {

        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, desc, size, total});
            return;
        }

        // Progress is posted rather than delivered directly, so onUIProgress runs from the
        // Handler_ queue; the parameters are final so the anonymous Runnable can capture them.
        Handler_.getInstance().post(new Runnable() {

            // The anonymous Runnable has its own hook and key "1", separate from the outer class's
            // keys.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {

                ISurgeon surgeon = $surgeonFlag;

                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                onUIProgress(null, desc, size, total);
            }
        });
    }

    @Override
    public void onDataArrive(final NetResult res) {

        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, res});
            return;
        }


        T netdata = null;

        // A null result, null data or a failed API call all leave netdata null, and both callbacks
        // still run, so subclasses must treat t == null as failure; e.g. isApiSuccess() false
        // leads to onThreadDataArrive(null, null) and then a UITask carrying null.
        if (res != null && res.getData() != null && res.isApiSuccess()) {
            // getData is cast to BaseOutDo here, so any other payload type throws
            // ClassCastException.
            BaseOutDo data = (BaseOutDo) res.getData();

            if(data != null && data.getData() != null) {
                netdata = (T) data.getData();
            }

        }

        // Background work finishes on this thread before the UI task is even posted, so anything
        // it prepares is ready when onUIDataArrive runs.
        onThreadDataArrive(null, netdata);

        refreshUI(null, netdata);
    }

    protected void refreshUI(final Object apicontext, final T t) {

        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, apicontext, t});
            return;
        }

        // Queued rather than run inline, so refreshUI returns before onUIDataArrive executes.
        Handler_.getInstance().post(new UITask(apicontext, t));
    }

    /**
     * ui线程中执行, 耗时操作必须放在onThreadDataArrive中, onUIDataArrive中处理更新ui
     *
     * @param apicontext
     * @param t
     */
    public abstract void onUIDataArrive(Object apicontext, T t);

    /**
     * 在handler线程中执行，因此不能执行ui操作
     *
     * @param apicontext
     * @param t
     */
    public void onThreadDataArrive(Object apicontext, T t) {

        // Apart from the hook check the default body does nothing, so overriding is optional.
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, apicontext, t});
        }


    }

    /**
     * ui线程中执行-进度
     *
     * @param apicontext
     * @param desc
     * @param size
     * @param total
     */
    public abstract void onUIProgress(Object apicontext, String desc, int size, int total);

    public abstract void onSessionInvalid();

    /**
     * Carries one result to onUIDataArrive; it is an inner class so it can call the enclosing
     * listener's abstract method.
     */
    public class UITask implements Runnable {

        private static transient ISurgeon $surgeonFlag;

        private Object apicontext;
        private T t;

        private UITask(Object apicontext, T t) {
            this.apicontext = apicontext;
            this.t = t;
        }

        @Override
        public void run() {

            ISurgeon surgeon = $surgeonFlag;

            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }


            // Exceptions from subclass UI code are printed and swallowed so they do not escape the
            // posted task.
            try {
                onUIDataArrive(apicontext, t);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public String toString() {

            ISurgeon surgeon = $surgeonFlag;

            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }

            // Returns the outer listener's text, so a queued task shows up as the listener that
            // posted it.
            return RequestListener.this.toString();
        }
    }
}
