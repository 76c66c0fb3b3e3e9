package api;

import com.alibaba.wireless.util.UiRequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request listener for callers that only handle arrived data: empty and no-network results are
 * ignored.
 */
public abstract class AbsAPIListener<T extends IMTOPDataObject> extends UiRequestListener<T> {

    @Override
    public void onUINoData() {
    }

    @Override
    public void onUINoNet() {
    }
}
