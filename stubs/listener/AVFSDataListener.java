// Stand-in for the AVFS (storage) SDK's ACCS data listener (under the renamed package listener): it receives the storage
// monitor's server commands on the "alivfs" channel. No push channel is connected here, so no message arrives and every
// callback does nothing.
package listener;

import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;

public class AVFSDataListener extends AccsAbstractDataListener {
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
    }
}
