package il;

import com.alibaba.wireless.favorite.offer.activity.v2.sdk.ASDK;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import java.util.Map;

/**
 * Base of the services that call the buyer's lists (favourites, footprints) synchronously: one
 * call sends the parameters to the named API and hands back the parsed response, or throws
 * MVVMException when the call fails.
 */
public abstract class FavoriteApi extends ASDK {

    @SuppressWarnings("unchecked")
    protected <T> T request(Map params, String apiName, Class<T> responseClass) throws MVVMException {
        return requestNetwork(apiName, (Map<String, Object>) params, responseClass);
    }
}
