/*
 * Holds one shared image view and moves it between a page container and a light-off container,
 * reconfiguring it on each move. Call initComponent, then checkImageViewInit, then
 * attachImageView; the later methods dereference the image view. attachImageView sizes and loads
 * the image, and attachImageToContainer places it into the page slot for a position, remembered in
 * containerMap. replaceContainer moves it into a light-off parent, enables touch dispatch and
 * rebinds the click. restoreImageState reverses that move and may slide the view back in.
 * getMainImageLayoutParams records the last blur and image heights, which the tag overlay, the
 * restore step and the reported content rect reuse.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.detail_ng.components.bigimage.MainAdapter;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.widget.ImageTagView;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.PhotoViewAttacher;
import com.alibaba.wireless.detail_ng.utils.ImageUtil;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;

public class ImageComponent extends AbReuseComponent {

  /**
   * Created once and reused; cleared and refilled each time tags are attached.
   */
  private FrameLayout tagContainer;
  /**
   * Page position to the container the image belongs in on the page; restoreImageState reads it to
   * return the view.
   */
  private HashMap<Integer, FrameLayout> containerMap = new HashMap<>();
  private ReuseImageView reuseImageView;
  /**
   * Last heights passed to getMainImageLayoutParams, reused so later layouts match the first one.
   */
  private int blurHeight = 0;
  private int imageHeight = 0;
  /**
   * Kept so restoreImageClickEvent can reinstate the page click after the light-off listener
   * replaced it.
   */
  private MainAdapter.OnItemClickListener mMainClickListener;
  /**
   * Set only when replaceContainer receives a DragDismissLayout; every drag override below is a
   * no-op until then.
   */
  private DragDismissLayout mDragDismissLayout;

  public static ImageComponent create() {
    return new ImageComponent();
  }

  public ImageComponent() {
    super();
  }

  /**
   * Does nothing until a configuration provides the context.
   */
  public void checkImageViewInit() {
    if (reuseImageView == null && mReuseConfiguration != null) {
      reuseImageView = new ReuseImageView(mReuseConfiguration.context);
    }
  }

  public void initComponent(ReuseConfiguration reuseConfiguration) {
    this.mReuseConfiguration = reuseConfiguration;
  }

  public void attachImageView(
      final int position,
      boolean blur,
      int miniHeight,
      final PageItem mediaItemBean,
      MainAdapter.OnItemClickListener listener, ImageService imageService) {
    int screenWidth = DisplayUtil.getScreenWidth();
    // The default image box is square, one screen width on each side.
    int screenHeight = DisplayUtil.getScreenWidth();

    // && binds tighter than ||, so this is (blur, non-null, not SKU) or (non-null, forced big
    // image); e.g. width 1080 gives height 1080 * 4 / 3 = 1440.
    if (blur && mediaItemBean != null && !mediaItemBean.isSku() || mediaItemBean != null && mediaItemBean.isForceBigImage()) {
      reuseImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      reuseImageView.setBackgroundColor(Color.WHITE);
      screenHeight = 4 * screenWidth / 3;
    }

    // Also records miniHeight and screenHeight, which attachTagList and buildFromRect read later.
    reuseImageView.setLayoutParams(getMainImageLayoutParams(miniHeight, screenHeight));
    setMainScale();
    if (mediaItemBean != null) {
      ImageUtil.loadImage(reuseImageView, mediaItemBean.mediaUrl, screenWidth, screenHeight, imageService);
    }
    this.mMainClickListener = listener;
    reuseImageView.setOnClickListener(view -> {
      if (listener != null) {
        listener.onItemClick(position);
      }
    });
  }

  public void attachTagList(PageItem itemBean, FrameLayout target) {
    // Detached before the empty check, so an item without tags leaves no stale overlay behind.
    ODUtils.removeFromParent(this.tagContainer);
    if (itemBean == null || itemBean.getTagInfoList() == null || itemBean.getTagInfoList().isEmpty()) {
      return;
    }
    if (this.tagContainer == null) {
      this.tagContainer = new FrameLayout(mReuseConfiguration.context);
    } else {
      this.tagContainer.removeAllViews();
    }
    // Uses the recorded heights so the tags overlay exactly the area of the main image; call this
    // after attachImageView.
    this.tagContainer.setLayoutParams(getMainImageLayoutParams(blurHeight, imageHeight));
    ImageTagView tagView;
    for (MediaItemBean.TagInfo tagInfo : itemBean.getTagInfoList()) {
      tagView = new ImageTagView(mReuseConfiguration.context);
      tagView.setData(tagInfo, mReuseConfiguration.isWlImageMode);
      tagContainer.addView(tagView);
    }
    target.addView(tagContainer);
  }

  /**
   * A positive blurHeight fills the parent and keeps that much space free at the bottom; otherwise
   * the height is fixed, e.g. (0, 1440) gives MATCH_PARENT by 1440.
   */
  private FrameLayout.LayoutParams getMainImageLayoutParams(int blurHeight, int imageHeight) {
    FrameLayout.LayoutParams layoutParams;
    if (blurHeight > 0) {
      layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
      layoutParams.bottomMargin = blurHeight;
    } else {
      layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, imageHeight);
    }
    this.blurHeight = blurHeight;
    this.imageHeight = imageHeight;
    return layoutParams;
  }

  /**
   * Switches touch dispatch off on the photo attacher for the page state; setLightOffScale
   * switches it back on.
   */
  private void setMainScale() {
    if (reuseImageView == null) {
      return;
    }
    PhotoViewAttacher mAttacher = reuseImageView.getAttacher();
    if (mAttacher != null) {
      mAttacher.enableTouchDispatch = false;
    }
  }

  private void setLightOffScale() {
    if (reuseImageView == null) {
      return;
    }
    PhotoViewAttacher mAttacher = reuseImageView.getAttacher();
    if (mAttacher != null) {
      mAttacher.enableTouchDispatch = true;
    }
  }

  /**
   * A recorded image height wins; otherwise an SKU item gets a square, light-off mode gets 4:3
   * (1080 gives 1440), and any other case gets a square. The rect starts at the origin and is not
   * a measured screen position.
   */
  private Rect buildFromRect() {
    int screenHeight;
    if (imageHeight != 0) {
      screenHeight = imageHeight;
    } else {
      if (mReuseConfiguration != null) {
        if (mReuseConfiguration.itemBean.isSku()) {
          screenHeight = DisplayUtil.getScreenWidth();
        } else if (mReuseConfiguration.isWlImageMode) {
          screenHeight = 4 * DisplayUtil.getScreenWidth() / 3;
        } else {
          screenHeight = DisplayUtil.getScreenWidth();
        }
      } else {
        screenHeight = DisplayUtil.getScreenWidth();
      }
    }
    return new Rect(0, 0, DisplayUtil.getScreenWidth(), screenHeight);
  }

  public void attachImageToContainer(int position, FrameLayout pageContainer) {
    if (pageContainer == null) {
      return;
    }
    // Overwrites any container recorded earlier for this position.
    containerMap.put(position, pageContainer);
    ODUtils.removeFromParent(reuseImageView);
    // Clears any offset left by startAnim or dragging, so the view sits at rest in the page.
    reuseImageView.setTranslationY(0);
    pageContainer.addView(reuseImageView);
  }

  public void replaceContainer(int position, FrameLayout parentContainer, FrameLayout.LayoutParams layoutParams, LightOffPagerAdapter.OnLightOffItemClickListener itemClickListener, int currentIndex) {
    if (parentContainer == null) {
      return;
    }
    // Only the first container seen for a position is kept, so a later restore still finds the
    // page slot and not the light-off parent.
    if (!containerMap.containsKey(position)) {
      containerMap.put(position, parentContainer);
    }
    if (layoutParams == null) {
      layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    }
    replaceImageClickEvent(itemClickListener, currentIndex);
    setLightOffScale();
    ODUtils.removeFromParent(reuseImageView);
    parentContainer.addView(reuseImageView, layoutParams);
    if (parentContainer instanceof DragDismissLayout) {
      mDragDismissLayout = (DragDismissLayout) parentContainer;
      // The drag layout acts on this view and becomes the target of the drag overrides below.
      mDragDismissLayout.setTargetView(reuseImageView);
    }
  }

  private void replaceImageClickEvent(LightOffPagerAdapter.OnLightOffItemClickListener itemClickListener, int currentIndex) {
    if (reuseImageView != null) {
      reuseImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          itemClickListener.onItemClick(currentIndex);
        }
      });
    }
  }

  public void restoreImageState(int position, int currentIndex, boolean noAnim) {
    FrameLayout frameLayout = containerMap.get(position);
    if (reuseImageView != null) {
      // Brings back the page layout, since the light-off parent may have given other layout
      // params.
      reuseImageView.setLayoutParams(getMainImageLayoutParams(blurHeight, imageHeight));
    }
    restoreImageClickEvent(currentIndex);
    setMainScale();
    // If no container was recorded for the position, this returns early and the view stays in its
    // current parent.
    attachImageToContainer(position, frameLayout);
    if (!noAnim) {
      startAnim(reuseImageView);
    }
  }

  private void restoreImageClickEvent(int currentIndex) {
    if (reuseImageView != null) {
      reuseImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mMainClickListener != null) {
            mMainClickListener.onItemClick(currentIndex);
          }
        }
      });
    }
  }

  /**
   * Slides the view up from 600 px below its place to its rest position over 300 ms.
   */
  private void startAnim(View closeImage) {
    if (closeImage == null) {
      return;
    }
    float height = 600.0f;
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(closeImage, "translationY", height, 0);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(300);
    animatorSet.playTogether(objectAnimator);
    animatorSet.start();
  }


  public ReuseImageView getImageView() {
    return reuseImageView;
  }

  private boolean checkIllegal(ReuseConfiguration reuseConfiguration) {
    if (reuseConfiguration == null || reuseConfiguration.itemBean == null || reuseConfiguration.context == null) {
      return false;
    }
    return true;
  }

  @Override
  ComponentType getItemType() {
    return ComponentType.IMG;
  }

  @Override
  void destroy() {
    reuseImageView = null;
    mDragDismissLayout = null;
    if (containerMap != null) {
      containerMap.clear();
    }
    containerMap = null;
    if (mReuseConfiguration != null) {
      mReuseConfiguration.context = null;
    }
    mReuseConfiguration = null;
  }

  @Override
  public void setContentInitScreenLocation(Rect rect) {
    if (mDragDismissLayout != null) {
      mDragDismissLayout.setTargetViewInitScreenLocation(rect);
    }
  }

  @Override
  public void setDragPullListener(DragDismissLayout.PullListener dragPullListener) {
    if (mDragDismissLayout != null) {
      mDragDismissLayout.setPullListener(dragPullListener);
    }
  }

  @Override
  public void startEnterAnimation() {
    if (mDragDismissLayout != null) {
      mDragDismissLayout.startEnterAnimation();
    }
  }

  @Override
  public boolean startExitAnimation() {
    if (mDragDismissLayout != null) {
      return mDragDismissLayout.startExitAnimation();
    }
    return false;
  }

  @Override
  public Rect getContentScreenRect() {
    return buildFromRect();
  }

}
