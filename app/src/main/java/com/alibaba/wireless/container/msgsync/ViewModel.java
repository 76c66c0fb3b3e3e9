/*
 * Base for a view of one channel's messages: its callback turns a delivered message into update
 * and a null delivery into clear. On the main thread the call is made at once; on any other thread
 * a Runnable is posted through Handler_ and runs later, still choosing update or clear by the same
 * null check. Subclasses supply the two abstract methods.
 */
package com.alibaba.wireless.container.msgsync;

import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.util.Handler_;

public abstract class ViewModel {
    String channelName;
    DataSource.DataCallback callback = new DataSource.DataCallback() {
        private static transient ISurgeon $surgeonFlag;

        public void onDataArrive(final MessageData data) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "1")) {
                incrementalChange.surgeon$dispatch("1", new Object[]{this, data});
            } else if (Looper.getMainLooper() == Looper.myLooper()) {
                if (data != null) {
                    ViewModel.this.update(data);
                } else {
                    ViewModel.this.clear();
                }
            } else {
                // data is final so the Runnable can read it; the null check is repeated inside
                // because the decision is made when the Runnable runs.
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public void run() {
                        ISurgeon incrementalChange = $surgeonFlag;
                        if (InstrumentAPI.support(incrementalChange, "1")) {
                            incrementalChange.surgeon$dispatch("1", new Object[]{this});
                        } else if (data != null) {
                            ViewModel.this.update(data);
                        } else {
                            ViewModel.this.clear();
                        }
                    }
                });
            }
        }
    };

    /**
     * channelName is only stored here and is not read elsewhere in this class.
     */
    public ViewModel(String channelName) {
        this.channelName = channelName;
    }

    public abstract void clear();

    public abstract void update(MessageData messageData);
}
