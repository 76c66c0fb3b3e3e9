/*
 * Feeds a RecyclerView grid of ImageItem2 entries. Ordinary items get square image cells, and
 * items that report isTextItem get plain text cells. Selection lives in two structures kept in
 * step: an ordered list and a map keyed by item path. Both the adapter's select/unSelect methods
 * and the holder's indicator click update them, under the mMaxCount limit. Cell size is taken from
 * the GridLayoutManager the first time an image cell is created, and image loading waits until
 * that size is known. Every method, including those of the holders and listeners, first offers the
 * call to the $surgeonFlag hook.
 */
package com.alibaba.wireless.photopicker.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;

import app.image.ImageLoader2;
import app.image.ImageRequest;

import photo.ImageItem2;

import logging.GlobalFlags;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * 图片选中检测接口
	 */
	public interface IndicatorClick {
		public void onIndicatorClick(ArrayList<ImageItem2> selectedItems, int position);
	}

	/**
	 * RecyclerView item点击监听
	 */
	public interface OnRecyclerItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * Checked at the top of each method. When InstrumentAPI.support accepts it for the method's
	 * string id, the arguments go to surgeon$dispatch with this first, its result is returned
	 * where there is one, and the method's own body is skipped.
	 */
	private static transient ISurgeon $surgeonFlag;
	protected IndicatorClick mIndicatorClick;
	protected OnRecyclerItemClickListener mItemClickListener;
	protected LayoutInflater mInflater;
	protected boolean showSelectIndicator = true;
	protected List<ImageItem2> mImages = new ArrayList<ImageItem2>();

    /**
     * Selected items in the order they were chosen; mSelectedHash holds the same items keyed by
     * path. Every add or remove below changes both, so membership checks by path match this list.
     */
    protected ArrayList<ImageItem2> mSelectedImages = new ArrayList<ImageItem2>();
	protected HashMap<String, ImageItem2> mSelectedHash  = new HashMap<String,ImageItem2>();
	/**
	 * Upper bound on selections, checked in handleChooseAction; the constructor always overwrites
	 * this default.
	 */
	protected int mMaxCount = 9;

	/**
	 * Last value passed to loadBitmap, mirroring the enabled flag given to the shared
	 * ImageLoader2.
	 */
	protected boolean mIsLoad = true;
	protected Activity mContext;
	/**
	 * Side length in pixels of one square image cell. It stays 0 until the first image cell is
	 * created, and loadImage loads nothing while it is 0.
	 */
	protected int mItemSize;
	protected ImageService imageService;
	protected GridLayoutManager gridLayoutManager;
	public ImageGridAdapter(Activity context, int maxCount,GridLayoutManager gridLayoutManager) {
		this.imageService = ServiceLocator.get(ImageService.class);
		this.mContext = context;
		this.mMaxCount = maxCount;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridLayoutManager = gridLayoutManager;
	}

    /**
     * RecyclerView 数据部分
     */
    public void addData(List<ImageItem2> data) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")){
            surgeon.surgeon$dispatch("10", new Object[]{this, data});
            return;
        }
        // A null or empty list is ignored. New items are appended after the current ones, so with
        // 10 items shown and 5 added, only positions 10 to 14 are reported as inserted.
        if (data != null && data.size() > 0) {
            int position = mImages.size();
            mImages.addAll(data);
            notifyItemRangeInserted(position, data.size());
        }
    }

	public ArrayList<ImageItem2> getAllSelect() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			return (ArrayList<ImageItem2>) surgeon.surgeon$dispatch("6", new Object[]{this});
		}
		// Returns the live list, not a copy, so callers see later selection changes and their
		// edits alter the adapter's state.
		return mSelectedImages;
	}

	public HashMap<String, ImageItem2> getAllSelectHash() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "7")) {
				return (HashMap<String, ImageItem2>) surgeon.surgeon$dispatch("7", new Object[]{this});
			}
			return mSelectedHash;
		}

	public ArrayList<ImageItem2> getGridData() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "8")){
			return (ArrayList<ImageItem2>) surgeon.surgeon$dispatch("8", new Object[]{this});
		}
		// The cast succeeds only while mImages is an ArrayList; setData stores whatever List the
		// caller passes.
		return (ArrayList<ImageItem2>) mImages;
	}

    /**
     * 实例化ImageViewHolder类
     */
    public ImageViewHolder getImageViewHolder(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")){
            return (ImageViewHolder) surgeon.surgeon$dispatch("13", new Object[]{this, view});
        }
        return new ImageViewHolder(view);
    }

    public ImageItem2 getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")){
            return (ImageItem2) surgeon.surgeon$dispatch("11", new Object[]{this, position});
        }
        return mImages.get(position);
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "17")){
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return mImages.size();
    }

    @Override
    public long getItemId(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")){
            return (Long) surgeon.surgeon$dispatch("16", new Object[]{this, position});
        }
        // Ids are simply positions, so an id follows the slot, not the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")){
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{this, position});
        }
        // View type 1 selects the text layout and TextViewHolder in onCreateViewHolder; every
        // other item is type 0, an image cell.
        if(getItem(position).isTextItem()){
           return 1;
        }
        return 0;
    }

    public void loadBitmap(boolean isMoving) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "18")){
            surgeon.surgeon$dispatch("18", new Object[]{this, isMoving});
            return;
        }
        // A true value enables the shared ImageLoader2 and rebinds every cell so images load.
        // False only disables loading and leaves current cells as they are.
        mIsLoad = isMoving;
        ImageLoader2.getInstance().setEnabled(mIsLoad);
        if (mIsLoad) notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")){
            surgeon.surgeon$dispatch("14", new Object[]{this, holder, position});
            return;
        }
        if(holder instanceof ImageViewHolder){
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ImageItem2 item = mImages.get(position);
            // The item whose path is CAMERA_ITEM shows the camera view without a selection
            // indicator. It is never passed to bindData, so it gets no image load and no indicator
            // listener.
            if (item.path.equals("CAMERA_ITEM")) {
                imageViewHolder.cameraView.setVisibility(View.VISIBLE);
                imageViewHolder.indicatorlayout.setVisibility(View.GONE);
            } else {
                imageViewHolder.indicatorlayout.setVisibility(View.VISIBLE);
                imageViewHolder.cameraView.setVisibility(View.GONE);
                imageViewHolder.bindData(getItem(position), position);
            }
        }
        else if(holder instanceof TextViewHolder){
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            ImageItem2 item = getItem(position);
            // Text items display their path string as the cell text.
            textViewHolder.textView.setText(item.path);
        }

    }

    /**
     * 加载视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")){
            return (RecyclerView.ViewHolder) surgeon.surgeon$dispatch("12", new Object[]{this, parent, viewType});
        }
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.wave_list_item_image, parent, false);
            viewHolder = getImageViewHolder(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Cells are square: height equals grid width divided by span count, e.g. 1080 px over
            // 4 spans gives 270 px. Only the first image cell sets mItemSize, so a later change in
            // grid width resizes new cells but not the load size.
            lp.height = gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount();
            if (mItemSize == 0) {
                mItemSize = lp.height;
            }
            view.setLayoutParams(lp);
        } else {
            View view = mInflater.inflate(R.layout.wave_list_item_text, parent, false);
            viewHolder = new TextViewHolder(view);
        }
        return viewHolder;
    }

	public void select(ImageItem2 imageItem) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, imageItem});
			return;
		}
		// Does nothing if an item with the same path is already selected. Otherwise both selection
		// structures grow and the whole grid rebinds so the indicators refresh.
		if (!mSelectedHash.containsKey(imageItem.path)) {
			mSelectedHash.put(imageItem.path, imageItem);
			mSelectedImages.add(imageItem);
			notifyDataSetChanged();
		}
	}

	/**
	 * 刷新数据部分
	 */
	public void setData(List<ImageItem2> data) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			surgeon.surgeon$dispatch("9", new Object[]{this, data});
			return;
		}
		// A non-empty list replaces mImages by reference, so later changes the caller makes to it
		// show up here. Null or empty clears the current list in place, which also empties a list
		// a caller passed in an earlier call.
		if (data != null && data.size() > 0) {
			mImages = data;
		} else {
			mImages.clear();
		}
		notifyDataSetChanged();
	}

    /**
     * 设置 点击 监听
     */
	public void setIndicatorClick(IndicatorClick indicatorClick) {

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{this, indicatorClick});
            return;
		}
		mIndicatorClick = indicatorClick;
	}

    /**
     * 设置点击事件
     */
	public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, itemClickListener});
            return;
        }
		mItemClickListener = itemClickListener;
	}

	public void showSelectIndicator(boolean b) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "3")){
			surgeon.surgeon$dispatch("3", new Object[]{this, b});
			return;
		}
		// Only read in updateChooseState, so the change shows on cells bound afterwards; no
		// refresh is triggered here.
		showSelectIndicator = b;
	}

	public void unSelect(ImageItem2 imageItem) {

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "5")){
			surgeon.surgeon$dispatch("5", new Object[]{this, imageItem});
			return;
		}
		// Ignored when the path is not selected. The map entry is dropped by path, but the list
		// entry by List.remove(Object), which matches through ImageItem2's equals.
		if (mSelectedHash.containsKey(imageItem.path)) {
			mSelectedHash.remove(imageItem.path);
			mSelectedImages.remove(imageItem);
			notifyDataSetChanged();
		}
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder{
		private static transient ISurgeon $surgeonFlag;
		protected AlibabaImageView image;
		protected ImageView localImage;
		protected View indicatorlayout;
		protected ImageView indicatorimage;
		protected View cameraView;
		public ImageViewHolder(View itemView) {
			super(itemView);
			image = (AlibabaImageView) itemView.findViewById(R.id.image);
			localImage = (ImageView) itemView
					.findViewById(R.id.local_image);
			indicatorlayout = itemView.findViewById(R.id.checklayout);
			indicatorimage = (ImageView) itemView.findViewById(R.id.checkmark);
			cameraView = itemView.findViewById(R.id.camera_view);
			// The listener is read from the adapter at click time, so setItemClickListener works
			// even after holders exist. getAdapterPosition can return RecyclerView.NO_POSITION
			// while the adapter is mid-update.
			itemView.setOnClickListener(new View.OnClickListener() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onClick(View v) {
					ISurgeon surgeon = $surgeonFlag;
					if(InstrumentAPI.support(surgeon, "1")){
						surgeon.surgeon$dispatch("1", new Object[]{this, v});
						return;
					}
					ImageGridAdapter thisAdapter = ImageViewHolder.this.getAdapter();
					OnRecyclerItemClickListener clickListener = thisAdapter.mItemClickListener;
					if (clickListener != null) {
						clickListener.onItemClick(v,getAdapterPosition());
					}
				}
			});
		}


		final ImageGridAdapter getAdapter(){
			return ImageGridAdapter.this;
		}
		private void loadImage(ImageItem2 imageItem) {

			ISurgeon surgeon = $surgeonFlag;
			if(InstrumentAPI.support(surgeon, "3")){
				surgeon.surgeon$dispatch("3", new Object[]{this, imageItem});
				return;
			}
			if (mItemSize > 0) {
				if (imageItem.path.contains("http://")
						|| imageItem.path.contains("https://")) {
					// 网络图片加载
					if (image.getVisibility() != View.VISIBLE)
						image.setVisibility(View.VISIBLE);
					if (localImage.getVisibility() != View.GONE)
						localImage.setVisibility(View.GONE);
					imageService.bindImage(image, imageItem.path,
							R.drawable.wave_default_error, mItemSize, mItemSize);
				} else {
					// 本地图片加载
					if (image.getVisibility() != View.GONE)
						image.setVisibility(View.GONE);
					if (localImage.getVisibility() != View.VISIBLE)
						localImage.setVisibility(View.VISIBLE);
		            try {
                        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder(imageItem.path, R.drawable.wave_default_error).setImageType(2);
                        ImageRequest req = builder.setSize(mItemSize, mItemSize).build();
                        ImageLoader2.getInstance().displayImage(localImage, req);
                    } catch (Exception ex) {
                        if (GlobalFlags.isDebuggable()) {
                            throw ex;
                        }
                    }

				}
			}
		}

		/**
		 * bindData:data 绑定 .
		 */
		public void bindData(final ImageItem2 item, final int position) {

			ISurgeon surgeon = $surgeonFlag;
			if(InstrumentAPI.support(surgeon, "1")){
				surgeon.surgeon$dispatch("1", new Object[]{this, item, position});
				return;
			}
			if (item == null) {
				return;
			}
			// Indicator state is set before the image load. A null item leaves the cell's previous
			// views and listener unchanged.
			updateChooseState(item);
			loadImage(item);
			// A new listener is set on each bind and captures this bind's item and position, so a
			// click uses those values even if the list has shifted since.
			indicatorlayout.setOnClickListener(new View.OnClickListener() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onClick(View v) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon1, "1")){
                        surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
					handleChooseAction(item, position);
				}
			});
		}

		public void handleChooseAction(ImageItem2 item, int position){

			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "2")) {
				surgeon.surgeon$dispatch("2", new Object[]{this, item, position});
				return;
			}
			//如果已经包含了已经选中了, 取消选中
			if (mSelectedHash.containsKey(item.path)) {
				mSelectedImages.remove(item);
				mSelectedHash.remove(item.path);
			} else{
				//判断是否大于最大值, 如果是, 提示窗口
				if(mSelectedImages.size() + 1 > mMaxCount){
					PhotoPickLauncher.showMaxPhotosWarning(mContext, mMaxCount);
					return;
				}
				//判断是否包含在选中的列表中
				if(!mSelectedHash.containsKey(item.path)){
					mSelectedImages.add(item);
					mSelectedHash.put(item.path, item);
				}
			}
			// The callback receives the live selection list, not a copy, and the position captured
			// at bind time.
			if (mIndicatorClick != null) {
				mIndicatorClick.onIndicatorClick(mSelectedImages, position);
			}
			// Only this cell's indicator is redrawn; other cells are not rebound.
			updateChooseState(item);
		}

		public void updateChooseState(ImageItem2 item){
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "4")) {
				surgeon.surgeon$dispatch("4", new Object[]{this, item});
				return;
			}
			// onBindViewHolder makes the indicator layout visible before calling bindData, so this
			// branch must run after that to hide the layout again when indicators are off.
			if (showSelectIndicator) {
				if (mSelectedHash.containsKey(item.path)) {
					indicatorimage.setImageResource(R.drawable.photo_pick_selected);
				} else {
					indicatorimage.setImageResource(R.drawable.photo_pick_nomral);
				}
			} else{
				indicatorlayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Holder for view type 1; onBindViewHolder fills its text view with the item's path.
	 */
	public class TextViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.photo_text);
        }
    }
}
