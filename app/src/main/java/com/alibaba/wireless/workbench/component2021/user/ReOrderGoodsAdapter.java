/*
 * RecyclerView adapter that shows up to five reorder goods, each as a 52dp image with its tag
 * text. setList stores the list and asks RecyclerView to rebind, and getItemCount caps the count.
 * onCreateViewHolder inflates item_order_goods_re; onBindViewHolder sizes, spaces and fills each
 * cell and attaches a ReOrderItemClickListener. That listener calls back through the listener
 * given to setOnItemClickListener. Each method first lets iSurgeon handle the call when
 * InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.workbench.component2021.user.beans.ReGoodsBean;
import service.ServiceLocator;
import app.util.core.ScreenUtil;

import java.util.List;

public final class ReOrderGoodsAdapter extends RecyclerView.Adapter {
	private static transient ISurgeon $surgeonFlag;

	public final Context context;
	/**
	 * May be null, in which case getItemCount reports 0.
	 */
	public List<ReGoodsBean.ItemDTO> items;

	public OnItemClickListener itemClickListener;

	public ReOrderGoodsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "5")) {
			return (int) iSurgeon.surgeon$dispatch("5", new Object[]{this});
		}
		// show at most five items
		int l = items != null ? items.size() : 0;
		// Example: 8 items give 5, so only positions 0 to 4 are bound.
		if (l > 5) {
			l = 5;
		}
		return l;
	}

	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		ViewHolder viewHolder;
		ISurgeon iSurgeon = $surgeonFlag;

		if (InstrumentAPI.support(iSurgeon, "4")) {
			iSurgeon.surgeon$dispatch("4", new Object[]{this, holder, position});
			return;
		}

		viewHolder = (ViewHolder) holder;
		// getItemCount keeps position within the list and below 5.
		final ReGoodsBean.ItemDTO dto = this.items.get(position);
		ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
		// The cast requires the image's parent in the item layout to be a FrameLayout; the same
		// holds for the title below.
		FrameLayout.LayoutParams layoutParams1 = ((FrameLayout.LayoutParams) layoutParams);
		layoutParams1.width = ScreenUtil.dpToPx(52.0F);
		layoutParams1.height = ScreenUtil.dpToPx(52.0F);
		// The first cell has no left margin and the others get 4dp, so gaps appear only between
		// cells.
		if (position == 0) {
			layoutParams1.leftMargin = 0;
		} else {
			layoutParams1.leftMargin = ScreenUtil.dpToPx(4.0F);
		}
		// Example: a pic of "x/y.jpg" gets the base prefix, while an empty pic or one starting
		// with "https" is passed on as it is.
		AlibabaImageView image = viewHolder.imageView;
		image.setLayoutParams(layoutParams1);
		// relative picture paths are resolved against the image CDN
		ServiceLocator.get(ImageService.class).bindImage(image, TextUtils.isEmpty(dto.getPic()) || dto.getPic().startsWith("https") ? dto.getPic() : "https://img.shop.example/" + dto.getPic());
		// A fresh listener on each bind captures this cell's item and position.
		viewHolder.itemView.setOnClickListener(new ReOrderItemClickListener(this, dto, position));

		TextView title = viewHolder.titleView;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) title.getLayoutParams();
		if (position == 0) {
			params.leftMargin = 0;
		} else {
			params.leftMargin = ScreenUtil.dpToPx(4.0F);
		}
		// The title gets the image's 52dp width and the same margin rule, which keeps the text
		// lined up with its image.
		params.width = ScreenUtil.dpToPx(52.0F);
		title.setLayoutParams(params);
		title.setText(dto.getTag());
	}

	@Override
	@NonNull
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		ISurgeon iSurgeon = $surgeonFlag;

		if (InstrumentAPI.support(iSurgeon, "3")) {
			viewHolder = (ViewHolder) iSurgeon.surgeon$dispatch("3", new Object[]{this, parent, viewType});
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.item_order_goods_re, parent, false);
			viewHolder = new ViewHolder(view);
		}
		return viewHolder;
	}

	public final void setList(List<ReGoodsBean.ItemDTO> items) {
		ISurgeon iSurgeon = $surgeonFlag;

		if (InstrumentAPI.support(iSurgeon, "1")) {
			iSurgeon.surgeon$dispatch("1", new Object[]{this, items});
			return;
		}

		this.items = items;
		// notifyDataSetChanged makes RecyclerView ask getItemCount again and rebind the visible
		// cells.
		notifyDataSetChanged();
	}

	public final void setOnItemClickListener(OnItemClickListener itemClickListener) {
		ISurgeon iSurgeon = $surgeonFlag;

		if (InstrumentAPI.support(iSurgeon, "2")) {
			iSurgeon.surgeon$dispatch("2", new Object[]{this, itemClickListener});
			return;
		}

		this.itemClickListener = itemClickListener;
	}

	/**
	 * Looks up the image and title views once for each inflated cell.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public final AlibabaImageView imageView;
		public final TextView titleView;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);

			imageView = itemView.findViewById(R.id.iv_goods_item_re);
			titleView = itemView.findViewById(R.id.tv_goods_item_re);
		}
	}

}
