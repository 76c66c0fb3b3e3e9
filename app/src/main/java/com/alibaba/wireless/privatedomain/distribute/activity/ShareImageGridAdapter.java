/*
 * Adapts the photo-picker grid for share picking, keeping three selection records in step: the map
 * mSelectedHash keyed by image.key, the ordered list mSelectedImages, and the selected flag on the
 * matching entry of mImages. select and unSelect change the selection from code and redraw the row
 * they touch. The inner holder handles taps itself: it toggles selection, refuses a second image
 * with an already chosen key, enforces mMaxCount, reports the whole selection to mIndicatorClick
 * and redraws the indicator.
 */
package com.alibaba.wireless.privatedomain.distribute.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;
import com.alibaba.wireless.util.ToastUtils;

import photo.ImageItem2;

public class ShareImageGridAdapter extends ImageGridAdapter {

    public ShareImageGridAdapter(Activity mContext, int mMaxCount, GridLayoutManager gridManager) {
        super(mContext, mMaxCount, gridManager);

    }

    @Override
    public ImageViewHolder getImageViewHolder(View itemView) {
        return new ImageViewHolderProxy(itemView);
    }

    @Override
    public void select(ImageItem2 image) {
        // An image whose key is already chosen is ignored. If no equal item is found in mImages,
        // the image still enters both collections but no row is redrawn or flagged.
        if (!mSelectedHash.containsKey(image.key)) {
            mSelectedHash.put(image.key, image);
            mSelectedImages.add(image);
            for (int i=0;i < mImages.size(); i++) {
                // Matching here uses equals, not key, and the return stops at the first equal row,
                // so later duplicates keep their old flag.
                if (mImages.get(i).equals(image)) {
                    notifyItemChanged(i);
                    mImages.get(i).selected = true; //如果不设置正确的selected属性，无法还原
                    return;
                }
            }
        }
    }

    @Override
    public void unSelect(ImageItem2 image) {
        // Only a chosen key is undone; the list removal uses equals, so an equal but different
        // instance is still removed.
        if (mSelectedHash.containsKey(image.key)) {
            mSelectedHash.remove(image.key);
            mSelectedImages.remove(image);
            for (int i=0;i < mImages.size(); i++) {
                if (mImages.get(i).equals(image)) { //equals的关键方法
                    notifyItemChanged(i);
                    mImages.get(i).selected = false;
                    return;
                }
            }
        }
    }


    public class ImageViewHolderProxy extends ImageGridAdapter.ImageViewHolder {

        public ImageViewHolderProxy(View itemView) {
            super(itemView);
        }

        @Override
        public void handleChooseAction(ImageItem2 item, int position) {
            // Key chosen but this item not flagged means another item with the same key holds the
            // selection, so the tap only shows a toast.
            if (ShareImageGridAdapter.this.mSelectedHash.containsKey(item.key)) {
                if (!item.selected) { //不处理重复选择
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "已选择相同图片", false);
                    return;
                }
                ShareImageGridAdapter.this.mSelectedImages.remove(item);
                ShareImageGridAdapter.this.mSelectedHash.remove(item.key);
                item.selected = false;
            } else {
                // Adding must stay within mMaxCount: with a max of 9 and 9 chosen, 1 + 9 > 9 shows
                // the warning and nothing changes.
                if (1 + ShareImageGridAdapter.this.mSelectedImages.size() > ShareImageGridAdapter.this.mMaxCount) {   //超出能选的最大数目
                    PhotoPickLauncher.showMaxPhotosWarning(ShareImageGridAdapter.this.mContext, ShareImageGridAdapter.this.mMaxCount);
                    return;
                }
                if (!ShareImageGridAdapter.this.mSelectedHash.containsKey(item.key)) {
                    ShareImageGridAdapter.this.mSelectedImages.add(item);
                    ShareImageGridAdapter.this.mSelectedHash.put(item.key, item);
                    item.selected = true;
                }
            }
            // Reached after both select and deselect, never after the early returns; the listener
            // gets the full current list and the tapped position.
            if (ShareImageGridAdapter.this.mIndicatorClick != null) {
                ShareImageGridAdapter.this.mIndicatorClick.onIndicatorClick(ShareImageGridAdapter.this.mSelectedImages, position);
            }
            updateChooseState(item);
        }

        @Override
        public void updateChooseState(ImageItem2 item) {
            // The indicator image follows item.selected; when indicators are off the whole
            // indicator layout is hidden instead.
            if (ShareImageGridAdapter.this.showSelectIndicator) {
                if (item.selected) {
                    indicatorimage.setImageResource(R.drawable.photo_pick_selected);
                } else {
                    indicatorimage.setImageResource(R.drawable.photo_pick_nomral);
                }
            } else {
                indicatorlayout.setVisibility(View.GONE);
            }
        }
    }
}
