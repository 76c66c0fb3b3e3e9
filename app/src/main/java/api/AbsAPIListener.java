package api;

import com.alibaba.wireless.util.UiRequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request listener for callers that only handle arrived data: empty, no-network and progress results are
 * ignored.
 */
public abstract class AbsAPIListener<T extends IMTOPDataObject> extends UiRequestListener<T> {

    @Override
    public void onUINoData() {
    }

    @Override
    public void onUINoNet() {
    }

    @Override
    public void onUIProgress(Object tag, String serviceName, int progress, int total) {
    }
}
