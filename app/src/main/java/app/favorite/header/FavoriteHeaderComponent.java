/*
 * Shows the header of the favourite coupon page and opens the seller's shop page when the header
 * is tapped. The layout and the data class bound to it come from the two getters, and clicks
 * arrive as bus events on the main thread. Each method first asks InstrumentAPI whether
 * $surgeonFlag handles its key; if it does, surgeon$dispatch replaces the whole body.
 */
package app.favorite.header;

import android.content.Context;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.coupon.component.header.HeaderPOJO;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import app.nav2.NavRouter;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import ut.ViewClickEvent;

public final class FavoriteHeaderComponent extends BaseMVVMComponent<HeaderPOJO> {
    /**
     * Checked at the start of every method, with a different string key for each method.
     */
    private static transient ISurgeon $surgeonFlag;

    public FavoriteHeaderComponent(Context context) {
        super(context);
    }

    @Override // com.alibaba.wireless.roc.mvvm.BaseMVVMComponent
    public final int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without a dispatch, the layout is always activity_fav_coupon_header.
        return InstrumentAPI.support(iSurgeon, "1") ? ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue() : R.layout.activity_fav_coupon_header;
    }

    @Override // com.alibaba.wireless.roc.mvvm.BaseMVVMComponent
    public final Class<HeaderPOJO> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The bound data is read as HeaderPOJO, which is what mData holds in onEvent.
        return InstrumentAPI.support(iSurgeon, "2") ? (Class) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : HeaderPOJO.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent viewClickEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, viewClickEvent});
        } else {
            // Before data is bound, mData is null and the tap is ignored.
            if (viewClickEvent.getName().equals("headerClick") && this.mData != null) {
                // sellerMemberId becomes the page name, so seller id 123 gives
                // .../mellerel/123.html. A null id is formatted as "null".
                NavRouter.create(null).navigate(Uri.parse(String.format("http://m.shop.example/mellerel/%s.html", this.mData.sellerMemberId)));
            }
        }
    }
}
