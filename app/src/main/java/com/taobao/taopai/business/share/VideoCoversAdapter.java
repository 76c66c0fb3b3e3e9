/*
 * RecyclerView adapter that shows candidate cover frames, each a CoverData with a frame time, an
 * optional bitmap and a selected flag. Bitmaps arrive later through setBitmap, which does not
 * notify; the adapter redraws the whole list when scrolling stops, so frames that arrived
 * meanwhile appear. Tapping a cover that shows a live bitmap moves the selection through
 * selectCover. Each bind of the selected cover reports its bitmap and frame time to the
 * OnCoverSelectedListener. The ImageView's tag records which CoverData first supplied its bitmap.
 */
package com.taobao.taopai.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.logging.Log;

import java.util.List;

public class VideoCoversAdapter extends RecyclerView.Adapter<VideoCoversAdapter.CoverImageViewHolder> {
    private static final String TAG = "VideoCover";

    private Context mContext;
    private RecyclerView mRecyclerView;

    private List<CoverData> mCoverDataList;
    private OnItemClickListener mOnItemClickListener;
    private OnCoverSelectedListener mOnCoverSelectedListener;

    private boolean isScrolling;


    public VideoCoversAdapter(final RecyclerView recyclerView, List<CoverData> coverDataList) {
        mContext = recyclerView .getContext();

        mRecyclerView = recyclerView;
        mCoverDataList = coverDataList;

        // The full refresh on SCROLL_STATE_IDLE rebinds every visible holder, which picks up
        // bitmaps stored through setBitmap since the last bind.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        // 在滚动停止的时候，刷新列表
                        notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = false;
                        break;
                    default:

                        break;
                }
            }
        });
    }

    @NonNull
    @Override
    public CoverImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.taopai_listitem_video_cover, parent, false);
        return new CoverImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CoverImageViewHolder holder, int position) {
        Log.e(TAG, "[onBindViewHolder]position: " + position);

        // A first bind with a bitmap sets both the image and the tag. A later bind with a
        // different frame time swaps only the bitmap and keeps the old tag. A first bind without a
        // bitmap leaves the view empty until a rebind after setBitmap.
        CoverData coverData = mCoverDataList.get(position);
        // 如果 ImageView 没有被设置过, 才需要进行图片的设置
        CoverData cached = (CoverData) holder.mImageView.getTag();
        if (cached == null && coverData.coverBitmap != null) {
            Log.e(TAG, "[onBindViewHolder] ImageView has not been set before");
            holder.mImageView.setImageBitmap(coverData.coverBitmap);
            holder.mImageView.setTag(coverData);
        } else if (cached != null && cached.mFrameTimeMs != coverData.mFrameTimeMs) {
            Log.e(TAG, "[onBindViewHolder] ImageView has been set before, but not the same frame timestamp.");
            holder.mImageView.setImageBitmap(coverData.coverBitmap);
        }

        // ViewHolder Click Callback.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because it may differ from the bound one. The
                // item listener fires even when the cover cannot then be selected.
                int pos = holder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
                // only if ImageView has been set truly
                BitmapDrawable drawable = (BitmapDrawable) holder.mImageView.getDrawable();
                if (drawable == null || drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                    return;
                }
                selectCover(pos);
            }
        });

        // cover selected status for user behavior.
        holder.setSelected(coverData.mSelected);
        // cover selected status for processing stage(的封面)
        if (mOnCoverSelectedListener != null) {
            // Every bind of the selected item, including each refresh from selectCover or from
            // scroll idle, notifies the listener again, so it can receive the same cover several
            // times.
            if (coverData.mSelected) {
                // ImageView has been set truly
                BitmapDrawable drawable = (BitmapDrawable) holder.mImageView.getDrawable();
                if (drawable == null || drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                    return;
                }
                if (drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                    return;
                }
                mOnCoverSelectedListener.onCoverSelect(drawable.getBitmap(), coverData.mFrameTimeMs);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mCoverDataList == null ? 0 : mCoverDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type. RecyclerView then reuses a
        // holder only for the same position, so the tag check in onBindViewHolder compares frames
        // of one item.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener onCoverSelectedListener) {
        this.mOnCoverSelectedListener = onCoverSelectedListener;
    }

    public void setCoverDataList(List<CoverData> coverDataList) {
        mCoverDataList = coverDataList;
    }

    public List<CoverData> getCoverDataList() {
        return mCoverDataList;
    }

    /**
     * Out-of-range positions are ignored, and the list must not be null. A view that has not yet
     * shown a bitmap picks this one up on its next rebind.
     */
    public void setBitmap(int position, Bitmap bitmap) {
        if (position < 0 || position >= mCoverDataList.size()) {
            return;
        }

        CoverData coverData = mCoverDataList.get(position);
        coverData.coverBitmap = bitmap;
    }

    // Cover选中态切换
    public void selectCover(int newPosition) {
        // An index at or beyond the size leaves the selection as it is. A negative one, such as -1
        // from getLayoutPosition, matches no item, so every flag is cleared.
        if (mCoverDataList == null || mCoverDataList.size() <= newPosition) {
            return;
        }

        for (int i = 0; i < mCoverDataList.size(); i++) {
            CoverData coverData = mCoverDataList.get(i);
            if (i == newPosition) {
                coverData.mSelected = true;
            } else {
                coverData.mSelected = false;
            }
        }

        // The full refresh rebinds both the old and the new selected item; for the new one this
        // can also fire OnCoverSelectedListener.
        notifyDataSetChanged();
    }

    /**
     * ViewHolder Click Callback
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     *
     * Cover选中态改变通知
     *
     * @see CoverData#mSelected
     */
    public interface OnCoverSelectedListener {
        void onCoverSelect(Bitmap bitmap, long frameTimestamp);
    }

    /**
     * Per-frame model: mFrameTimeMs is fixed, while the selection and the bitmap change in place.
     */
    public static class CoverData {
        /**
         * 是否选中
         */
        boolean mSelected;
        /**
         * 封面帧时刻
         */
        final long mFrameTimeMs;

        public Bitmap coverBitmap;

        public CoverData(long frameTimeMs, boolean selected) {
            this.mFrameTimeMs = frameTimeMs;
            this.mSelected = selected;
        }
    }

    public static class CoverImageViewHolder extends RecyclerView.ViewHolder {
        private View mSelectedIndicator;
        private ImageView mImageView;

        CoverImageViewHolder(View itemView) {
            super(itemView);
            mSelectedIndicator = itemView.findViewById(R.id.fl_taopai_share_covers_current_cover_container);
            mImageView = (ImageView) itemView.findViewById(R.id.img_taopai_share_covers_current_cover);
        }

        public void setSelected(boolean select) {
            mSelectedIndicator.setSelected(select);
            mImageView.setSelected(select);
        }
    }
}
