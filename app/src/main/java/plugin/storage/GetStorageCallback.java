/*
 * Adapts an ApiCallback response to a plugin callback, so getStorage can hand it a BridgeResponse
 * and have it forwarded to the caller.
 */
package plugin.storage;

import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.uniapi.ApiCallback;

import bridge.BridgeResponse;
import bridge.BridgeResponse.BridgeErrorResponse;
import plugin.util.PluginMtopHelper;

public final class GetStorageCallback implements ApiCallback {
   public final IPluginCallback callback;

   public GetStorageCallback(IPluginCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void sendBridgeResponse(BridgeResponse response) {
      IPluginCallback target;
      // A BridgeErrorResponse sends its errorData through notifyFailed; any other response sends
      // its get() value as success data.
      if(response instanceof BridgeErrorResponse) {
         target = this.callback;
         PluginMtopHelper.notifyFailed(((BridgeErrorResponse)response).errorData, target);
      } else {
         target = this.callback;
         PluginMtopHelper.notifySuccessWithData(target, response.get());
      }
   }
}
