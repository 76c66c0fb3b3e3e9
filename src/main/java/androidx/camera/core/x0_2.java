/*
 * Runnable holding a task code and two arguments, which run() casts per code and forwards. Code 0
 * delivers an ImageProxy to a capture request's e handler, code 1 completes a future from an
 * observable's current value, codes 2 and 3 call static UI helpers, and every other code shows a
 * toast.
 */
package androidx.camera.core;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView;
import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView$upload$2;
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean;
import com.alibaba.wireless.workbench.myali.PaySettingActivity;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DegradeConvertHelper;

public final class x0_2 implements Runnable {
    // Selects which task run() performs on b and d.
    public final int a;
    public final Object b;
    public final Object d;

    /**
     * first and second are stored untyped; their types must match what run() casts for the chosen
     * code, or run() throws ClassCastException.
     */
    public x0_2(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.d = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        Object second = this.d;
        Object first = this.b;
        switch (i) {
            case 0:
                ImageCapture.i request = (ImageCapture.i) first;
                ImageProxy imageProxy = (ImageProxy) second;
                request.e.a(imageProxy);
                return;
            case 1:
                androidx.camera.core.impl.q0_2 observable = (androidx.camera.core.impl.q0_2) first;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) second;
                // Reads the result the observable currently holds in a; null means no value has
                // been set yet, so the completer fails with IllegalStateException.
                androidx.camera.core.impl.q0_2.b_2 result = (androidx.camera.core.impl.q0_2.b_2) observable.a.getValue();
                if (result == null) {
                    completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    return;
                } else if (result.b != null) {
                    Throwable e = result.b;
                    e.getClass();
                    completer.setException(e);
                    return;
                } else if (result.b != null) {
                    throw new IllegalStateException("Result contains an error. Does not contain a value.");
                } else {
                    // With a non-null result and no error, the stored value a completes the
                    // future, even when that value is null.
                    completer.set(result.a);
                    return;
                }
            case 2:
                ChoosePicRecyclerView$upload$2.updatePicItem((PicItemBean) first, (ChoosePicRecyclerView) second);
                return;
            case 3:
                PaySettingActivity.applyDataJson((JSONObject) first, (PaySettingActivity) second);
                return;
            // The default branch takes code 4 and any other unmatched code, and it needs first to
            // be a Context and second a String.
            default:
                DegradeConvertHelper.showToast((Context) first, (String) second);
                return;
        }
    }
}
