/*
 * Implements the devtools logger handler on top of the RiverLogger remote channel. connect opens a
 * remote session to the given address and reports the outcome to the bridge callback;
 * closeConnection closes that session.
 */
package com.taobao.pha.devTools;

import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.riverlogger.RVLRemoteConnectCallback;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.pha.core.devtools.IDevToolsLoggerHandler;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

public class DefaultRVLogger implements IDevToolsLoggerHandler {

  @Override
  public void connect(String address, String versionName, IBridgeAPIHandler.IDataCallback callback) {
    // The remote info gets a null command filter. The finish callback's success flag picks
    // onSuccess with null data, or onFail with NETWORK_ERROR and the finish message.
    RVLLog.openRemote(new RVLRemoteInfo(address, (RVLRemoteInfo.CommandFilter) null),
        new RVLRemoteConnectCallback() {
          @Override
          public void finish(boolean success, String finishMsg) {
            if (success) {
              callback.onSuccess(null);
            } else {
              callback.onFail(PHAErrorType.NETWORK_ERROR, finishMsg);
            }
          }
        });
  }

  @Override
  public void closeConnection() {
    RVLLog.closeRemote();
  }
}
