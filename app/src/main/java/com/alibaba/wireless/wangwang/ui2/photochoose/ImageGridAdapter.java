/*
 * Feeds a grid of images in which each cell shows a thumbnail with a tappable selection mark, or a
 * camera cell when the item's path is "CAMERA_ITEM". Selection is held twice, as an ordered list
 * and as a map keyed by path. select, unSelect and the mark's click handler update both, and
 * bindData reads the map to draw each mark. Thumbnails are requested from LocalPhotoLoader only
 * once setItemSize has given a positive cell size. Each accepted tap reports the whole selected
 * list through IndicatorClick and refreshes the grid.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片选择列表适配器
 *
 */
public class ImageGridAdapter extends BaseAdapter {

    private boolean showSelectIndicator = true;
    private List<Image> mImages = new ArrayList<Image>();
    /**
     * Kept in step with mSelectedHash: the list keeps selection order, and the map answers the
     * per-cell is-selected check by path.
     */
    private ArrayList<Image> mSelectedImages = new ArrayList<Image>();
    private HashMap<String, Image> mSelectedHash = new HashMap<String, Image>();

    private LayoutInflater mInflater;

    /**
     * Fills the parent until setItemSize replaces it with square params.
     */
    private AbsListView.LayoutParams mItemLayoutParams;
    private int mItemSize;
    private boolean mIsLoad = true;
    private Context mContext;
    private IndicatorClick mIndicatorClick;
    private Image mCameraItem;

    public ImageGridAdapter(Activity context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
    }

    public void setIndicatorClick(IndicatorClick indicatorClick) {
        this.mIndicatorClick = indicatorClick;
    }

    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }

    public void select(Image image) {
        // A path that is already selected is ignored, so no duplicates enter either collection.
        if (!mSelectedHash.containsKey(image.mPath)) {
            mSelectedHash.put(image.mPath, image);
            mSelectedImages.add(image);
            notifyDataSetChanged();
        }

    }

    public void unSelect(Image image) {
        if (mSelectedHash.containsKey(image.mPath)) {
            mSelectedHash.remove(image.mPath);
            // List removal goes through Image.equals, which matches by path.
            mSelectedImages.remove(image);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's selection.
     */
    public ArrayList<Image> getAllSelect() {
        return mSelectedImages;
    }

    public HashMap<String, Image> getAllSelectHash() {
        return mSelectedHash;
    }

    /**
     * The cast holds only while the list stored by setData is an ArrayList.
     */
    public ArrayList<Image> getGridData() {
        return (ArrayList<Image>) mImages;
    }

    public void setData(List<Image> images) {
        // A non-empty list is kept by reference. Null or empty clears the currently held list in
        // place, and that list may be one a caller passed in earlier.
        if (images != null && images.size() > 0) {
            mImages = images;
        } else {
            mImages.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 调整视图高度
     *
     * @param columnWidth
     */
    public void setItemSize(int columnWidth) {
        // Refreshes only when the size changes. A column width of 240 yields 240 by 240 cells, and
        // the same size is passed to thumbnail requests.
        if (mItemSize != columnWidth) {
            mItemSize = columnWidth;
            mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Image getItem(int i) {
        return mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Log.i("ImageGridAdapter", "position  " + i);
        ViewHolde holde;
        // Reuses recycled cells through the holder stored in the view tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.wave_list_item_image, viewGroup, false);
            holde = new ViewHolde(view);
            view.setTag(holde);
        } else {
            holde = (ViewHolde) view.getTag();
        }
        // The camera cell hides the selection mark and skips bindData, so it loads no thumbnail.
        if (mImages.get(i).mPath.equals("CAMERA_ITEM")) {
            holde.cameraView.setVisibility(View.VISIBLE);
            holde.indicatorlayout.setVisibility(View.GONE);
        } else {
            holde.indicatorlayout.setVisibility(View.VISIBLE);
            holde.cameraView.setVisibility(View.GONE);
            holde.bindData(getItem(i));

        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
        // Square params are reapplied only when the cell's height differs from the current size.
        if (lp.height != mItemSize) {
            view.setLayoutParams(mItemLayoutParams);
        }

        return view;
    }

    class ViewHolde {
        ImageView image;
        View indicatorlayout;
        ImageView indicatorimage;
        View coverview;
        View cameraView;

        ViewHolde(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            indicatorlayout = view.findViewById(R.id.checklayout);
            indicatorimage = (ImageView) view.findViewById(R.id.checkmark);
            coverview = view.findViewById(R.id.cover_view);
            cameraView = view.findViewById(R.id.camera_view);
        }

        void bindData(final Image data) {
            if (data == null) {
                return;
            }
            // 处理单选和多选状态
            if (showSelectIndicator) {
                if (mSelectedHash.containsKey(data.mPath)) {
                    indicatorimage.setImageResource(R.drawable.wave_check2);
                    coverview.setVisibility(View.VISIBLE);
                } else {
                    indicatorimage.setImageResource(R.drawable.wave_check1);
                    coverview.setVisibility(View.GONE);
                }
            } else {
                indicatorlayout.setVisibility(View.GONE);
            }
            Log.i("ImageGridAdapter", data.mPath);
            // At size 0, before setItemSize, no request is made and the cell keeps whatever image
            // it already had.
            if (mItemSize > 0) {
                Request reauest = new Request.Builder(data.mPath, R.drawable.wave_default_error).setBitmapType(Request.THUMB)
                        .resize(mItemSize, mItemSize)
                        .build();
                LocalPhotoLoader.getInstance().intoView(image, reauest);
            }
            // Set anew on each bind so the handler acts on the image now shown in this recycled
            // cell.
            indicatorlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedHash.containsKey(data.mPath)) {
                        mSelectedImages.remove(data);
                        mSelectedHash.remove(data.mPath);

                    } else {
                        // Adding is refused when it would pass the limit. With a limit of 9 and 9
                        // selected, 9 + 1 > 9 shows the toast and returns before the callback and
                        // the refresh.
                        if (mSelectedImages.size() + 1 > PhotoUrlStatic.getInstance().getLastNum()) {
                            TopicLocaL.showMaxToast(mContext);
                            return;
                        }
                        if (!mSelectedHash.containsKey(data.mPath)) {
                            mSelectedImages.add(data);
                            mSelectedHash.put(data.mPath, data);
                        }

                    }
                    // Receives the live selected list after each accepted toggle.
                    if (mIndicatorClick != null) {
                        mIndicatorClick.onIndicatorClick(mSelectedImages);
                    }
                    notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * Passes the flag to LocalPhotoLoader and refreshes only when enabling, so visible cells ask
     * for their thumbnails again.
     */
    public void loadBitmap(boolean isload) {
        this.mIsLoad = isload;
        LocalPhotoLoader.getInstance().setStartLoading(isload);
        if (mIsLoad) {
            notifyDataSetChanged();
        }

    }

    interface IndicatorClick {
        void onIndicatorClick(ArrayList<Image> imagelist);
    }

}
