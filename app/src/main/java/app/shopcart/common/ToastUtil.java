/*
 * Shows a toast with the given text through ToastUtils.showToastSafe, unless the hook field
 * supports key 2 and takes the call instead.
 */
package app.shopcart.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;

public final class ToastUtil {
    private static transient ISurgeon $surgeonFlag;

    public static final void showToast(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{str});
        } else {
            ToastUtils.showToastSafe(0, str, true);
        }
    }
}
