package tracking;

import android.util.Log;

import com.alibaba.wireless.net.NetResult;

/**
 * Records failed API calls of the order list: one log line with the API name, the response code
 * and the error code and description. Successful calls are not recorded.
 */
public final class ApiTrackHelper {
    private static final String TAG = "ApiTrackHelper";

    private ApiTrackHelper() {
    }

    public static void track(NetResult result, String apiName) {
        if (result == null) {
            Log.e(TAG, apiName + " no result");
            return;
        }
        if (!result.isSuccess() || !result.isApiSuccess()) {
            Log.e(TAG, apiName + " responseCode=" + result.getResponseCode() + " errCode=" + result.getErrCode()
                    + " errDescription=" + result.getErrDescription());
        }
    }
}
