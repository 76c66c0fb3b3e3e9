package com.alibaba.wireless.cyber.v2.preview;

import android.content.Context;

import com.alibaba.wireless.valdenor.view.BannerAutoScrollTask;
import com.alibaba.wireless.search.db.HybridHistoryManager;
import com.alibaba.wireless.search.db.ReadHistoryCallBack;
import com.alibaba.wireless.workbench.myali.PaySettingActivity;
import com.lorvodex.xhssharesdk.b.s_2;
import com.lorvodex.xhssharesdk.d.f;

import java.util.List;

import util.DisplayUtil;

/**
 * Runnable that runs the action selected by {@code type} on its target and argument.
 */
public final class DispatchRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object arg;

    @Override
    public void run() {
        switch (type) {
            case 0:
                CyberInfoPreviewActivity.setTemplateText((CyberInfoPreviewActivity) this.target, (String) arg);
                break;
            case 1:
                // Scrolls the banner by 166 dp.
                ((BannerAutoScrollTask) target).component.recyclerView.smoothScrollBy(
                        DisplayUtil.dp2px((Context) arg, 166.0f), 0);
                break;
            case 2:
                // The raw List cast is unchecked, so element types are not verified here.
                HybridHistoryManager.deliverHybridHistories((ReadHistoryCallBack) this.target, (List) arg);
                break;
            case 3:
                PaySettingActivity.OnePickStatusListener.navigateToUrl((PaySettingActivity) this.target, (String) arg);
                break;
            // Every type outside 0 to 3 dispatches here and needs the target and argument types
            // this case casts to.
            default:
                s_2.b((s_2) target, (f) arg);
                break;
        }
    }

    /**
     * The target and argument types must match the case picked by the id, or run throws
     * ClassCastException.
     */
    public DispatchRunnable(int id, Object target, Object arg) {
        this.type = id;
        this.target = target;
        this.arg = arg;
    }
}
