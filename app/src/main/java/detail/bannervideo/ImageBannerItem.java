/*
 * Image page of a media banner that lazily builds a reusable image view, then sizes and loads it
 * for a BannerItemModel, hangs it in a page container and overlays tag views on it.
 * createLayoutParams records the last bottom margin and height in fields, and addImageTags and
 * getDragBounds reuse those values. ensureImageView needs state to be set, and bindImage and
 * addImageToPage need the view that ensureImageView creates. release drops the view, the cache and
 * the state. Every method first hands the call to the instrumentation hook when the hook supports
 * that method's id.
 */
package detail.bannervideo;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimagev2.BannerPagerAdapter;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.ImageTagModel;
import com.alibaba.wireless.detail_ng.lightoff.reuse.ComponentType;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.PhotoViewAttacher;
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ImageTagViewV2;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.HashMap;

import app.url.ImageLoader2;

public final class ImageBannerItem extends BannerItem {

    private static transient ISurgeon $surgeonFlag;
    public ReuseImageView imageView;
    public FrameLayout tagContainer;

    /**
     * Maps a page position to the container last passed to addImageToPage for it; a repeated
     * position replaces the earlier entry.
     */
    public HashMap<Integer, FrameLayout> layoutCache = new HashMap<>();

    public BannerPagerAdapter.OnItemClickListener clickListener;

    /**
     * Values last stored by createLayoutParams. A height of 0 means the view is not yet sized, and
     * getDragBounds then falls back to sizes based on screen width.
     */
    public int bottomMargin = 0;
    public int height = 0;

    public static ImageBannerItem create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ImageBannerItem) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new ImageBannerItem();
    }

    @Override
    public final ComponentType getComponentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (ComponentType) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return ComponentType.IMG;
    }

    @Override
    @Nullable
    public final Rect getDragBounds() {
        ISurgeon surgeon = $surgeonFlag;
        // The hook is asked under id "20" and then under "9"; the bounds are computed here only
        // when neither id is supported.
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Rect) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Rect) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // The bounds span the screen width from the top-left corner. The bottom is the recorded
        // height; when none is recorded it is 4/3 of the screen width for a big image and the
        // screen width otherwise, so a 1080-pixel screen gives 1440 or 1080. Whenever state is
        // set, state.model must be non-null.
        int dragBottom = height;
        if (dragBottom == 0) {
            if (state != null) {
                if (state.model.getBigImage()) {
                    dragBottom = DensityUtil2.getScreenWidth() * 4 / 3;
                } else {
                    dragBottom = DensityUtil2.getScreenWidth();
                }
            } else {
                dragBottom = DensityUtil2.getScreenWidth();
            }
        }
        return new Rect(0, 0, DensityUtil2.getScreenWidth(), dragBottom);
    }

    @Override
    public final void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // After this the view, cache and context are gone. ensureImageView needs a new state from
        // setState, and addImageToPage must not be called again, because its cache is now null.
        imageView = null;
        if (layoutCache != null) {
            layoutCache.clear();
        }
        layoutCache = null;
        if (state != null) {
            state.context = null;
        }
        state = null;
    }

    public final void setState(MediaModel state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, state});
            return;
        }
        this.state = state;
    }

    public final void addImageToPage(int position, FrameLayout container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, position, container});
            return;
        }
        // Needs the view from ensureImageView. The view is detached from any earlier parent
        // because an Android view can have only one parent. Its vertical translation is reset to 0
        // so a reused view starts in place.
        layoutCache.put(position, container);
        ODUtils.removeFromParent(imageView);
        imageView.setTranslationY(0);
        container.addView(imageView);
    }

    public final void ensureImageView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Creates the view once, and only when state is set, using the state's context.
        if (imageView == null && state != null) {
            imageView = new ReuseImageView(state.context);
        }
    }

    public final void addImageTags(BannerItemModel imageModel, FrameLayout container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, imageModel, container});
            return;
        }
        // Detaching first means that a null model or a page with no tags ends up with no stale
        // tags from an earlier bind.
        ODUtils.removeFromParent(tagContainer);
        if (imageModel == null
                || imageModel.getImageTagList() == null
                || imageModel.getImageTagList().isEmpty()) {
            return;
        }
        // The tag container is reused and emptied on each call. It takes the recorded margin and
        // height, so it matches the image sized by bindImage. state must be non-null here.
        if (tagContainer == null) {
            tagContainer = new FrameLayout(state.context);
        } else {
            tagContainer.removeAllViews();
        }
        tagContainer.setLayoutParams(createLayoutParams(bottomMargin, height));
        // One tag view is made per tag, each told whether the image is big. The container is added
        // to the page last, so it sits above the page's earlier children.
        for (ImageTagModel tag : imageModel.getImageTagList()) {
            ImageTagViewV2 imageTag = new ImageTagViewV2(state.context);
            imageTag.setData(tag, imageModel.getBigImage());
            tagContainer.addView(imageTag);
        }
        container.addView(tagContainer);
    }

    public final void bindImage(int position, BannerPagerAdapter.OnItemClickListener callback, BannerItemModel imageModel, ImageService imageService, int bottomMargin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, position, bottomMargin, imageModel, callback, imageService});
            return;
        }
        // A null model leaves the view untouched; otherwise the view must already exist.
        if (imageModel == null) {
            return;
        }
        // Pages are square at screen width. A big image becomes 4:3 portrait, fit-centered on
        // white, so a width of 1080 gives a height of 1440. The same size is passed to the loader.
        int width = DensityUtil2.getScreenWidth();
        int height = DensityUtil2.getScreenWidth();
        if (imageModel.getBigImage()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.WHITE);
            height = width * 4 / 3;
        }
        imageView.setLayoutParams(createLayoutParams(bottomMargin, height));
        attachPhotoView();
        ImageLoader2.load(imageView, imageModel.getImageUrl(), width, height, imageService);
        clickListener = callback;
        imageView.setOnClickListener(new BannerClickListener(this, callback, position));
    }

    private void attachPhotoView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // When the view has a photo attacher, touch dispatch on it is turned off; with no view or
        // no attacher nothing changes.
        if (imageView != null) {
            PhotoViewAttacher attacher = imageView.getAttacher();
            if (attacher != null) {
                attacher.enableTouchDispatch = false;
            }
        }
    }

    public final FrameLayout.LayoutParams createLayoutParams(int contentExpandBottom, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (FrameLayout.LayoutParams) surgeon.surgeon$dispatch("6", new Object[]{this, contentExpandBottom, height});
        }
        FrameLayout.LayoutParams layoutParams = null;
        // A positive margin fills the parent minus that bottom margin; zero or less uses full
        // width and the given height. Either way both values are stored, so (120, 1440) gives
        // MATCH_PARENT both ways with a margin of 120 and still records a height of 1440.
        if (contentExpandBottom > 0) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = contentExpandBottom;
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        }
        this.bottomMargin = contentExpandBottom;
        this.height = height;
        return layoutParams;
    }

    /**
     * The drag and animation callbacks act only through the hook; without it they do nothing, and
     * startExitAnimation returns false.
     */
    @Override
    public final void setContentInitScreenLocation(Rect screenLocations) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, screenLocations});
        }
    }

    @Override
    public final void setDragPullListener(DragDismissLayout.PullListener onPull) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, onPull});
        }
    }

    @Override
    public final void startEnterAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    @Override
    public final boolean startExitAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return false;
    }

    /**
     * Returns null before ensureImageView creates the view and after release.
     */
    @javax.annotation.Nullable
    public final ReuseImageView getImageView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (ReuseImageView) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return imageView;
    }
}
