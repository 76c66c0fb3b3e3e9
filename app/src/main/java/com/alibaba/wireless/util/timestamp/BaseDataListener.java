/*
 * Unwraps a network result into a typed data object and delivers it twice: first on the thread
 * that called onDataArrive, through onThreadDataArrive, and then on the UI thread, where refreshUI
 * posts a UiDeliveryTask that calls the subclass's onUIDataArrive. Progress reports take the same
 * route to the UI handler and end in onUIProgress. Both paths pass a null tag. Each method first
 * asks the static surgeon hook whether it supports that method's id; if it does, the call is
 * handed to the hook and the body below is skipped.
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

public abstract class BaseDataListener<T extends IMTOPDataObject> implements NetDataListener {
    private transient static ISurgeon $surgeonFlag;
	protected boolean hasData = false;
    protected List listData;
    protected List gridData = null;

    @Override
    public void onDataArrive(final NetResult response) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, response});
            return;
        }
        BaseOutDo baseOutDo;
        IMTOPDataObject dataObject = null;
        // dataObject stays null when the response is null, carries no data, reports a failed API
        // call or holds no inner data, so subclasses receive null in both callbacks for each of
        // these failures.
        if (response != null && response.getData() != null) {
            if (response.isApiSuccess()) {
                baseOutDo = (BaseOutDo) response.getData();
                if (baseOutDo != null && baseOutDo.getData() != null) {
                    dataObject = (IMTOPDataObject) baseOutDo.getData();
                }
            }
        }
        // The thread callback returns before the UI task is posted, so work it does synchronously
        // is finished by the time onUIDataArrive runs.
        onThreadDataArrive(null, (T)dataObject);
        refreshUI(null, (T)dataObject);

    }

    /**
     * Inner rather than static so run can call the enclosing listener's onUIDataArrive; exceptions
     * from it are printed and swallowed, so they never leave the task the UI handler runs.
     */
    public final class UiDeliveryTask implements Runnable {
        private transient static ISurgeon $surgeonFlag;
        public final Object tag;
        public final T dataObject;

        public UiDeliveryTask(Object tag, IMTOPDataObject dataObject) {
            super();
            this.tag = tag;
            this.dataObject = (T)dataObject;
        }

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[] { this });
                return;
            }
            try {
                onUIDataArrive(tag, dataObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[] { this });
            }
            // Reports the enclosing listener's string, so a queued task reads as the listener that
            // posted it.
            return BaseDataListener.this.toString();
        }

    }
    public abstract void onUIDataArrive(Object tag, T dataObject);
    public abstract void onSessionInvalid();
    @Override
    public void onProgress(final String serviceName, final int progress, final int total) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, serviceName, progress, total});
            return;
        }
        Handler_.getUiHandler().post(new Runnable() {
            private transient static ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                onUIProgress(null, serviceName, progress, total);
            }
        });
    }

    public abstract void onUIProgress(Object tag, String serviceName, int progress, int total);
    /**
     * Empty apart from the hook check; override it to handle data on the arriving thread before
     * the UI delivery is posted.
     */
    public void onThreadDataArrive(Object tag, T dataObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tag, dataObject});
        }
    }
    public void refreshUI(Object tag, T dataObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tag, dataObject});
            return;
        }
        Handler_.getUiHandler().post(new UiDeliveryTask(tag, dataObject));

    }

}
