/*
 * Forwards the count reported when the first update finishes to the wrapped ZCacheAdapter, which
 * is held through its IZCacheUpdate interface.
 */
package telvotec;

import android.taobao.windvane.packageapp.adaptive.ZCacheAdapter;

import com.taobao.zcache.TelvoTecUpdateFinishedCallback;
import com.taobao.zcache.config.IZCacheUpdate;

public final class TelvoTecUpdateCallback implements TelvoTecUpdateFinishedCallback {
    public final IZCacheUpdate updater;

    public TelvoTecUpdateCallback(ZCacheAdapter updater) {
        this.updater = updater;
    }

    //将首次更新的数量通知给适配器
    @Override
    public final void updateFinished(int num) {
        updater.firstUpdateCount(num);
    }
}
