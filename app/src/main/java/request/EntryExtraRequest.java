package request;

import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.UiRequestListener;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraRequest;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraResponse;

/**
 * Fetches the extra data of the workbench entry cards (badges and values per entry). The call
 * returns at once; the result comes back through the listener.
 */
public final class EntryExtraRequest {
    private EntryExtraRequest() {
    }

    /** Sent with the request's default API name and version and no params. */
    public static void send(UiRequestListener listener) {
        new NetClient().asyncConnect(new MyAliEntryExtraRequest(), MyAliEntryExtraResponse.class, listener);
    }
}
