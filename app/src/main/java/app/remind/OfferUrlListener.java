/*
 * Network callback that opens the redirect URL returned for an offer, or shows a toast when none
 * is available.
 */
package app.remind;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtils;

public final class OfferUrlListener implements NetDataListener {
  @Override
  public final void onProgress(String p1, int p2, int p3) { }
  
  @Override
  public final void onDataArrive(NetResult result) {
    // Any failure (transport, API, missing response, missing data object or empty "data" string)
    // shows the same toast and returns before navigation.
    if ((!result.isSuccess()) || (!result.isApiSuccess()) || 
      (result.getData() == null) || (((POJOResponse)result.getData()).getData() == null) || 
          TextUtils.isEmpty(((POJOResponse)result.getData()).getData().getString("data"))) {
      ToastUtils.showToastSafe(0, "\u7a0d\u540e\u518d\u8bd5", false); return;
    }
    Navn.from().to(Uri.parse(((POJOResponse)result.getData()).getData().getString("data")));
  }
}
