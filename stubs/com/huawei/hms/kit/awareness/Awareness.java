// Stand-in for the Huawei HMS Awareness class Awareness: its donate client, which asks HMS for
// the service OpenId. HMS is not on this device, so each request fails at once.
package com.huawei.hms.kit.awareness;

import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.kit.awareness.donate.ServiceOpenIdResponse;

public class Awareness {

    /** Asks HMS Awareness for the service OpenId. */
    public static final class DonateClient {

        private DonateClient() {
        }

        public Task<ServiceOpenIdResponse> getServiceOpenId(boolean refresh) {
            return new FailedTask<>(new IllegalStateException("HMS Awareness is not available on this device"));
        }
    }

    /** A task that has already failed with {@code exception}. */
    private static final class FailedTask<T> extends Task<T> {
        private final Exception exception;

        FailedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public T getResult() {
            return null;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            if (listener != null) {
                listener.onFailure(exception);
            }
            return this;
        }
    }

    private static final DonateClient CLIENT = new DonateClient();

    public static DonateClient getDonateClient(Context context) {
        return CLIENT;
    }
}
