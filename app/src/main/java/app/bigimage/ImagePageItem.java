/*
 * Holds one page of the full-screen image pager: a ReuseImageView that bindPage loads at screen
 * width, and a DragDismissLayout that attachToLayout places it in and makes its drag target. The
 * drag, animation and dismiss methods pass through to that layout and do nothing until it is
 * attached. getTargetRect places the page's rect at the screen position stored in state. setState
 * comes first, because ensureImageView needs state.context.
 */
package app.bigimage;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.ODPhotoView;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.PhotoViewAttacher;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import service.ServiceLocator;
import app.url.ImageLoader2;

import java.util.HashMap;

public final class ImagePageItem extends ItemHolder {
    public DragDismissLayout dragLayout;
    public ReuseImageView imageView;

    /**
     * Maps a position to the drag layout first attached for it; later attaches at the same
     * position keep the first entry.
     */
    public HashMap<Integer, FrameLayout> frameCache = new HashMap<>();

    public final void setState(PageLoadParams pageState) {
        this.state = pageState;
    }

    public static ImagePageItem create4() {
        return new ImagePageItem();
    }

    @Override
    public final void release() {
        imageView = null;
        dragLayout = null;
        if (frameCache != null) {
            frameCache.clear();
        }
        this.frameCache = null;
        if (state != null) {
            state.context = null;
        }
        state = null;
    }

    @Override
    @Nullable
    public final Rect getTargetRect() {
        int finalWidth = 0;
        int finalHeight = 0;

        // A SKU item gives a square. Otherwise the state flag forces 3:4 unless the item setting
        // is -1, and an item setting of 1 forces it on its own.
        if (state != null) {
            if (state.item.isSku()) {
                finalHeight = DensityUtil2.getScreenWidth();
            } else {
                boolean forceBigImage = state.forceBigImage;
                if (forceBigImage && state.item.getForceBigImage() != -1) {
                    finalHeight = DensityUtil2.getScreenWidth() * 4 / 3;
                } else if (state.item.getForceBigImage() == 1) {
                    finalHeight = DensityUtil2.getScreenWidth() * 4 / 3;
                } else {
                    finalHeight = DensityUtil2.getScreenWidth();
                }
            }
        } else {
            finalHeight = DensityUtil2.getScreenWidth();
        }

        finalWidth = DensityUtil2.getScreenWidth();

        // Offsets by the screen location stored in state, e.g. left 0, top 300, width 1080 and
        // forced height 1440 give Rect(0, 300, 1080, 1740).
        int left = state != null ? state.widthHint : 0;
        int top = state != null ? state.heightHint : 0;
        return new Rect(left, top,
                left + finalWidth, top + finalHeight);
    }

    @Override
    public final ComponentType getComponentType() {
        return ComponentType.IMG;
    }


    public final void ensureImageView() {
        if (imageView == null && state != null) {
            imageView = new ReuseImageView(state.context);
        }
    }

    @javax.annotation.Nullable
    public final ReuseImageView getImageView() {
        return imageView;
    }


    public final void bindPage(PageItem pageItem) {
        if (null == imageView) {
            return;
        }

        imageView.setBackgroundColor(Color.TRANSPARENT);

        int widthHint = DensityUtil2.getScreenWidth();
        int heightHint = DensityUtil2.getScreenWidth();

        // Only state.forceBigImage and isSku decide the 3:4 height here; unlike getTargetRect,
        // this does not read the item's own setting.
        if (state != null && state.forceBigImage && !pageItem.isSku()) {
            heightHint = widthHint * 4 / 3;
        }

        if (pageItem.skuLightOff) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // If both flags are set, CENTER_CROP wins because it is applied last; with neither, the
        // scale type is left as it was.
        if (pageItem.reviewsLightOff) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Loads only when the view has no tag or its tag equals this item's URL; a view tagged
        // with another URL is left unloaded.
        if (imageView.getTag() == null || imageView.getTag().equals(pageItem.mediaUrl)) {
            ImageService service = ServiceLocator.get(ImageService.class);
            ImageLoader2.load(imageView, pageItem.mediaUrl, widthHint, heightHint, service);
        }
    }

    public final void attachToLayout(int position, final DragDismissLayout dragLayout, FrameLayout.LayoutParams layoutParams, LightOffPagerAdapter.OnLightOffItemClickListener barListener, int currentIndex) {

        if (!frameCache.containsKey(position)) {
            frameCache.put(position, dragLayout);
        }

        if (imageView != null) {
            // The click reports currentIndex, not position.
            imageView.setOnClickListener(new ItemClickAdapter(barListener, currentIndex));
        }
        stopImageViewAttacher();

        // Removes the view from any earlier parent because Android allows only one; the layout
        // then tracks it as the view to drag.
        ODUtils.removeFromParent(imageView);
        dragLayout.addView(imageView, layoutParams);
        this.dragLayout = dragLayout;
        this.dragLayout.setTargetView(imageView);
    }

    /**
     * Enables the photo attacher's touch dispatch on pager pages, where ImageCacheItem disables
     * it.
     */
    private void stopImageViewAttacher() {
        ODPhotoView photoView = imageView;
        if (photoView != null) {
            PhotoViewAttacher attacher = photoView.getAttacher();
            if (attacher != null) {
                attacher.enableTouchDispatch = true;
            }
        }
    }

    @Override
    public final void setContentInitScreenLocation(Rect rect) {
        if (dragLayout != null) {
            dragLayout.setTargetViewInitScreenLocation(rect);
        }
    }

    @Override
    public final void setDragPullListener(DragDismissLayout.PullListener pullListener) {
        if (dragLayout != null) {
            dragLayout.setPullListener(pullListener);
        }
    }

    @Override
    public final void startEnterAnimation() {
        if (dragLayout != null) {
            dragLayout.startEnterAnimation();
        }
    }

    @Override
    public final boolean startExitAnimation() {
        if (dragLayout != null) {
            return dragLayout.startExitAnimation();
        }
        return false;
    }

    @Override
    public final boolean canDismiss() {
        // True only once a drag layout is attached and has been given a pull listener through
        // setDragPullListener.
        return dragLayout != null && dragLayout.getPullListener() != null;
    }
}
