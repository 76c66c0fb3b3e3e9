// Stand-in for the outside class NlsClient (com.alibaba.idst.nls, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls;

import android.content.Context;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;

public class NlsClient {
    public NlsClient() {
    }

    public void cancel() {
    }

    public static void configure(Context context) {
    }

    /** The recorded audio of the last session: none here, as no recorder runs. */
    public byte[] getObject() {
        return null;
    }

    public static com.alibaba.idst.nls.NlsClient newInstance(Context context, NlsListener a1, StageListener a2, NlsRequest a3) {
        return null;
    }

    public static void openLog(boolean a0) {
    }

    public void setMaxRecordTime(int a0) {
    }

    public void setMaxStallTime(int a0) {
    }

    public void setMinRecordTime(int a0) {
    }

    public void setMinVoiceValueInterval(int a0) {
    }

    public void setRecordAutoStop(boolean a0) {
    }

    public void stop() {
    }
}
