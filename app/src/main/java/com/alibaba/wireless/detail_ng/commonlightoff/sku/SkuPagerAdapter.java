/*
 * Supplies a ViewPager with one page per SKU item. Each page is a DragDismissLayout inflated from
 * a layout resource, into which the MediaPageManager's image item for that index is attached and
 * bound to the SKU item, with long-click, matrix-change and drag-pull listeners wired. The setters
 * store the listeners, header height, tablet mode and page manager that instantiateItem and
 * updateImageHeight read later, so they should be called before pages are built. updateImageHeight
 * derives the image height from the screen width, capped by the header and navigation bar. Every
 * method first asks the instrumentation flag whether it supports that method's index and, if so,
 * hands the call to it instead.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku;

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
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

import app.bigimage.ItemHolder;
import app.bigimage.ImagePageItem;
import app.bigimage.MediaPageManager;

import lightoff.sku.ui.DotDrawable;
import lightoff.sku.ui.SkuLongClickListener;
import lightoff.sku.ui.SkuMatrixListener;

import service.ServiceLocator;

public final class SkuPagerAdapter extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    public int currentPosition;
    /**
     * Stays 0 until setHeaderHeight is called, and while it is 0 or below updateImageHeight leaves
     * imageHeight unchanged.
     */
    public int headerHeight = 0;
    public OnImageLongClickListener longClickListener;
    public LightOffPagerAdapter.OnLightOffItemClickListener itemClickListener;
    public OnImageScaleListener scaleListener;
    public DragDismissLayout.PullListener pullListener;
    /**
     * Both values are read once, when the adapter is built. A later rotation or bar change does
     * not update them, unlike the live DensityUtil2 calls elsewhere in this class.
     */
    public final int screenWidth = DensityUtil2.getScreenWidth();
    public final int bottomBarHeight = DensityUtil2.getNavigationBarHeight();
    /**
     * Written only by updateImageHeight, and read in instantiateItem.
     */
    public int imageHeight = 0;
    public boolean tabletMode = false;
    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Source of the URL list passed to the long-click listener; it is not used to build pages.
     */
    public final List<SkuItem> mediaItems;
    /**
     * Drives the page count. Each index here is one page, and the item at that index is bound to
     * it.
     */
    public final List<SkuItem> skuItems;
    public MediaPageManager pageCreator;

    /**
     * Both lists are kept by reference, so changes the caller makes to them show up here.
     */
    public SkuPagerAdapter(final ArrayList mediaItems1, final ArrayList skuItems1) {
        mediaItems = mediaItems1;
        skuItems = skuItems1;
        if (skuItems1 != null) {
            skuItems1.size();
        }
    }

    /**
     * Reads the long-clicked SKU item's mediaUrl and collects the mediaUrl of every media item
     * whose mediaId is empty. It passes both to the long-click listener. For example, media items
     * A (empty id) and B (id set) give the list [A.url]. The URL lookup and list building run even
     * when no listener is set.
     */
    public static void notifyLongClick(
        final SkuPagerAdapter skuPagerAdapter,
        final int n,
        final View view) {
        if (!InstrumentAPI.support($surgeonFlag, "18")) {
            String url = skuPagerAdapter.skuItems.get(n).mediaUrl;
            // The capacity is sized to all media items as an upper bound, because only those with
            // an empty mediaId are added.
            ArrayList<String> arrayList = new ArrayList<>(skuPagerAdapter.mediaItems.size());
            for (SkuItem it : skuPagerAdapter.mediaItems) {
                if (TextUtils.isEmpty(it.mediaId)) {
                    arrayList.add(it.mediaUrl);
                }
            }
            if (skuPagerAdapter.longClickListener != null) {
                skuPagerAdapter.longClickListener.longClick(url, arrayList);
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch(
            "18",
            new Object[] {skuPagerAdapter, view, Integer.valueOf(n)});
    }

    /**
     * Tablet mode uses 4/3 of the screen width, otherwise the width itself. The result is capped
     * at twice the space left in 4/9 of the width after the bottom bar and header. Example: width
     * 1080, bar 120, header 200, phone: n is 1080 and the cap is (480 - 120 - 200) * 2 = 320, so
     * imageHeight becomes 320.
     */
    public void updateImageHeight() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[] {this});
            return;
        }
        if (headerHeight <= 0) {
            return;
        }
        int n;
        if (tabletMode) {
            n = DensityUtil2.getScreenWidth() * 4 / 3;
        } else {
            n = DensityUtil2.getScreenWidth();
        }
        // This compares against the stored, possibly capped height. After a cap has been applied,
        // n differs from imageHeight, so the cap is recomputed on each call.
        if (n == imageHeight) {
            return;
        }
        imageHeight = n;
        int n1 = (screenWidth * 4 / 9 - bottomBarHeight - headerHeight) * 2;
        if (n > n1) {
            imageHeight = n1;
        }
    }

    /**
     * The index is checked against skuItems but the entry comes from pageCreator, so
     * setPageCreator must have been called. Out-of-range indexes give null, and the cast to the
     * caller's type is unchecked.
     */
    public <F extends ItemHolder> F getItem(int n) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (F) $surgeonFlag.surgeon$dispatch("13", new Object[] {this, Integer.valueOf(n)});
        }
        if (n <= -1) {
            return null;
        }
        if (n >= skuItems.size()) {
            return null;
        }
        return (F) pageCreator.getEntry(n);
    }

    public void setCurrentPosition(int currentPosition) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch(
                "12",
                new Object[] {this, Integer.valueOf(currentPosition)});
            return;
        }
        this.currentPosition = currentPosition;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int childCount, @NonNull Object view) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch(
                "17",
                new Object[] {this, viewGroup, Integer.valueOf(childCount), view});
            return;
        }
        // The position argument is ignored; the object removed is the layout that instantiateItem
        // added and returned.
        viewGroup.removeView((View)view);
    }

    /**
     * Storing a new header height does not recompute imageHeight; call updateImageHeight
     * afterwards for it to take effect.
     */
    public void setHeaderHeight(int headerHeight) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch(
                "6",
                new Object[] {this, Integer.valueOf(headerHeight)});
            return;
        }
        this.headerHeight = headerHeight;
    }

    public void setLongClickListener(final OnImageLongClickListener longClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch(
                "4",
                new Object[] {this, longClickListener});
            return;
        }
        this.longClickListener = longClickListener;
    }

    public void setScaleListener(final OnImageScaleListener scaleListener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch(
                "3",
                new Object[] {this, scaleListener});
            return;
        }
        this.scaleListener = scaleListener;
    }

    @Override
    public int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Integer)$surgeonFlag.surgeon$dispatch(
                "14",
                new Object[] {this});
        }
        // A null SKU list gives zero pages rather than failing.
        return (skuItems == null) ? 0 : skuItems.size();
    }

    /**
     * Like setHeaderHeight, this only takes effect on the next updateImageHeight call.
     */
    public void setTabletMode(boolean b) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch(
                "7",
                new Object[] {this, Boolean.valueOf(b)});
            return;
        }
        tabletMode = b;
    }

    public void setItemClickListener(final LightOffPagerAdapter.OnLightOffItemClickListener itemClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch(
                "5",
                new Object[] {this, itemClickListener});
            return;
        }
        // It is read when a page is instantiated, so pages built earlier keep the listener they
        // were given then.
        this.itemClickListener = itemClickListener;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup viewGroup, final int n) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return $surgeonFlag.surgeon$dispatch(
                "10",
                new Object[] {this, viewGroup, Integer.valueOf(n)});
        }
        // ViewPager only asks for positions below getCount, so the list is non-empty here. For
        // those positions the modulo leaves n unchanged (3 % 5 is 3).
        int i = n % skuItems.size();
        DragDismissLayout dragDismissLayout =
            (DragDismissLayout) LayoutInflater.from(
                    viewGroup.getContext())
                .inflate(R.layout.od_ng_item_media_show, viewGroup, false);
        // Index "19" can supply the page item. Otherwise the bounds check yields null outside the
        // list and the SKU item inside it.
        PageItem item =
            InstrumentAPI.support($surgeonFlag, "19")
                ? (PageItem)
                    $surgeonFlag.surgeon$dispatch(
                        "19",
                        new Object[] {this, Integer.valueOf(i)})
                : ((i < 0) ||
                        i >= skuItems.size())
                    ? null
                    : skuItems.get(i);
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch(
                "11",
                new Object[] {this, Integer.valueOf(i), dragDismissLayout, item});
        } else {
            // Without a page manager the inflated layout is still added and returned, but it stays
            // empty.
            if (pageCreator != null && dragDismissLayout != null) {
                ImagePageItem imageItem = pageCreator.getImageItem(i);
                if (imageItem != null) {
                    ReuseImageView imageView = imageItem.getImageView();
                    // These parameters place the image item across the whole drag layout, anchored
                    // to its top.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.TOP;
                    if (imageView != null) {
                        int n2 = (DensityUtil2.getScreenWidth() - imageHeight) / 2;
                        // The image view's existing parameters are reused when it has them, so
                        // only the bottom margin is reset to 0.
                        FrameLayout.LayoutParams layoutParams2 = (imageView.getLayoutParams() != null)
                            ? ((FrameLayout.LayoutParams)imageView.getLayoutParams())
                            : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layoutParams2.bottomMargin = 0;
                        imageView.setLayoutParams(layoutParams2);
                        // The adapter's hashCode, the current item-click listener and the page
                        // index are passed along with the layout.
                        imageItem.attachToLayout(hashCode(), dragDismissLayout, layoutParams, itemClickListener, i);
                        // The flag is set before bindPage so that the binding sees this item as a
                        // SKU light-off page.
                        item.skuLightOff = true;
                        imageItem.bindPage(item);
                        imageItem.setDragPullListener(pullListener);
                        // The long-click and matrix listeners are given this adapter and the page
                        // index. The drawable and matrix listener both use the live screen width.
                        imageView.setOnLongClickListener(new SkuLongClickListener(this, i));
                        int n3 = DensityUtil2.getScreenWidth();
                        imageView.setBackground(new DotDrawable(n3, DensityUtil2.getScreenWidth()));
                        imageView.setOnMatrixChangeListener(new SkuMatrixListener(this, n3, imageView, i));
                    }
                }
            }
        }
        // The layout itself is returned as the page key, which is why isViewFromObject can match
        // by plain equality.
        viewGroup.addView(dragDismissLayout, 0);
        return dragDismissLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object o) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch(
                "15",
                new Object[] {this, view, o});
        }
        // The page key is the view itself, so equality decides whether a view belongs to a page.
        return view.equals(o);
    }

    /**
     * It is read in instantiateItem, so only pages created after this call get the new pull
     * listener.
     */
    public void setPullListener(final DragDismissLayout.PullListener pullListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch(
                "2",
                new Object[] {this, pullListener});
            return;
        }
        this.pullListener = pullListener;
    }

    /**
     * Must be set before pages are instantiated or fetched: instantiateItem skips binding without
     * it, and getItem relies on it being set.
     */
    public void setPageCreator(final MediaPageManager pageCreator) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch(
                "1",
                new Object[] {this, pageCreator});
            return;
        }
        this.pageCreator = pageCreator;
    }

    @Override
    public int getItemPosition(@NonNull final Object o) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (Integer)$surgeonFlag.surgeon$dispatch(
                "16",
                new Object[] {this, o});
        }
        // POSITION_NONE: pages are always recreated on data change
        return -2;
    }

    /**
     * Receives the long-clicked item's media URL and the URLs collected in notifyLongClick.
     */
    public interface OnImageLongClickListener {

        void longClick(String str, ArrayList<String> arrayList);
    }

    public interface OnImageScaleListener {

        void onScale(int i, float f, float f2);
    }

    public interface OnImageTapListener {

        void onTap(PhotoView photoView, float f, float f2, float f3);
    }
}
