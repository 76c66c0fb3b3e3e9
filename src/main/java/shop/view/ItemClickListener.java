/*
 * On click, notifies the holder's page listener, then opens the detail URL of the PriceInfo stored
 * as the clicked view's tag.
 */
package shop.view;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.nav2.NavRouter;

public final class ItemClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final AddressDismissListener holder;

    public ItemClickListener(AddressDismissListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When support reports a handler for key "1", the click is passed to surgeon$dispatch and
        // none of the logic below runs.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
        } else {
            // The page listener is notified on every click, whatever the tag holds; views tagged
            // with something else, or with nothing, only trigger this notification.
            this.holder.pageListener.pageItemClick();
            Object object = view.getTag();
            if (object instanceof PriceInfo) {
                PriceInfo priceInfo = (PriceInfo) object;
                NavRouter.create(null).navigate(Uri.parse(priceInfo.mobileDetailUrl));
            }
        }
    }
}
