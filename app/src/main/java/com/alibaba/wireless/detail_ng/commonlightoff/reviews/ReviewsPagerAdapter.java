/*
 * Feeds a ViewPager with one full-screen page per ReviewsItem, each a DragDismissLayout filled by
 * the ImagePageItem that the MediaPageManager holds for the same position. The count is exactly
 * the list size, and positions index the list directly with no wrap-around. More reviews are
 * appended through addItems, and because getItemPosition answers POSITION_NONE, each such call
 * rebuilds every live page. Before binding, each item is flagged with reviewsLightOff. A long
 * press opens an image menu from openPreview, and zoom changes go to the scale listener.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.reviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

import app.bigimage.ImagePageItem;
import app.bigimage.ItemHolder;
import app.bigimage.MediaPageManager;

import app.url.BlackPicActionMenu;

public final class ReviewsPagerAdapter extends PagerAdapter {

    /**
     * Static hook consulted first by each method; if InstrumentAPI supports it for the method's
     * key, surgeon$dispatch receives the arguments instead of the local body running.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static transient ISurgeon $surgeonFlag;

    public final Context context;
    /**
     * The caller's list itself, mutated in place by addItems; getCount, instantiateItem and
     * openPreview assume it is non-null.
     */
    public final List<ReviewsItem> items;

    public int selectedIndex;

    /**
     * Provides the ImagePageItem per position and the holders for getHolderAt; pages built while
     * it is null stay empty.
     */
    public MediaPageManager itemProvider;

    /**
     * Read by attachToLayout when a page is created, so it must be set before pages are built.
     */
    public LightOffPagerAdapter.OnLightOffItemClickListener clickListener;
    /**
     * Looked up when a matrix change fires, so it may be changed at any time.
     */
    public OnImageScaleListener scaleListener;

    /**
     * Subtracted from the cap in updateImageHeight; zero or less makes that method return without
     * touching imageHeight.
     */
    public int reservedWidth = 0;
    public final int screenWidth = DensityUtil2.getScreenWidth();
    public final int reservedHeight = DensityUtil2.getStatusBarHeight();
    public int imageHeight = 0;

    public boolean ratioEnabled = false;

    public final ImageService imageService = ServiceLocator.get(ImageService.class);

    public ReviewsPagerAdapter(ArrayList<ReviewsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setReservedWidth(int reservedWidth) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, reservedWidth});
        } else {
            this.reservedWidth = reservedWidth;
        }
    }

    /**
     * Base height is the screen width, or 4/3 of it with ratioEnabled, capped at
     * 2*(4*screenWidth/9 - statusBar - reservedWidth) in integer math. Example with ratio off:
     * width 720, status bar 48, reservedWidth 60: height 720, cap 2*(320-48-60) = 424, so
     * imageHeight is 424.
     */
    public void updateImageHeight() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        if (this.reservedWidth <= 0) {
            return;
        }

        final int height;
        if (ratioEnabled) {
            height = 4 * DensityUtil2.getScreenWidth() / 3;
        } else {
            height = DensityUtil2.getScreenWidth();
        }

        // Compared with the stored, possibly capped value, so a capped result is recomputed on the
        // next call.
        if (height == this.imageHeight) {
            return;
        }
        this.imageHeight = height;

        final int maxHeight = 2 * (4 * this.screenWidth / 9 - this.reservedHeight - this.reservedWidth);

        if (this.imageHeight > maxHeight) {
            this.imageHeight = maxHeight;
        }
    }

    public void setRatioEnabled(boolean ratioEnabled) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, ratioEnabled});
        } else {
            this.ratioEnabled = ratioEnabled;
        }
    }

    @SuppressWarnings("unchecked")
    public <F extends ItemHolder> F getHolderAt(final int index) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (F)surgeon.surgeon$dispatch("12", new Object[]{this, index});
        }

        if (index <= -1 || index >= this.items.size()) {
            return null;
        } else {
            return (F) this.itemProvider.getEntry(index);
        }
    }

    public void setItemProvider(MediaPageManager itemProvider) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, itemProvider});
        } else {
            this.itemProvider = itemProvider;
        }
    }

    public void setClickListener(LightOffPagerAdapter.OnLightOffItemClickListener clickListener) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, clickListener});
        } else {
            this.clickListener = clickListener;
        }
    }

    public void setScaleListener(OnImageScaleListener scaleListener) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, scaleListener});
        } else {
            this.scaleListener = scaleListener;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, selectedIndex});
        } else {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * Appends a batch to the shared list; addAll throws on a null gatherItems, and when items is
     * null the batch is dropped without notifying.
     */
    public void addItems(ArrayList<ReviewsItem> gatherItems) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, gatherItems});
        } else {
            if (this.items != null) {
                this.items.addAll(gatherItems);
                // With POSITION_NONE from getItemPosition, this rebuilds every page the pager
                // holds, not only the new ones.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (int)surgeon.surgeon$dispatch("13", new Object[]{this});
        }

        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (boolean)surgeon.surgeon$dispatch("14", new Object[]{this, view, object});
        }

        return view.equals(object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (int)surgeon.surgeon$dispatch("15", new Object[]{this, object});
        }

        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon.surgeon$dispatch("9", new Object[]{this, container, position});
        }

        final DragDismissLayout dragDismissLayout =
                (DragDismissLayout)LayoutInflater.from(container.getContext())
                        .inflate(R.layout.od_ng_item_media_show, container, false);

        final PageItem item = this.items.get(position);

        final ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "10")) {
            surgeon2.surgeon$dispatch("10", new Object[]{this, position, dragDismissLayout, item});
        } else {
            // With no provider the blank layout is still added and returned.
            if (this.itemProvider != null && dragDismissLayout != null) {
                final ImagePageItem pageItem = this.itemProvider.getImageItem(position);

                if (pageItem != null) {
                    final ReuseImageView imageView = pageItem.getImageView();
                    final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    frameLayoutParams.gravity = Gravity.TOP;
                    if (imageView != null) {
                        final int topOffset = (DensityUtil2.getScreenWidth() - this.imageHeight) / 2;
                        FrameLayout.LayoutParams layoutParams;
                        // Keeps the image view's existing params, which must be
                        // FrameLayout.LayoutParams, or creates match-parent ones; only the bottom
                        // margin is reset before reapplying.
                        if (imageView.getLayoutParams() != null) {
                            layoutParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                        } else {
                            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        }
                        layoutParams.bottomMargin = 0;
                        imageView.setLayoutParams(layoutParams);

                        // The click listener is read here, at page creation.
                        pageItem.attachToLayout(hashCode(), dragDismissLayout, frameLayoutParams, clickListener, position);
                        // Set on the shared item before bindPage so binding sees it; the flag
                        // stays set on that item afterwards.
                        item.reviewsLightOff = true;
                        pageItem.bindPage(item);

                        // Uses the page's own position, which equals the item index here, and
                        // consumes the long press by returning true.
                        imageView.setOnLongClickListener(v -> {
                            openPreview(ReviewsPagerAdapter.this, position, imageView);
                            return true;
                        });
                        // Reports getRateScale() on each matrix change, reading scaleListener at
                        // that moment.
                        imageView.setOnMatrixChangeListener(rect -> {
                            if (scaleListener != null) {
                                scaleListener.onScale(imageView.getRateScale());
                            }
                        });
                    }
                }
            }
        }
        container.addView(dragDismissLayout, 0);

        return dragDismissLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, container, position, object});
        } else {
            container.removeView((View)object);
        }
    }

    /**
     * Selection is the pressed item's URL, but the list gathers URLs only from items with an empty
     * mediaId, so an item with a mediaId can be selected without appearing in it.
     */
    public static void openPreview(ReviewsPagerAdapter adapter, int position, View target) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{adapter, target, position});
            return;
        }

        final String selectedKey = adapter.items.get(position).mediaUrl;
        final ArrayList<String> data = new ArrayList<>(adapter.items.size());
        for (MediaItemBean temp : adapter.items) {
            if (!TextUtils.isEmpty(temp.mediaId)) {
                continue;
            }

            data.add(temp.mediaUrl);
        }
        BlackPicActionMenu.INSTANCE.buildImageMenu(adapter.context, target, selectedKey, data, Boolean.TRUE, Boolean.FALSE);
    }

    public interface OnImageTapListener {
        /**
         * 点击图片的会回调这个方法
         */
        void onTap(PhotoView view, float x, float y, float scale);
    }

    /**
     * Receives the image's getRateScale() value on every matrix change wired in instantiateItem.
     */
    public interface OnImageScaleListener {
        /**
         * 缩放监听
         */
        void onScale(float scale);
    }
}
