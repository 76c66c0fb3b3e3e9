package androidx.camera.camera2.internal;

import android.content.Context;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AppUtil;

/**
 * Two shared steps that request and card code calls: the application context, and a network
 * request for an mtop API and output class, sent as POST or GET as the flag says.
 */
public final class d1_2 {

    public static Context a() {
        return AppUtil.getApplication();
    }

    public static NetRequest b(Object requestDO, Class<?> outputClass, boolean isPost) {
        NetRequest request = new NetRequest(requestDO, outputClass);
        request.setMethodPost(isPost);
        return request;
    }
}
