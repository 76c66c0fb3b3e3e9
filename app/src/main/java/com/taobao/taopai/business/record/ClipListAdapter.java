/*
 * Shows a thumbnail row for each video track in VideoListModel and marks the model's current item
 * with the activated state. Clicking a row sets the model's current item by stable id. When the
 * model reports property 13, the adapter refreshes the newly current row and the previously
 * selected one. Each bind starts an async thumbnail request and disposes the holder's earlier one.
 */
package com.taobao.taopai.business.record;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ViewHolder>
{
	/**
	 * Last position known to be selected; it stays -1 until a selected row is bound or a selection
	 * is reported.
	 */
	private int selectedPosition = -1;

	private final VideoListModel model;

	private final Thumbnailer thumbnailer;

	private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
		@Override
		public void onPropertyChanged(Observable sender, int propertyId)
		{
			switch (propertyId) {
				case 13:
					onItemSelected();
					break;
			}
		}
	};

	public ClipListAdapter(VideoListModel model, Thumbnailer thumbnailer)
	{
		// Stable ids from the model let ViewHolder.getItemId map a click back to the track.
		setHasStableIds(true);
		this.model = model;
		this.thumbnailer = thumbnailer;
		model.addOnPropertyChangedCallback(onPropertyChanged);
	}

	@Override
	public long getItemId(int position)
	{
		return this.model.getItemId(position);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.taopai_item_preview_thumb, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position)
	{
		VideoTrack track = this.model.getItem(position);
		holder.onBind(this.thumbnailer, track);
		final boolean isSelected = this.model.isPositionSelected(position);
		holder.itemView.setActivated(isSelected);
		if (isSelected) {
			this.selectedPosition = position;
		}
	}

	@Override
	public int getItemCount()
	{
		return this.model.getItemCount();
	}

	private void onItemSelected()
	{
		// Example: previous 2 and current index 5 refreshes rows 5 and 2; with no previous (-1),
		// only the new row is refreshed.
		final int previous = this.selectedPosition;
		this.selectedPosition = this.model.getCurrentIndex();
		notifyItemChanged(this.selectedPosition);
		if (previous >= 0) {
			notifyItemChanged(previous);
		}
	}

	class ViewHolder
		extends RecyclerView.ViewHolder
		implements BiConsumer<Bitmap, Throwable>, View.OnClickListener
	{
		private Disposable task;

		private ThumbnailRequest request;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
		}

		void onBind(Thumbnailer thumbnailer, VideoTrack track) {
			// Disposing the earlier request keeps a recycled holder from receiving a thumbnail for
			// a track it no longer shows.
			if (this.task != null) {
				this.task.dispose();
				this.task = null;
			}

			this.request = new ThumbnailRequest();
			this.request.path = track.getPath();
			// The requested frame is at timestamp 0, the start of the clip.
			this.request.sizeLimit = 80;
			this.request.timestampUs = 0;

			this.task = thumbnailer.requestThumbnail(this.request)
				.subscribe(this);
		}

		/**
		 * The throwable is not checked; the view shows whatever bitmap arrives. The cast requires
		 * the item layout's root to be an ImageView.
		 */
		@Override
		public void accept(Bitmap bitmap, Throwable throwable) {
			((ImageView)this.itemView).setImageBitmap(bitmap);
		}

		@Override
		public void onClick(View v) {
			// The stable id of the bound track, which the model uses to change its current item.
			final long id = getItemId();
			ClipListAdapter.this.model.setCurrentById(id);
		}
	}
}
