/*
 * Binds a company's cargo list into a LinearLayout, keeping a pool of OfferViewHolder rows that
 * grows on demand and is never shrunk. bindCompany stores the model, hides rows beyond the new
 * item count, and then calls bindOffer for each index. bindOffer reuses the holder at that index,
 * or inflates, attaches and records a new one. Each public method forwards to surgeon$dispatch
 * when a handler is registered for its key.
 */
package purchase.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.holder.OfferViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ListUtil;

import service.ServiceLocator;

import java.util.ArrayList;

/**
 * 商品列表
 */
public final class OfferListBinder {

    private static transient ISurgeon $surgeonFlag;
    public PCompanyModel company;
    public final Context context;
    public final LinearLayout container;
    /**
     * The holder at index i shows cargo i; each new row is appended both here and to the
     * container, so the two keep the same order.
     */
    public final ArrayList holders;
    public final ImageService imageService = ((ImageService) ServiceLocator.get(ImageService.class));
    public final LayoutInflater inflater;

    public OfferListBinder(Context context2, LinearLayout linearLayout) {
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        this.container = linearLayout;
        this.holders = new ArrayList();
    }

    public final int getItemCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        // A null company and an empty cargo list both count as zero items.
        PCompanyModel pCompanyModel = this.company;
        if (pCompanyModel == null || ListUtil.isEmpty(pCompanyModel.cargoList)) {
            return 0;
        }
        return this.company.cargoList.size();
    }

    public final void unregistAll() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (!ListUtil.isEmpty(this.holders)) {
            ArrayList arrayList = this.holders;
            int size = this.holders.size();
            for (int i = 0; i < size; i++) {
                OfferViewHolder offerViewHolder = (OfferViewHolder) arrayList.get(i);
                if (offerViewHolder != null) {
                    offerViewHolder.unRegist();
                }
            }
        }
    }

    public final void bindCompany(PCompanyModel pCompanyModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, pCompanyModel});
            return;
        }
        if (this.company != pCompanyModel) {
            this.company = pCompanyModel;
        }
        synchronized (this) {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "4")) {
                iSurgeon2.surgeon$dispatch("4", new Object[]{this});
            } else {
                // 隐藏多出来的item
                if (this.holders.size() > getItemCount()) {
                    // For example, with 5 holders and 3 cargo items, holders 3 and 4 are set to
                    // GONE and holders 0 to 2 are rebound below. A null company hides every row.
                    for (int itemCount2 = getItemCount(); itemCount2 < this.holders.size(); itemCount2++) {
                        ((OfferViewHolder) this.holders.get(itemCount2)).itemView.setVisibility(8);
                    }
                }
                // Rows hidden earlier become visible again in bindOffer. With 6 items after 5
                // holders, the first five are reused and the sixth is inflated.
                for (int i = 0; i < getItemCount(); i++) {
                    bindOffer(i);
                }
            }
        }
    }

    /**
     * Precondition: company is non-null and i is below getItemCount, because cargoList.get(i) runs
     * unguarded.
     */
    public final void bindOffer(int i) {
        boolean z;
        OfferViewHolder offerViewHolder;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        if (this.holders.size() > i) {
            OfferViewHolder offerViewHolder2 = (OfferViewHolder) this.holders.get(i);
            if (offerViewHolder2.itemView.getVisibility() != 0) {
                offerViewHolder2.itemView.setVisibility(0);
            }
            offerViewHolder = offerViewHolder2;
        } else {
            // The row is inflated without a parent, then attached to the container and added to
            // the pool.
            View inflate = this.inflater.inflate(R.layout.purchase_offer_item, null);
            OfferViewHolder offerViewHolder3 = new OfferViewHolder(this.context, inflate, this.imageService);
            this.container.addView(inflate);
            this.holders.add(offerViewHolder3);
            offerViewHolder = offerViewHolder3;
        }
        PCompanyModel pCompanyModel = this.company;
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Key "5" can supply the cargo model in place of cargoList.get(i).
        offerViewHolder.initData(pCompanyModel, InstrumentAPI.support(iSurgeon2, "5") ? (PCargoModel) iSurgeon2.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(i)}) : this.company.cargoList.get(i));
        View findViewById = offerViewHolder.itemView.findViewById(R.id.purchase_offer_divider);
        // 最后一项不显示分割线
        if (i == getItemCount() - 1) {
            z = false;
        } else {
            z = true;
        }
        // Visibility 0 is VISIBLE and 8 is GONE; with 3 items, only index 2 hides its divider.
        findViewById.setVisibility(z ? 0 : 8);
    }
}
