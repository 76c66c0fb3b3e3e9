package forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.offersupply.main.activity.ForwardOfferActivity;

/**
 * Opens the goods-forwarding page (ForwardOfferActivity) for its address, with the address's query
 * parameters (such as "filters") as extras of the intent.
 */
public final class ForwardInterceptor implements Interceptor {

    /** The address the app gives the forwarding page. */
    private static final String FORWARD_URL = "https://goods_source.m.shop.example/index.html";

    @Override
    public void setConfig(String json) {
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return uri != null && NTool.compareUrlWithOutSchema(uri.toString(), FORWARD_URL);
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (context == null || !shouldIntercept(context, uri, intent)) {
            return false;
        }
        NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, ForwardOfferActivity.class);
        context.startActivity(intent);
        return true;
    }

    @Override
    public String getKey() {
        return "forward_interceptor";
    }
}
