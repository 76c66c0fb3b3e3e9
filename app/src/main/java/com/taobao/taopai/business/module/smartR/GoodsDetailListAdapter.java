/*
 * Adapts a PublishModel's product list to RecyclerView rows. The item count and each item come
 * straight from the model on every call, so the list reflects the model at bind time. Each row is
 * a GoodsDetailViewHolder that receives the adapter's rounded-corner image options once, when it
 * is created.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.share.PublishModel;

public class GoodsDetailListAdapter extends RecyclerView.Adapter<GoodsDetailViewHolder> {
    /**
     * The same PublishModel the dialog found, and it is not copied.
     */
    private final PublishModel model;
    private final ImageOptions imageOptions;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public GoodsDetailListAdapter(Resources resources, PublishModel model) {
        this.model = model;
        // Built once per adapter with the filter item corner radius, and the same instance is
        // shared by every holder.
        this.imageOptions = new ImageOptions.Builder()
                .setBorderRadius(resources, R.dimen.taopai_item_filter_corner_radius)
                .build();
    }

    @Override
    public GoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_item_goods_detail, parent, false);
        GoodsDetailViewHolder holder = new GoodsDetailViewHolder(v);
        // Options are applied once when a holder is created, not on each bind, because a recycled
        // holder keeps its image view.
        holder.setImageOptions(imageOptions);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsDetailViewHolder holder, int position) {
        // Positions map directly to the model's goods indexes, from 0 up to getGoodsDetailCount()
        // - 1.
        holder.onBind(model.getGoodsDetail(position));
    }

    @Override
    public int getItemCount() {
        return model.getGoodsDetailCount();
    }
}
