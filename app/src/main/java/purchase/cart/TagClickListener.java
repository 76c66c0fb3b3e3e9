/*
 * Handles a click on a discount tag view by logging a click event that carries the tag's link URL,
 * then navigating to that URL.
 */
package purchase.cart;

import android.net.Uri;
import android.view.View;

import app.nav2.NavRouter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.repid.PurchMemberTxtTag;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

/**
 * 标签点击：埋点后打开链接
 */
public final class TagClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;
    public final DiscountTagRenderer host;
    public final PurchMemberTxtTag tag;

    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        PurchMemberTxtTag tagVar = this.tag;
        hashMap.put("url", tagVar.linkUrl);
        DataTrack instance = DataTrack.getInstance();
        // The channel is read from the renderer at click time, so it reflects the latest bindTags
        // call rather than its value when this listener was created.
        int i = this.host.channel;
        instance.viewClick("", i == 0 ? "n-cart-qcd" : "n-cart-qcd-tao", hashMap);
        NavRouter.from(null).navigate(Uri.parse(tagVar.linkUrl));
    }

    /**
     * DiscountTagRenderer creates one of these for each type 4 tag that has a non-empty link URL.
     */
    public TagClickListener(DiscountTagRenderer discountTagRenderer, PurchMemberTxtTag tagVar) {
        this.host = discountTagRenderer;
        this.tag = tagVar;
    }
}
