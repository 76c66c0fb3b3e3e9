// Stand-in for the Agoo push SDK class RequestListener: receives the replies to alias requests
// on the Agoo service id and hands each to the callback kept under its data id.
package com.taobao.agoo.control;

import android.content.Context;

import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.ICallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestListener extends AccsAbstractDataListener {

    public final Map<String, ICallback> mListeners = new ConcurrentHashMap<>();

    private final Context context;

    public RequestListener(Context context) {
        this.context = context;
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data,
                       TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        if (errorCode != 200) {
            ICallback callback = dataId == null ? null : mListeners.remove(dataId);
            if (callback != null) {
                callback.onFailure(String.valueOf(errorCode), "send failed");
            }
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response,
                           TaoBaseService.ExtraInfo extraInfo) {
        ICallback callback = dataId == null ? null : mListeners.remove(dataId);
        if (callback == null) {
            return;
        }
        if (errorCode == 200) {
            callback.onSuccess();
        } else {
            callback.onFailure(String.valueOf(errorCode), "request failed");
        }
    }
}
