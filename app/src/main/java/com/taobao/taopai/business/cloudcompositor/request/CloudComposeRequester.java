/*
 * Routes a compose request to one of two back ends according to the item's compose type, and
 * clears both together. Both back ends share the listener and handler given to the constructor, so
 * their callbacks and delayed work reach the same place.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import android.os.Handler;
import android.text.TextUtils;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.taopai.logging.Log;

public class CloudComposeRequester {

    private ICloudComposeRequest mXimalayaRequest;
    private ICloudComposeRequest mMvapRequest;

    public CloudComposeRequester(ICloudComposeRequestListener listener, Handler handler) {
        mXimalayaRequest = new XimalayaComposeRequest(listener, handler);
        mMvapRequest = new MvapComposeRequest(listener, handler);
    }

    /**
     * Clears both the Ximalaya and the Mvap requests.
     */
    public void clearAll() {
        mXimalayaRequest.clearAll();
        mMvapRequest.clearAll();
    }

    public void submitAsyncCall(CloudComposeMediaItem item, String videoPath) {
        if (item == null || item.getComposeParams() == null) {
            Log.e("CloudComposeRequester", "item == null || item.getComposeParams() == null");
            return;
        }
        // Type "0" goes to the Mvap request and "1" to the Ximalaya one. Any other type, including
        // null, is dropped with no log and no listener call.
        if (TextUtils.equals(item.getComposeParams().type, "0")) {
            mMvapRequest.submitTask(item, videoPath);
        } else if (TextUtils.equals(item.getComposeParams().type, "1")) {
            mXimalayaRequest.submitTask(item, videoPath);
        }
    }
}
