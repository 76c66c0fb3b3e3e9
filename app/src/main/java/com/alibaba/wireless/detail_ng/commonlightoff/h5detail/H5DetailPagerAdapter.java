/*
 * Feeds a ViewPager with full-screen media pages built from a list of PageItem, one
 * DragDismissLayout per page inflated from od_ng_item_media_show. The page content comes from the
 * MediaPageManager given to setItemProvider, which hands out an ImagePageItem per item index.
 * instantiateItem attaches that ImagePageItem to the layout, binds it to the item and wires it to
 * the listeners held on the adapter. With three or more items the count is multiplied so the pager
 * scrolls through repeated copies, and each position is folded back to an item index.
 * updateImageHeight turns the screen size and reserved space into imageHeight.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.h5detail;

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

public final class H5DetailPagerAdapter extends PagerAdapter {

    /**
     * Static hook checked first by every method; when InstrumentAPI.support accepts it for that
     * method's key, surgeon$dispatch gets the arguments and the method's own body is skipped.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static transient ISurgeon $surgeonFlag;

    public final Context context;
    /**
     * getCount treats a null list as empty, but getHolderAt, instantiateItem and openPreview read
     * it without a null check.
     */
    public final List<PageItem> items;

    /**
     * Gives the ImagePageItem for each item index and the holders for getHolderAt; while it is
     * null, instantiateItem still adds an empty page.
     */
    public MediaPageManager itemProvider;

    /**
     * Handed to attachToLayout when a page is built, so it must be set before the pager creates
     * pages; later changes do not reach existing pages.
     */
    public LightOffPagerAdapter.OnLightOffItemClickListener clickListener;
    public DragDismissLayout.PullListener pullListener;
    /**
     * Read only when an image's matrix changes, so unlike the other listeners it can be set or
     * cleared after pages exist.
     */
    public OnImageScaleListener scaleListener;

    /**
     * Subtracted, with the status bar height, from the cap in updateImageHeight; while it is zero
     * or below, updateImageHeight leaves imageHeight unchanged.
     */
    public int reservedWidth = 0;
    public final int screenWidth = DensityUtil2.getScreenWidth();
    public final int reservedHeight = DensityUtil2.getStatusBarHeight();
    public int imageHeight = 0;

    public boolean ratioEnabled = false;

    public final ImageService imageService = ServiceLocator.get(ImageService.class);

    /**
     * Stores the caller's list reference as given, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public H5DetailPagerAdapter(ArrayList<PageItem> items, Context context) {
        this.items = items;
        this.context = context;
        if (items != null) {
            items.size();
        }
    }

    public void setReservedWidth(int reservedWidth) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, reservedWidth});
        } else {
            this.reservedWidth = reservedWidth;
        }
    }

    /**
     * Picks a square height (the screen width) or, with ratioEnabled, 4/3 of the width, then caps
     * it; all arithmetic is integer division, truncating at each step.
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

        // The stored value may already be capped, so this early exit fires only when the last
        // uncapped height was kept as is.
        if (height == this.imageHeight) {
            return;
        }
        this.imageHeight = height;

        // The cap is twice (4/9 of the width minus status bar minus reservedWidth). Example: width
        // 1080, status bar 72, reservedWidth 100, ratio on: height 4*1080/3 = 1440, cap
        // 2*(480-72-100) = 616, so imageHeight becomes 616.
        final int maxHeight = 2 * (4 * this.screenWidth / 9 - this.reservedHeight - this.reservedWidth);

        if (this.imageHeight > maxHeight) {
            this.imageHeight = maxHeight;
        }
    }

    public void setRatioEnabled(boolean ratioEnabled) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, ratioEnabled});
        } else {
            this.ratioEnabled = ratioEnabled;
        }
    }

    @SuppressWarnings("unchecked")
    public <F extends ItemHolder> F getHolderAt(final int index) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (F)surgeon.surgeon$dispatch("11", new Object[]{this, index});
        }

        if (index <= -1 || index >= this.items.size()) {
            return null;
        } else {
            return (F) this.itemProvider.getEntry(index);
        }
    }

    public void setItemProvider(MediaPageManager itemProvider) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, itemProvider});
        } else {
            this.itemProvider = itemProvider;
        }
    }

    public void setClickListener(LightOffPagerAdapter.OnLightOffItemClickListener clickListener) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, clickListener});
        } else {
            this.clickListener = clickListener;
        }
    }

    public void setPullListener(DragDismissLayout.PullListener pullListener) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pullListener});
        } else {
            this.pullListener = pullListener;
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

    @Override
    public int getCount() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (int)surgeon.surgeon$dispatch("12", new Object[]{this});
        }

        if (this.items == null) {
            return 0;
        } else if (this.items.size() <= 2) {
            return this.items.size();
        }
        return this.items.size() * 100;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (boolean)surgeon.surgeon$dispatch("13", new Object[]{this, view, object});
        }

        return view.equals(object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (int)surgeon.surgeon$dispatch("14", new Object[]{this, object});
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

        // With an empty list getCount is 0, so the divisor is non-zero whenever a page is
        // requested.
        final int pageIndex = position % this.items.size();

        final DragDismissLayout dragDismissLayout =
                (DragDismissLayout)LayoutInflater.from(container.getContext())
                        .inflate(R.layout.od_ng_item_media_show, container, false);

        final PageItem item;
        final ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "17")) {
            item = (PageItem)surgeon2.surgeon$dispatch("17", new Object[]{this, pageIndex});
        } else {
            // An index outside the list yields a null item, which is still passed to bindPage
            // below.
            if (pageIndex < 0 || pageIndex >= this.items.size()) {
                item = null;
            } else {
                item = this.items.get(pageIndex);
            }
        }

        final ISurgeon surgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon3, "10")) {
            surgeon3.surgeon$dispatch("10", new Object[]{this, pageIndex, dragDismissLayout, item});
        } else {
            // Without a provider the inflated layout is still added and returned, just with no
            // image in it.
            if (this.itemProvider != null && dragDismissLayout != null) {
                final ImagePageItem pageItem = this.itemProvider.getImageItem(pageIndex);

                if (pageItem != null) {
                    final ReuseImageView imageView = pageItem.getImageView();
                    final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    frameLayoutParams.gravity = Gravity.TOP;
                    if (imageView != null) {
                        final int topOffset = (DensityUtil2.getScreenWidth() - this.imageHeight) / 2;
                        FrameLayout.LayoutParams layoutParams;
                        // Reuses the image view's params, which must be FrameLayout.LayoutParams
                        // for the cast, or makes match-parent ones, then zeroes the bottom margin.
                        if (imageView.getLayoutParams() != null) {
                            layoutParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                        } else {
                            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        }
                        layoutParams.bottomMargin = 0;
                        imageView.setLayoutParams(layoutParams);

                        // Click and pull listeners are read at this point, so pages built before a
                        // setter call keep the old value.
                        pageItem.attachToLayout(hashCode(), dragDismissLayout, frameLayoutParams, clickListener, pageIndex);
                        pageItem.bindPage(item);
                        pageItem.setDragPullListener(pullListener);

                        // Captures the folded pageIndex so a looped position opens the menu for
                        // its real item; returning true consumes the long press.
                        imageView.setOnLongClickListener(v -> {
                            openPreview(H5DetailPagerAdapter.this, pageIndex, imageView);
                            return true;
                        });
                        // Fires on every matrix change and reads scaleListener at that moment,
                        // reporting the view's getRateScale().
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
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, container, position, object});
        } else {
            container.removeView((View)object);
        }
    }

    /**
     * The pressed item's URL becomes the selection, while the list keeps only URLs of items with
     * an empty mediaId. Example: items A, B, C where only B has a mediaId give [A.url, C.url];
     * pressing B selects a URL absent from that list.
     */
    public static void openPreview(H5DetailPagerAdapter adapter, int pageIndex, View target) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{adapter, target, pageIndex});
            return;
        }

        final String selectedKey = adapter.items.get(pageIndex).mediaUrl;
        final ArrayList<String> data = new ArrayList<>(adapter.items.size());
        for (MediaItemBean temp : adapter.items) {
            if (!TextUtils.isEmpty(temp.mediaId)) {
                continue;
            }

            data.add(temp.mediaUrl);
        }
        BlackPicActionMenu.INSTANCE.showImageMenu(adapter.context, target, selectedKey, data, Boolean.TRUE);
    }

    public interface OnImageTapListener {
        /**
         * 点击图片的会回调这个方法
         */
        void onTap(PhotoView view, float x, float y, float scale);
    }

    public interface OnImageScaleListener {
        /**
         * 缩放监听
         */
        void onScale(float scale);
    }
}
