/*
 * Deferred call that forwards a target and an argument to one of six handlers, chosen by the index
 * a_5. Both objects are cast to the types the chosen handler expects, so a mismatched pair throws
 * ClassCastException when run. Each run makes exactly one call.
 */
package androidx.camera.core;

import android.app.Activity;

import com.alibaba.wireless.cbumessage.ability.media.OpenCameraAbility;
import com.alibaba.wireless.cyber.page.PageRenderer;
import com.alibaba.wireless.cyber.page.PageRenderer$onPageProtocolReceived$2$fetchTemplatesCallback$1;
import com.alibaba.wireless.home.newb.adapter.HaoHuoTabPager;
import com.alibaba.wireless.home.v11.business.event.AdapterInsertTabEvent;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.homebase.strategy.StrategyRequest$DataListener;
import com.alibaba.wireless.net.support.BaseJsonResponse;
import com.alibaba.wireless.search.db.ImageHistoryDao;
import com.alibaba.wireless.search.db.ReadHistoryCallBack;

import java.util.List;

public final class n1_2 implements Runnable {
    public final int a_5;
    public final Object b;
    public final Object d;

    public n1_2(int type, Object target, Object argument) {
        this.a_5 = type;
        this.b = target;
        this.d = argument;
    }

    @Override
    public final void run() {
        // Index 0 matches an empty case that falls out of the switch to the surface-provider call
        // after it. Indexes 1 to 4 have their own cases. Any other value, such as 5 or -1, takes
        // the default and delivers image history.
        switch (this.a_5) {
            default: {
                ImageHistoryDao.deliverHistory((ReadHistoryCallBack)this.b, (List)this.d);
                return;
            }
            case 4: {
                StrategyRequest$DataListener.dispatchSuccess((StrategyRequest.StrategyRequestListener)this.b, (BaseJsonResponse)this.d);
                return;
            }
            case 3: {
                HaoHuoTabPager.dispatchInsertTab((HaoHuoTabPager)this.b, (AdapterInsertTabEvent)this.d);
                return;
            }
            case 2: {
                PageRenderer$onPageProtocolReceived$2$fetchTemplatesCallback$1.onTemplatesLoaded((PageRenderer)this.b, (List)this.d);
                return;
            }
            case 1: {
                OpenCameraAbility.onCameraPermissionDenied((Activity)this.b, (String[])this.d);
                return;
            }
            case 0: 
        }
        ((Preview.SurfaceProvider)this.b).onSurfaceRequested((SurfaceRequest)this.d);
    }
}
