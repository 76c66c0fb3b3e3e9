/*
 * Handles a click on the cover. It clears the stored tip, sets the seller mark, posts a
 * CoverClosedEvent on the default EventBus, and then asks the callback to remove the cover.
 */
package app.sydalio;

import android.view.View;

import com.alibaba.wireless.workbench.cover.SydaLioCallback;
import com.alibaba.wireless.workbench.WorkbenchSettings;

import de.greenrobot.event.EventBus;

public final class CoverClickListener implements View.OnClickListener {
    private final SydaLioCallback callback;

    /**
     * @param callback cover的回调接口
     */
    public CoverClickListener(SydaLioCallback callback) {
        this.callback = callback;
    }

    /**
     * 当点击事件发生时，清除标识位，并通知cover 去除
     */
    @Override
    public void onClick(View view) {
        //清除标记
        WorkbenchSettings.clearPowerfulSellerTip();
        //设置标记
        WorkbenchSettings.markPowerfulSeller();
        //发送事件
        EventBus.getDefault().post(new CoverClosedEvent());
        // The callback is not null-checked, so the constructor must receive a non-null one.
        callback.remove();
    }
}
