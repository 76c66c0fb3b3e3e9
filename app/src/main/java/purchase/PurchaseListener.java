/*
 * Turns a network result into typed callbacks in two stages. First, onDataArrive unwraps the
 * payload from its BaseOutDo and calls onDataReady on the calling thread. Then refreshUI posts a
 * runnable to Handler_, and that runnable picks the UI callback. A null payload, from a failed API
 * call or an empty wrapper, yields onUINoData or onUINoNet depending on network availability. A
 * payload yields onUIDataReady after a 304 response and onUIDataArrive otherwise, and the
 * notModified field links the two stages.
 */
package purchase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class PurchaseListener<T extends IMTOPDataObject> extends V5RequestListener<T> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * HTTP 304判断
     */
    public boolean notModified;

    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, netResult});
        } else {
            // This is set before any callback, so both stages see this response's status; for
            // example, a 304 response that carries data ends in onUIDataReady.
            notModified = (netResult.getResponseCode() == 304);
            if ((netResult.getData() != null) && (netResult.isApiSuccess())) {
                BaseOutDo outDo = null;
                // An API success whose wrapper holds no inner data is treated like a failure, and
                // both callbacks get null.
                if (((outDo = (BaseOutDo) netResult.getData()) != null) && (outDo.getData() != null)) {
                    T data = (T) outDo.getData();
                    onDataReady(notModified, data);
                    refreshUI(null, data);
                } else {
                    onDataReady(notModified, null);
                    refreshUI(null, null);
                }
            } else {
                onDataReady(notModified, null);
                refreshUI(null, null);
            }
        }
    }

    public abstract void onDataReady(boolean notModified, T outDo);

    @Override
    public final void refreshUI(final Object mark, final T outDo) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, mark, outDo});
        } else {
            Handler_.getInstance().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon ipChange = $surgeonFlag;
                    if (InstrumentAPI.support(ipChange, "1")) {
                        ipChange.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        if (outDo == null) {
                            // Network state is read when the runnable runs, not when the result
                            // arrived.
                            if (NetWorkUtils.isNetworkAvailable(AppUtil.getApplication())) {
                                onUINoData();
                            } else {
                                onUINoNet();
                            }
                        } else {

                            // The field is read at run time, so another onDataArrive on this
                            // listener before the post runs changes which callback is chosen.
                            if (notModified) {
                                onUIDataReady(mark, outDo);
                            } else {
                                onUIDataArrive(mark, outDo);
                            }
                        }
                    }
                }
            });
        }
    }

    public abstract void onUIDataReady(Object mark, T object);

    public abstract void onUINoData();

    public abstract void onUINoNet();
}
