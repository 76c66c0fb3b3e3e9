package flownav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.valrilor.nav.INav;
import com.alibaba.wireless.valrilor.nav.INavCallBack;

import app.telmelin.NavRequest;

/**
 * Opens the request's page through the router. A request without a page is left alone.
 */
public class RouterNav implements INav {

    @Override
    public void onNav(NavRequest request, INavCallBack callBack) {
        if (request == null || TextUtils.isEmpty(request.getNavUrl())) {
            return;
        }
        Navn.from().to(Uri.parse(request.getNavUrl()));
        request.setHandled(true);
        if (callBack != null) {
            callBack.after();
        }
    }
}
