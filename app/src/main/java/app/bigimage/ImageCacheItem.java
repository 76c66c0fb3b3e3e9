/*
 * Holds one reusable image cell for the big-image list: it creates a ReuseImageView from its load
 * state, sizes and loads the image, lays optional tag views over it, and remembers the frame
 * layout used at each index. setState must come before ensureImageView, which needs state.context,
 * and ensureImageView before bindImage or attachImageView, which use imageView directly. bindImage
 * stores margin and height through createLayoutParams, and bindTags and getTargetRect read them
 * back.
 */
package app.bigimage;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType;
import com.alibaba.wireless.detail_ng.lightoff.widget.ImageTagView;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.ODPhotoView;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.PhotoViewAttacher;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import app.url.ImageLoader2;

import java.util.HashMap;

// 会根据 PageItem 的间距和尺寸来组装，缓存，以及回收
public final class ImageCacheItem extends ItemHolder {
    /**
     * Maps an index to the frame layout that attachImageView put the image in; a later attach at
     * the same index replaces the entry.
     */
    public HashMap<Integer, FrameLayout> frameCache = new HashMap<>();
    public ReuseImageView imageView;
    public FrameLayout tagContainer;
    public MainAdapter.OnItemClickListener listener;
    public static ImageCacheItem create3() {
        return new ImageCacheItem();
    }
    /**
     * Last values passed to createLayoutParams; height stays 0 until the first bind, and
     * getTargetRect treats 0 as not yet sized.
     */
    public int bottomMargin = 0;
    public int height = 0;

    /**
     * Releases references. Afterwards frameCache and state are null,
     * so attachImageView and bindTags must not be called again.
     */
    @Override
    public final void release() {
        imageView = null;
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
        Rect targetRect;
        // Prefers the height recorded by the last bind. Without one, a SKU item, no state or no
        // forced big image gives a square of screen width, while forced big image gives 3:4, e.g.
        // width 1080 gives height 1440.
        int adjustHeight = height;
        if (adjustHeight == 0) {
            if (state != null) {
                if (state.item.isSku()) {
                    adjustHeight = DensityUtil2.getScreenWidth();
                }
                else {
                    if (state != null && state.forceBigImage) {
                        adjustHeight = DensityUtil2.getScreenWidth() * 4 / 3;
                    }

                    else {
                        adjustHeight = DensityUtil2.getScreenWidth();
                    }
                }
            } else {
                adjustHeight = DensityUtil2.getScreenWidth();
            }
        }

        // The rect here always starts at 0,0, unlike ImagePageItem's, which is offset by the
        // recorded screen position.
        targetRect = new Rect(0, 0,
                DensityUtil2.getScreenWidth(), adjustHeight);
        return targetRect;
    }

    @Override
    public final ComponentType getComponentType() {
        return ComponentType.IMG;
    }

    public final void setState(PageLoadParams pageState) {
        this.state = pageState;
    }

    public final void bindImage(int position, MainAdapter.OnItemClickListener listener, boolean forceBigImage, PageItem pageItem, ImageService imageService, int bottomMargin) {
        int widthHint = DensityUtil2.getScreenWidth();
        int heightHint = DensityUtil2.getScreenWidth();

        // The caller's flag forces a 3:4 height unless the item is a SKU or its own setting is -1;
        // an item setting of 1 forces it regardless of the flag. Otherwise the height equals the
        // screen width.
        if (forceBigImage && !pageItem.isSku() && pageItem.getForceBigImage() != -1) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.WHITE);
            heightHint = widthHint * 4 / 3;
        } else if (pageItem != null && pageItem.getForceBigImage() == 1) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.WHITE);
            heightHint = widthHint * 4 / 3;
        }

        FrameLayout.LayoutParams layoutParams = createLayoutParams(bottomMargin, heightHint);
        imageView.setLayoutParams(layoutParams);

        stopImageViewAttacher();


        if (pageItem != null) {
            ImageLoader2.load(imageView, pageItem.mediaUrl, widthHint,  heightHint, imageService);
        }

        this.listener = listener;
        // Mode 0 makes a click record this view's screen location into state before the listener
        // is notified.
        imageView.setOnClickListener(new ActionClickListener(position, 0, this, listener));
    }

    // 绑定标签
    public final void bindTags(PageItem pageItem, FrameLayout frameCache) {
        // Detaching first means an item without tags leaves no tags from an earlier bind on
        // screen.
        ODUtils.removeFromParent(this.tagContainer);

        if (pageItem == null || pageItem.getTagInfoList() == null || pageItem.getTagInfoList().isEmpty()) {
            return;
        }

        if (this.tagContainer == null) {
            this.tagContainer = new FrameLayout(this.state.context);
        } else {
            this.tagContainer.removeAllViews();
        }

        // Uses the margin and height stored by the last createLayoutParams call, so the tags cover
        // the same area as the image when bindImage ran first.
        FrameLayout.LayoutParams layoutParams = createLayoutParams(bottomMargin, height);
        this.tagContainer.setLayoutParams(layoutParams);

        for (MediaItemBean.TagInfo tagInfo: pageItem.getTagInfoList()) {
            // 创建 ImageTagView
            ImageTagView imageTagView = new ImageTagView(this.state.context);
            imageTagView.setData(tagInfo, state.forceBigImage);
            tagContainer.addView(imageTagView);
        }

        // Here frameCache is the parameter, the layout the tags go into, not the field.
        frameCache.addView(this.tagContainer);
    }

    /**
     * Turns off touch dispatch on the photo attacher for list cells; ImagePageItem's counterpart
     * turns it on for pager pages.
     */
    private void stopImageViewAttacher() {
        ODPhotoView photoView = imageView;
        if (photoView != null) {
            PhotoViewAttacher attacher = photoView.getAttacher();
            if (attacher != null) {
                attacher.enableTouchDispatch = false;
            }
        }
    }

    public final FrameLayout.LayoutParams createLayoutParams(int bottomMargin,
                                                        int heightHint) {
        FrameLayout.LayoutParams layoutParams;
        // With a bottom margin, the view fills its parent and heightHint does not size it, yet it
        // is still stored as height. E.g. margin 0 and hint 1440 give MATCH_PARENT by 1440.
        if (bottomMargin > 0) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 这里没有考虑 top
            layoutParams.bottomMargin = bottomMargin;
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightHint);
        }
        this.bottomMargin = bottomMargin;
        this.height = heightHint;
        return layoutParams;
    }

    @Override
    public final void setContentInitScreenLocation(Rect rect) {
    }

    @Override
    public final void setDragPullListener(DragDismissLayout.PullListener pullListener) {
    }

    @Override
    public final void startEnterAnimation() {
    }

    @Override
    public final boolean startExitAnimation() {
        return false;
    }

    @javax.annotation.Nullable
    public final ReuseImageView getImageView() {
        return imageView;
    }

    public final void ensureImageView() {
        if (imageView == null && state != null) {
            imageView = new ReuseImageView(state.context);
        }
    }

    public final void attachImageView(int index, FrameLayout frameCacheLayout) {
        frameCache.put(index, frameCacheLayout);

        // A view can have only one parent, so it is removed from its old frame before addView; the
        // translation reset clears any vertical offset left on the reused view.
        ODUtils.removeFromParent(imageView);
        imageView.setTranslationY(0);
        frameCacheLayout.addView(imageView);
    }
}
