/*
 * Forwards feature-status events to a wrapped StatusObserveble, passing both calls' arguments
 * through unchanged. A null delegate is accepted at construction, and each call then does nothing
 * instead of throwing.
 */
package app.splitstatus;

import com.alibaba.android.split.status.StatusObserveble;

public final class StatusLiveData implements StatusObserveble {

    public final StatusObserveble delegate;

    public StatusLiveData(StatusObserveble statusObserveble) {
        this.delegate = statusObserveble;
    }

    @Override // com.alibaba.android.split.status.StatusObserveble
    public final void invalidHistoryFeatureInfo(String str, String str2) {
        // Reading the field into a local keeps the null test and the forwarded call on the same
        // reference.
        StatusObserveble statusObserveble = this.delegate;
        if (statusObserveble != null) {
            statusObserveble.invalidHistoryFeatureInfo(str, str2);
        }
    }

    @Override // com.alibaba.android.split.status.StatusObserveble
    public final void notifyFeatureStatusChange(String str, int i) {
        StatusObserveble statusObserveble = this.delegate;
        if (statusObserveble != null) {
            statusObserveble.notifyFeatureStatusChange(str, i);
        }
    }
}
