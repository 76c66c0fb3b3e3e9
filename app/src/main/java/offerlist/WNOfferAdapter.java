/*
 * RecyclerView adapter that shows offer data either as rows or as grid columns. updateOffers
 * replaces the list and the price, sales and rating flags, then forces a full rebind.
 * onBindViewHolder hands each offer, the shared ImageService and those flags to the bind method of
 * the holder's row or column view. listMode is read only when a holder is created, so it decides
 * the layout of new holders only. Every override and setter first asks the hot-patch hook whether
 * a patch supports its method id, and if so returns the patch's result instead.
 */
package offerlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mellerel.adapter.offer.WNOfferGridViewHolder;
import com.alibaba.wireless.mellerel.adapter.offer.WNOfferListViewHolder;
import com.alibaba.wireless.mellerel.mtop.offer.model.WNOfferData;

import java.util.List;

import service.ServiceLocator;

public final class WNOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;
    public List<WNOfferData> offers;
    /**
     * Looked up once when the adapter is built and then shared by every bind call.
     */
    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * True inflates the row layout with WNOfferListViewHolder; false inflates the column layout
     * with WNOfferGridViewHolder.
     */
    public boolean listMode;
    /**
     * Created lazily from the context of the first parent passed to onCreateViewHolder, then
     * reused for all later inflations.
     */
    public LayoutInflater inflater;
    /**
     * These three flags are passed unchanged to every bind call and change only through
     * updateOffers.
     */
    public boolean showPrice;
    public boolean showRating;
    public boolean showSales;

    public final void setListMode(boolean listMode2) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            String str = "5";
            $surgeonFlag.surgeon$dispatch(str, new Object[]{this, Boolean.valueOf(listMode2)});
            return;
        }
        this.listMode = listMode2;
    }

    /**
     * Keeps the caller's list object itself, so the next bind sees any later change the caller
     * makes to it.
     */
    public final void updateOffers(List<WNOfferData> list, boolean showPrice2, boolean showSales2, boolean showRating2) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            String str = "6";
            $surgeonFlag.surgeon$dispatch(str, new Object[]{this, list, Boolean.valueOf(showPrice2), Boolean.valueOf(showSales2), Boolean.valueOf(showRating2)});
            return;
        }
        this.offers = list;
        this.showPrice = showPrice2;
        this.showSales = showSales2;
        this.showRating = showRating2;
        // A full refresh is used because the list and all three flags may have changed together.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        } else if (this.offers == null || this.offers.isEmpty()) {
            // A null list counts the same as an empty one, so no item is bound before offers
            // arrive.
            return 0;
        } else {
            return this.offers.size();
        }
    }

    @Override
    public final int getItemViewType(int i) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        // Unpatched, every position reports the default type, so the view type cannot tell row
        // holders from grid holders.
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            String str = "2";
            $surgeonFlag.surgeon$dispatch(str, new Object[]{this, viewHolder, Integer.valueOf(i)});
            return;
        }
        // For positions inside the list the modulo changes nothing (size 5, position 3 gives index
        // 3). A null entry skips binding, so the holder keeps whatever it showed before.
        WNOfferData wNOfferData = this.offers.get(i % getItemCount());
        if (wNOfferData != null) {
            if (viewHolder instanceof WNOfferListViewHolder) {
                boolean isLast = true;
                // Only the final position counts as last; with 5 offers, position 4 gets true and
                // positions 0 to 3 get false. Grid cells always pass false.
                if (i != getItemCount() - 1) {
                    isLast = false;
                }
                ((WNOfferListViewHolder) viewHolder).rowView.bindDataWithOfferData(this.imageService, wNOfferData, this.showSales, this.showPrice, this.showRating, isLast);
            } else if (viewHolder instanceof WNOfferGridViewHolder) {
                ((WNOfferGridViewHolder) viewHolder).columnView.bindDataWithOfferData(this.imageService, wNOfferData, this.showSales, this.showPrice, this.showRating, false);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            String str = "3";
            return (RecyclerView.ViewHolder) $surgeonFlag.surgeon$dispatch(str, new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        View view;
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(viewGroup.getContext());
        }
        // An already created holder keeps its layout when listMode changes later.
        if (this.listMode) {
            view = this.inflater.inflate(R.layout.adapter_wn_offer_row_layout, viewGroup, false);
            return new WNOfferListViewHolder(view);
        }
        view = this.inflater.inflate(R.layout.adapter_wn_offer_column_layout, viewGroup, false);
        return new WNOfferGridViewHolder(view);
    }
}
