package androidx.camera.camera2.internal;

import android.app.Application;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.detail_ng.components.bigimagev2.MediaBannerView;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;

import java.util.Map;

/**
 * Callback adapter that forwards each interface method to a static handler on the wrapped target {@link #a}.
 * Its camera-session side (CameraX internals and m3, not in this build) is dropped: no caller
 * builds it for that; so are its resource-collect, halo-click and tab-reach-top sides, whose
 * targets (ResourceRepository, QSimilarActivity, MomentsCyberTabPager) register their own
 * listeners and have no such handler.
 */
public final class j3_2 implements IUTCrashCaughtListener, ILightOffSelectListener {
    /**
     * Each interface method casts this to a different type, so only the method matching the
     * wrapped object's type may be called. The others throw ClassCastException.
     */
    public final Object a;

    public j3_2(Object obj) {
        this.a = obj;
    }

    @Override // com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener
    public void itemSelect(int i) {
        MediaBannerView.scrollToBannerItem((MediaBannerView) this.a, i);
    }

    @Override // com.alibaba.motu.crashreporter.IUTCrashCaughtListener
    public Map onCrashCaught(Thread thread, Throwable throwable) {
        // The returned map comes straight from the handler; null is passed through unchanged.
        return InitMotuCrashTask.handleCrashInfo((Application) this.a, thread, throwable);
    }
}
