/*
 * Runnable that dispatches on a kind code fixed at construction, casting the payload to the type
 * that kind expects and passing it to one static call. Kind 0 removes a DeferrableSurface from
 * ProcessingCaptureSession's collection q, kinds 1 to 4 each forward a fragment, task bean or
 * adapter to its handler, and every other kind logs the payload as a Span. A payload that does not
 * match its kind throws ClassCastException when run.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.DeferrableSurface;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment$onViewCreated$3;
import com.alibaba.wireless.home.v11.business.tab.fragment.V11CyberV2RecFragmentV2;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.service.RHBServiceSupport;
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter;
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter$startAnimationOut$fadeOut$1;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.logger.SpanLogger;

public final class z2_2 implements Runnable {
    public final int a;
    public final Object b;

    public z2_2(int kind, Object payload) {
        this.a = kind;
        this.b = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        Object payload = this.b;
        switch (kind) {
            case 0:
                ProcessingCaptureSession.q.remove((DeferrableSurface) payload);
                return;
            case 1:
                ISBottomFragment$onViewCreated$3.runOnViewCreated((ISBottomFragment) payload);
                return;
            case 2:
                V11CyberV2RecFragmentV2.runDeferred((V11CyberV2RecFragmentV2) payload);
                return;
            case 3:
                RHBServiceSupport.runWorker((ListData.TaskDefineBean) payload);
                return;
            case 4:
                ChatListAdapter$startAnimationOut$fadeOut$1.runFadeOut((ChatListAdapter) payload);
                return;
            // Any kind outside 0 to 4, including negative ones, lands here.
            default:
                SpanLogger.logSpan((Span) payload);
                return;
        }
    }
}
