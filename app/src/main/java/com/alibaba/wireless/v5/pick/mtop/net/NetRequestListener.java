/*
 * Sorts each network result into one of three callbacks and posts the chosen call through
 * Handler_.getInstance() rather than running it on the delivering thread. A successful call with
 * both the outer BaseOutDo and its inner data present reaches onUIDataArrive. A successful call
 * missing either one reaches onUINoData, and a null or unsuccessful result reaches onFail.
 * Subclasses choose the events they need by overriding the empty protected hooks.
 */
package com.alibaba.wireless.v5.pick.mtop.net;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class NetRequestListener<T extends IMTOPDataObject> implements NetDataListener {
    @Override
    public void onDataArrive(final NetResult res) {
        // A null result takes the else branch, where onFail receives null for both the code and
        // the description.
        if (res != null && res.isApiSuccess()) {
            final BaseOutDo outDo = (BaseOutDo) res.getData();
            if (outDo == null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onUINoData();
                    }
                });
            } else {
                final IMTOPDataObject data = (IMTOPDataObject) outDo.getData();
                if (data == null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            onUINoData();
                        }
                    });
                } else {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Context is passed as null on this path. The cast to T is unchecked,
                            // so a payload of another type gets through here and fails only where
                            // a subclass uses it as T.
                            onUIDataArrive(null, (T) data);
                        }
                    });
                }
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onFail(res != null ? res.getErrCode() : null, res != null ? res.getErrDescription() : null);
                }
            });
        }
    }

    @Override
    public void onProgress(String key, int doneSize, int totalSize) {

    }

    protected void onUIDataArrive(Object context, T data) {
    }

    /**
     * No path in onDataArrive calls this hook.
     */
    protected void onUINoNet() {
    }

    protected void onUINoData() {
    }

    protected void onFail(String errCode, String errDesc) {
    }
}
