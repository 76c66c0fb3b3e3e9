package androidx.camera.camera2.internal;

import com.alibaba.wireless.net.NetRequest;

/**
 * Shared request builder: a request for the api whose answer is parsed into responseClass,
 * sent by POST when post is true and by GET otherwise.
 */
public final class d1_2 {
    public static NetRequest b(Object api, Class<?> responseClass, boolean post) {
        NetRequest request = new NetRequest(api, responseClass);
        request.setMethodPost(post);
        return request;
    }
}
