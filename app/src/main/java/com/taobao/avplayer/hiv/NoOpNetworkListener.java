/*
 * Network listener that ignores both error and success responses, for requests whose results are
 * not needed.
 */
package com.taobao.avplayer.hiv;

import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWResponse;

public final class NoOpNetworkListener implements IDWNetworkListener {
  @Override
  public final void onError(DWResponse response) {
    // do nothing
  }

  @Override
  public final void onSuccess(DWResponse response) {
    // do nothing
  }
}
