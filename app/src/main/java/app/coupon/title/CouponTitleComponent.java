/*
 * MVVM title component for the coupon list, bound to TitlePOJO data and inflated from
 * activity_fav_coupon_title. Every method first offers the call to the surgeon dispatcher under
 * its own id, "1" to "3". When InstrumentAPI.support accepts that id, the dispatcher's result is
 * used.
 */
package app.coupon.title;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.coupon.component.title.TitlePOJO;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public final class CouponTitleComponent extends BaseMVVMComponent<TitlePOJO> {
    // Hotpatch hook: when supported, calls are redirected through the surgeon dispatcher
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.activity_fav_coupon_title;
    }

    @Override
    public final Class<TitlePOJO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return TitlePOJO.class;
    }

    public CouponTitleComponent(Context context) {
        super(context);
    }

    @Override
    public final void exposeComponent() {
        ISurgeon surgeon = $surgeonFlag;
        // Without dispatcher support exposure does nothing; with it, the dispatcher alone handles
        // the call.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }
}
