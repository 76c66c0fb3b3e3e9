/*
 * Shows a horizontal list of other offers and builds its view only after its data has finished
 * loading. setData passes the data to the base class and then starts mData.load with this
 * component as the listener. On the first onLoad callback, the component inflates the list layout,
 * passes it to setSubView and binds the recommendations and offer id to the adapter created in the
 * constructor.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.adapter.ShopOffersAdapter;
import com.alibaba.wireless.detail.component.componentdata.ShopOffersData;
import com.alibaba.wireless.detail.core.component.BaseDynamicComponet;
import com.alibaba.wireless.v5.detail.widget.FullyLinearLayoutManager;
import com.alibaba.wireless.detail.widget.ShopOfferDivider;

public class ShopOffersComponent extends BaseDynamicComponet<ShopOffersData> implements ShopOffersData.LoadListener {

    private final LayoutInflater inflater;
    private RecyclerView rvOffers;
    private ShopOffersAdapter adapter;

    public ShopOffersComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        adapter = new ShopOffersAdapter(context);
    }

    @Override
    public void setData(ShopOffersData data) {
        super.setData(data);
        // A load is started on every setData, but the refreshed flag keeps onLoad from building
        // the view more than once.
        mData.load(this);
    }

    @Override
    public void onLoad() {
        // Only the first load callback builds and binds the list; every later callback returns
        // here.
        if (refreshed) {
            return;
        }

        setSubView(inflateView());
        bind();

        refreshed = true;
    }

    private View inflateView() {
        View v = inflater.inflate(R.layout.cbu_detail_shop_offers, null, false);

        rvOffers = (RecyclerView) v.findViewById(R.id.rv_offers);

        LinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        // The list scrolls horizontally, and ShopOfferDivider adds spacing between items.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOffers.setLayoutManager(layoutManager);

        rvOffers.addItemDecoration(new ShopOfferDivider(mContext));

        rvOffers.setAdapter(adapter);
        return v;
    }

    private void bind() {
        // The adapter is already attached in inflateView. bind gives it the recommendations list
        // together with the current offer id.
        adapter.bind(mData.recommends, mData.offerId);
    }

    private boolean refreshed = false;
}
