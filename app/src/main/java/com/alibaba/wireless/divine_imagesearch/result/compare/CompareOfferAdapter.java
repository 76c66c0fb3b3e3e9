/*
 * RecyclerView adapter for the compare tray. It shows one row per selected offer, using a single
 * layout inflated from the context given at construction. The whole list is replaced through
 * update, which redraws every row. Each bind passes the row position, the shared click listener
 * and that position's offer to the view holder.
 */
package com.alibaba.wireless.divine_imagesearch.result.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;

import java.util.ArrayList;
import java.util.List;

public class CompareOfferAdapter extends RecyclerView.Adapter<CompareOfferViewHolder>{
    private static transient ISurgeon $surgeonFlag;

    private Context mContext;
    /**
     * The adapter's own list: update copies the given offers into it, so later changes to the
     * caller's list are not seen until the next update.
     */
    private List<OfferPOJO> mDatum = new ArrayList<OfferPOJO>();
    private CompareOfferViewHolder.OnItemClickListener mOnItemClickListener;

    public CompareOfferAdapter(Context context, CompareOfferViewHolder.OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Compare商品列表更新
     */
    public void update(List<OfferPOJO> offerList){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, offerList});
            return;
        }
        // Clear then addAll replaces the contents in place. A null offerList would throw after the
        // old rows are already cleared.
        mDatum.clear();
        mDatum.addAll(offerList);
        // A full refresh is needed because rows may be added, removed or reordered in one call.
        notifyDataSetChanged();
    }

    @Override
    public CompareOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CompareOfferViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        // Passing parent sets up the layout params, and false leaves attaching the row to the
        // RecyclerView.
        return new CompareOfferViewHolder(LayoutInflater.from(mContext).inflate(R.layout.image_search_result_compare_offer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CompareOfferViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        // The position is passed along with the offer, so the listener can tell which row was
        // clicked.
        holder.bindOffer(position, mOnItemClickListener, mDatum.get(position));
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mDatum.size();
    }
}
