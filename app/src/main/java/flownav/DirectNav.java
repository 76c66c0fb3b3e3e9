package flownav;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valrilor.nav.INav;
import com.alibaba.wireless.valrilor.nav.INavCallBack;

import app.telmelin.NavRequest;

/**
 * Opens the request's page straight away, without the router: the page URL is viewed inside this
 * app. A request without a page is left alone.
 */
public class DirectNav implements INav {

    @Override
    public void onNav(NavRequest request, INavCallBack callBack) {
        if (request == null || TextUtils.isEmpty(request.getNavUrl())) {
            return;
        }
        Application application = AppUtil.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getNavUrl()));
        intent.setPackage(application.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
        request.setHandled(true);
        if (callBack != null) {
            callBack.after();
        }
    }
}
