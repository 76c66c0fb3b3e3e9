/*
 * Shows a row of goods thumbnails in a RecyclerView from a list of GoodsBean.DataDTO given through
 * setList. Each item is inflated from item_order_goods; its image is sized to 40 dp square with an
 * 8 dp gap before every item but the first, then bound through the ImageService. A tap goes to the
 * listener from setOnItemClickListener with the item and position bound. Most methods first offer
 * their call to $surgeonFlag and run their own body only when that key is unsupported.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.workbench.component2021.user.beans.GoodsBean;

import service.ServiceLocator;
import app.util.core.ScreenUtil;

import java.util.List;

public final class OrderGoodsAdapter extends RecyclerView.Adapter {

    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    /**
     * Null until setList is called, and getItemCount reports 0 then; setList stores the given
     * reference itself.
     */
    public List<GoodsBean.DataDTO> goodsList;
    public OrderGoodsAdapter(Context context) {
        this.context = context;
    }
    public OnItemClickListener itemClickListener;

    /**
     * The click handler reads this field at tap time, so a listener set after binding also reaches
     * rows already bound.
     */
    public final void setOnItemClickListener(OnItemClickListener itemClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, itemClickListener});
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ViewHolder) surgeon.surgeon$dispatch("3", new Object[]{this, parent, viewType});
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, viewHolder, position});
            return;
        }
        GoodsBean.DataDTO dto = goodsList.get(position);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.goodsImage.getLayoutParams();
        // Size and margin are set again on every bind because holders are reused; a holder moved
        // from position 0 to a later one must get its 8 dp margin back.
        layoutParams.width = ScreenUtil.dpToPx(40.0F);
        layoutParams.height = ScreenUtil.dpToPx(40.0F);
        if (position == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = ScreenUtil.dpToPx(8.0F);
        }
        AlibabaImageView goodsImage = viewHolder.goodsImage;
        goodsImage.setLayoutParams(layoutParams);
        ImageService imageService = ServiceLocator.get(ImageService.class);
        // A value that is empty or starts with "http" passes through as is, one that starts with
        // "//" gets "https:" in front, and any other gets the fixed host prefix.
        String offerIcon = dto.getOfferIcon();
        // Relative icon paths are resolved against the image host
        imageService.bindImage(goodsImage,
                TextUtils.isEmpty(offerIcon) || offerIcon.startsWith("http") ? offerIcon
                : offerIcon.startsWith("//") ? "https:" + offerIcon
                : "https://images.example/" + offerIcon);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to the listener set through setOnItemClickListener, with the item
                // and position of this bind.
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, dto, position);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        List<GoodsBean.DataDTO> list = goodsList;
        return list != null ? list.size() : 0;
    }

    public final void setList(List<GoodsBean.DataDTO> list){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        this.goodsList = list;
        // With no diff computed, every row is rebound after the list is replaced.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final AlibabaImageView goodsImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view is found once per holder, so each bind reuses it instead of searching
            // the view tree again.
            goodsImage = (AlibabaImageView) itemView.findViewById(R.id.iv_goods_item);
        }
    }
}
