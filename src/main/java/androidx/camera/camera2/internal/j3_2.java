package androidx.camera.camera2.internal;

import android.app.Application;
import android.graphics.Rect;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.detail_ng.components.bigimagev2.MediaBannerView;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropHaloView;
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;
import com.alibaba.wireless.privatedomain.moments.component.DynamicTabComponent;
import com.alibaba.wireless.privatedomain.moments.cyberv2.MomentsCyberTabPager;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.config.data.ResourceRepository;

import java.util.ArrayList;
import java.util.Map;

/**
 * Callback adapter that forwards each interface method to a static handler on the wrapped target {@link #a}.
 * Its camera-session side (CameraX internals and m3, not in this build) is dropped: no caller
 * builds it for that.
 */
public final class j3_2 implements IUTCrashCaughtListener, ILightOffSelectListener, CropHaloView.HaloClick, DynamicTabComponent.OnTabScrollListener, JAVA8.Consumer {
    /**
     * Each interface method casts this to a different type, so only the method matching the
     * wrapped object's type may be called. The others throw ClassCastException.
     */
    public final Object a;

    public j3_2(Object obj) {
        this.a = obj;
    }

    @Override // com.taobao.message.container.common.custom.appfrm.JAVA8.Consumer
    public void accept(Object obj) {
        // The list receives resources collected for each string passed in; obj must be a String.
        ArrayList list = (ArrayList) this.a;
        ResourceRepository.collectResource((String) obj, list);
    }

    @Override // com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener
    public void itemSelect(int i) {
        MediaBannerView.scrollToBannerItem((MediaBannerView) this.a, i);
    }

    @Override // com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropHaloView.HaloClick
    public void onClick(Rect rect) {
        QSimilarActivity.onHaloClick((QSimilarActivity) this.a, rect);
    }

    @Override // com.alibaba.motu.crashreporter.IUTCrashCaughtListener
    public Map onCrashCaught(Thread thread, Throwable throwable) {
        // The returned map comes straight from the handler; null is passed through unchanged.
        return InitMotuCrashTask.collectCrashExtras((Application) this.a, thread, throwable);
    }

    @Override // com.alibaba.wireless.privatedomain.moments.component.DynamicTabComponent.OnTabScrollListener
    public void onReachTop(boolean reachedTop) {
        MomentsCyberTabPager.onTabReachTop((MomentsCyberTabPager) this.a, reachedTop);
    }
}
