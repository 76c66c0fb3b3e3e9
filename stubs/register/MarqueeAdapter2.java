// Stand-in for the Agoo push SDK's alias-request state (renamed package "register"): the one reply listener shared by
// alias requests, and the callback wrapper used when alias alarms are on. No push monitor is present here, so the
// wrapper writes a failure to the log and hands every result on to the wrapped callback.
package register;

import com.taobao.accs.utl.ALog;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.control.RequestListener;

public class MarqueeAdapter2 {

    public static RequestListener requestListener;

    public static class ErrorResult2 extends ICallback {

        private final ICallback callback;

        public ErrorResult2(ICallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            ALog.e("TaobaoRegister", "alias request failed", "errorCode", errorCode, "errorMsg", errorMsg);
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }
}
