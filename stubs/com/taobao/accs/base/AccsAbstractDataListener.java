// Stand-in for the ACCS push-channel SDK class AccsAbstractDataListener: a receiver of one
// service's data and send results.
package com.taobao.accs.base;

public abstract class AccsAbstractDataListener {

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data,
                                TaoBaseService.ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode,
                                    TaoBaseService.ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response,
                                    TaoBaseService.ExtraInfo extraInfo);
}
