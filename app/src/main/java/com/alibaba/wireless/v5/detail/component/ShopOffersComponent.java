/*
 * Shows a horizontal list of recommended offers for a shop. setData hands this component to the
 * data's load call as its listener. When onLoad fires, the view is inflated and bound to the
 * data's recommends only the first time. The list uses a horizontal FullyLinearLayoutManager, a
 * ShopOfferDivider decoration and the adapter created in the constructor.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.detail.adapter.ShopOffersAdapter;
import com.alibaba.wireless.v5.detail.component.componentdata.ShopOffersData;
import com.alibaba.wireless.v5.detail.widget.FullyLinearLayoutManager;
import com.alibaba.wireless.v5.detail.widget.ShopOfferDivider;

public class ShopOffersComponent extends BaseDynamicComponet<ShopOffersData> implements ShopOffersData.LoadListener {

    private RecyclerView rvOffers;
    private final LayoutInflater inflater;
    private ShopOffersAdapter adapter;
    /**
     * Set by the first onLoad, so any later load callback leaves the existing view and adapter
     * data as they are.
     */
    private boolean refreshed = false;
    public ShopOffersComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        adapter = new ShopOffersAdapter(context);
    }

    @Override
    public void setData(ShopOffersData data) {
        super.setData(data);
        // onLoad below runs when the data reports it has loaded; until then mContentView is not
        // set by this component.
        mData.load(this);
    }

    @Override
    public void onLoad() {
        if(!refreshed) {
            mContentView = inflateView();
            bind();
            refreshed = true;
        }
    }

    private View inflateView() {
        // Inflated with no parent and nothing attached here; onLoad stores the returned root in
        // mContentView.
        View v = inflater.inflate(R.layout.detail_shop_offers, null, false);
        rvOffers = (RecyclerView) v.findViewById(R.id.rv_offers);
        LinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOffers.setLayoutManager(layoutManager);
        rvOffers.addItemDecoration(new ShopOfferDivider(mContext));
        rvOffers.setAdapter(adapter);
        return v;
    }

    private void bind() {
        adapter.bind(mData.recommends);
    }
}
