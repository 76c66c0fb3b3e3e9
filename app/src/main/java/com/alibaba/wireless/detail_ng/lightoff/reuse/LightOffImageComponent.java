/*
 * Keeps one reusable ReuseImageView for an image page of the full-screen viewer, moves it between
 * page containers and loads the page's image into it. initComponent stores the configuration,
 * checkImageViewInit then creates the view from that configuration's context, replaceContainer
 * moves the view into a container and sets its click listener and drag target, and loadImage
 * fetches the media URL at a size based on screen width. Animation, pull-listener and
 * start-location calls go to the DragDismissLayout last set by replaceContainer, and do nothing
 * before one is set. destroy drops the view, layout, container map and configuration. Every method
 * first checks InstrumentAPI for its string id and, if supported, hands the call to the surgeon
 * dispatcher instead of running its own body.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.adapter.LightOffPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.PhotoViewAttacher;
import com.alibaba.wireless.detail_ng.utils.ImageUtil;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;

public class LightOffImageComponent extends AbReuseComponent {
    /**
     * Dispatcher checked at the start of every method in this class; the nested click listener has
     * its own.
     */
    private static transient ISurgeon $surgeonFlag;

    private FrameLayout.LayoutParams mMainImageLayoutParams;

    /**
     * 真正用来显示内容的View
     */
    private ReuseImageView reuseImageView;
    /**
     * 手势滑动控制View
     */
    private DragDismissLayout mDragDismissLayout;

    /**
     * 保存index和容器Layout的映射，记录已经用过的容器
     */
    private HashMap<Integer, FrameLayout> containerMap = new HashMap<>();

    /**
     * Zero makes buildFromRect work out the height from screen width and the configuration instead
     * of using this value.
     */
    private int imageHeight = 0;

    public static LightOffImageComponent create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LightOffImageComponent) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new LightOffImageComponent();
    }

    /**
     * Creates the view at most once, and only after initComponent has set a configuration.
     * LightOffReuseViewsManager.getImageComponent calls this before returning a component, so the
     * view exists for replaceContainer and loadImage.
     */
    public void checkImageViewInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (reuseImageView == null && mReuseConfiguration != null) {
            reuseImageView = new ReuseImageView(mReuseConfiguration.context);
        }
    }

    /**
     * 初始化配置
     *
     * @param configuration 配置信息
     */
    public void initComponent(ReuseConfiguration configuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, configuration});
            return;
        }
        this.mReuseConfiguration = configuration;
    }

    /**
     * Turns touch dispatch off on the PhotoViewAttacher; setLightOffScale is the opposite setting,
     * and replaceContainer applies that one.
     */
    private void setMainScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (reuseImageView == null) return;
        PhotoViewAttacher attacher = reuseImageView.getAttacher();
        if (attacher != null) {
            attacher.enableTouchDispatch = false;
        }
    }

    private void setLightOffScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (reuseImageView == null) return;
        PhotoViewAttacher attacher = reuseImageView.getAttacher();
        if (attacher != null) {
            attacher.enableTouchDispatch = true;
        }
    }

    /**
     * Builds the content rectangle from the screen width, not from where the view really is. With
     * a screen 1080 wide: a SKU item gives 0,0,1080,1080; a non-SKU item in WL mode or with forced
     * big image gives 1080*4/3 = 1440 high; with no configuration the result is a 1080 square.
     * Multiplying before dividing keeps the integer result exact when the width is divisible by 3.
     */
    private Rect buildFromRect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Rect) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        boolean isFull;
        int imageHeight = this.imageHeight;
        if (imageHeight == 0) {
            if (mReuseConfiguration != null) {
                if (mReuseConfiguration.itemBean.isSku()) {
                    //sku图占满屏宽
                    imageHeight = DisplayUtil.getScreenWidth();
                } else {
                    //大图模式下高度为宽度的4/3
                    isFull = (mReuseConfiguration.isWlImageMode || mReuseConfiguration.itemBean.isForceBigImage());
                    imageHeight = DisplayUtil.getScreenWidth();
                    if (isFull) {
                        imageHeight = (imageHeight * 4 / 3);
                    }
                }
            } else {
                imageHeight = DisplayUtil.getScreenWidth();
            }
        }
        return new Rect(0, 0, DisplayUtil.getScreenWidth(), imageHeight);
    }

    /**
     * 将复用的ImageView移到新的父容器中，未记录过的容器会按index存入map
     *
     * @param index                容器对应的位置
     * @param parentContainer      新的父容器
     * @param params               布局参数
     * @param onItemClickListener  单击事件响应
     * @param pos                  当前组件所在位置
     */
    public void replaceContainer(int index, FrameLayout parentContainer, FrameLayout.LayoutParams params,
                                 LightOffPagerAdapter.OnLightOffItemClickListener onItemClickListener, int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, index, parentContainer, params, onItemClickListener, pos});
            return;
        }
        // With no container, nothing changes: the listener, scale setting and drag target stay as
        // they were.
        if (parentContainer == null) return;
        // Only the first container seen for an index is stored; a later container for the same
        // index does not replace it.
        if (!containerMap.containsKey(index)) {
            containerMap.put(index, parentContainer);
        }
        // No params means the view fills the container in both directions.
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        //点击事件，每个View保持只有一个
        replaceImageClickEvent(onItemClickListener, pos);
        //设置缩放
        setLightOffScale();

        // An Android View can have only one parent, and addView throws if the child is still
        // attached elsewhere, so it must be detached first.
        ODUtils.removeFromParent(reuseImageView);
        //添加进容器
        parentContainer.addView(reuseImageView, params);

        //每一次都要重新设置动画目标View
        if (parentContainer instanceof DragDismissLayout) {
            mDragDismissLayout = (DragDismissLayout) parentContainer;
            mDragDismissLayout.setTargetView(reuseImageView);
        }
    }

    /**
     * 替换图片的单击事件，不保留原来的，点击时回调当前位置
     */
    private void replaceImageClickEvent(final LightOffPagerAdapter.OnLightOffItemClickListener onItemClickListener, final int pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, onItemClickListener, pos});
            return;
        }
        if (reuseImageView != null) {
            reuseImageView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    onItemClickListener.onItemClick(pos);
                }
            });
        }
    }

    /**
     * 加载大图资源,会在当前的ImageView上进行网络图片的加载
     *
     * @param pageItem 轮播组件
     */
    public void loadImage(PageItem pageItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, pageItem});
            return;
        }
        // Size example with a 1080-wide screen: w and h start at 1080, and WL mode on a non-SKU
        // item makes h 1440. Unlike buildFromRect, isForceBigImage is not checked here.
        if (reuseImageView == null) {
            return;
        }
        this.reuseImageView.setBackgroundColor(Color.TRANSPARENT); //背景色设为透明

        int w = DisplayUtil.getScreenWidth();
        int h = DisplayUtil.getScreenWidth();
        if (mReuseConfiguration != null) {
            if (mReuseConfiguration.isWlImageMode && !pageItem.isSku()) {
                h = (w * 4 / 3);
            }
        }

        // The scale type is only changed when a flag is set, so otherwise the view keeps its
        // earlier type. If both flags are set, CENTER_CROP wins because it is applied last.
        if (pageItem.skuLightOff) {
            reuseImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if (pageItem.reviewsLightOff) {
            reuseImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        //只在没有tag或tag与当前url一致时加载
        if (reuseImageView.getTag() == null || reuseImageView.getTag().equals(pageItem.mediaUrl)) {
            ImageUtil.loadImage(reuseImageView, pageItem.mediaUrl, w, h,
                    (ImageService) ServiceManager.get(ImageService.class));
        }
    }

    /**
     * 获取当前可复用的imageView，注意，只能在生命周期内使用
     */
    public ReuseImageView getImageView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (ReuseImageView) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return reuseImageView;
    }

    /**
     * 检查配置是否有效
     *
     * 配置、itemBean、context任一为空时返回false
     */
    private boolean checkIllegal(ReuseConfiguration configuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, configuration});
        }
        return !(configuration == null || configuration.itemBean == null
                || configuration.context == null);
    }

    @Override
    ComponentType getItemType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (ComponentType) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return ComponentType.IMG;
    }

    @Override
    void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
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

    /**
     * 设置View在屏幕中的初始位置，单位是像素，播放入场动画前需要设置
     *
     * @param rect 目标View的位置
     */
    @Override
    public void setContentInitScreenLocation(Rect rect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, rect});
            return;
        }
        // Must run after replaceContainer has supplied a DragDismissLayout, or the location is
        // ignored.
        if (mDragDismissLayout != null) {
            mDragDismissLayout.setTargetViewInitScreenLocation(rect);
        }
    }

    @Override
    public void setDragPullListener(DragDismissLayout.PullListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, listener});
            return;
        }
        if (mDragDismissLayout != null) {
            mDragDismissLayout.setPullListener(listener);
        }
    }

    @Override
    public boolean hasRegisteredPullListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // False both when no layout is attached and when the layout has no listener.
        return mDragDismissLayout != null && mDragDismissLayout.getPullListener() != null;
    }

    @Override
    public void startEnterAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        if (mDragDismissLayout != null) {
            mDragDismissLayout.startEnterAnimation();
        }
    }

    @Override
    public boolean startExitAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Returns false when no drag layout is attached, so the caller can tell that no exit
        // animation started.
        if (mDragDismissLayout != null) {
            return mDragDismissLayout.startExitAnimation();
        }
        return false;
    }

    @Override
    public Rect getContentScreenRect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Rect) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return buildFromRect();
    }
}
