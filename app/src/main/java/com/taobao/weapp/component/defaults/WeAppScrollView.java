/*
 * Scrolling container component that puts a vertical or horizontal scroll view inside a bordered
 * frame and places child components in an inner linear layout, realView. In vertical mode it
 * registers with the engine and the paging manager to hear scroll, paging and (with lazy loading)
 * render-finish callbacks, and adds more children when the user nears the bottom or when a normal
 * render leaves the content shorter than the visible area. A placeholder view, 40% of the screen
 * tall, is kept at the end of realView while children or pages remain. Scroll positions go into
 * offsetX/offsetY before onScroll and onScrollStop events are triggered.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppLazyLoadContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.render.WeAppHardwareRenderManager;
import com.taobao.weapp.utils.ObjectSizer;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.WeBasicFrameLayout;
import com.taobao.weapp.view.WeBasicHorizontalScrollView;
import com.taobao.weapp.view.WeBasicLinearLayout;
import com.taobao.weapp.view.WeBasicScrollView;

import java.util.Map;

/**
 * WeAppScrollView 组件
 * 
 */
public class WeAppScrollView extends WeAppLazyLoadContainer implements WeBasicScrollView.ScrollViewListener {
    /**
     * 是否为首次加载
     */
    private boolean isFirstLoad;
    /**
     * ScrollView中真正的对象
     */
    protected View realView;
    /**
     * 当前的高度
     */
    protected int nowHeight = 0;
    /**
     * 多页加载中占位view
     */
    private View mPlaceholderView;

    /**
     * 判断是否再滚动
     */
    protected boolean isScroll = false;
    /**
     * 真正的scroll view
     */
    private View vView;
    /**
     * Set to false only while onFinishRender adds children after a degraded render; other code
     * reads it through isLazyLoadNormalMode.
     */
    protected boolean isLazyNormalMode = true;

    /**
     * ScrollView的构造
     * 
     * @param configurableViewDO
     * @param parentView
     * @param initData
     * @param engine
     */
    public WeAppScrollView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    /**
     * 初始化view，需要区分scrollview横竖屏情况
     */
    @Override
    protected void initView() {

        isLazyNormalMode = true;
        isFirstLoad = false;
        // The placeholder fills the width and is 0.4 of the screen height, for example 768 px on a
        // 1920 px screen.
        mPlaceholderView = new View(context);
        mPlaceholderView.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) (ViewUtils.SCREEN_HEIGHT * 0.4)));

        // Only 1 (vertical) and 2 (horizontal) build views here; any other value creates no view,
        // but the component is still registered as the engine's scroll view.
        int scroll = mStyleManager.getScroll();

        // 1为纵向滚动，2为横向滚动
        if (scroll == 1) {

            // Vertical mode nests three views: an outer frame that carries the border, a scroll
            // view inside it, and realView as the scroll view's only child.
            view = new WeBasicFrameLayout(context);
            vView = new WeBasicScrollView(context);
            // 取消滚动条
            vView.setVerticalScrollBarEnabled(false);
            vView.setHorizontalScrollBarEnabled(false);
            vView.setOverScrollMode(android.view.View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            realView = new WeBasicLinearLayout(context);
            ((WeBasicScrollView) vView).addView(realView);
            ((WeBasicScrollView) vView).setScrollViewListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((WeBasicFrameLayout) view).addView(vView, lp);
            // Lazy loading in this mode is measured in whole screens.
            configurableViewDO.lazyQutaHeight = ViewUtils.SCREEN_HEIGHT;
            // A lazy-load flag from the data manager turns lazy loading on for both this component
            // and the whole engine.
            if(mDataManager.isLazyLoadOpen()){
                configurableViewDO.isLazyLoadOpen = true;
                engine.isLazyLoad = true;
            }
            if (configurableViewDO.isLazyLoadOpen && engine != null) {
                engine.registerRenderFinishObserver(this);
            }
            engine.registerScrollViewListener(this);
            mPagingApiManager.registerPagingViewListener(this);
            setScrollbar(vView);
            // Vertical mode also turns on total-size calculation in the shared ObjectSizer
            // singleton.
            ObjectSizer.getInstance().setNeedCalcTotalSize(true);
        } else if (scroll == 2) {
            // Horizontal mode always turns lazy loading off and registers no scroll or paging
            // listeners, so bottom-reached loading never happens for it.
            configurableViewDO.isLazyLoadOpen = false;
            view = new WeBasicFrameLayout(context);
            View hView = new WeBasicHorizontalScrollView(context);
            // 取消滚动条
            hView.setVerticalScrollBarEnabled(false);
            hView.setHorizontalScrollBarEnabled(false);
            hView.setOverScrollMode(android.view.View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            realView = new WeBasicLinearLayout(context);
            ((WeBasicHorizontalScrollView) hView).addView(realView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((WeBasicFrameLayout) view).addView(hView, lp);
            setScrollbar(hView);
        }
        // Both modes register this component as the engine's scroll view.
        engine.setScrollView(this);
    }

    /**
     * 判断是否命中条件，进行懒加载
     * 
     * @return
     */
    @Override
    protected boolean breakLazyLoad() {
        boolean breakLazy = false;
        // The flag is cleared on first use, so this returns true at most once per time the flag is
        // set.
        if (isFirstLoad) {
            isFirstLoad = false;
            breakLazy = true;
        }
        return breakLazy;
    }

    /**
     * 设置滚动条
     * 
     * @param scrollview
     */
    private void setScrollbar(View scrollview) {
        int scrollbar = mStyleManager.getScrollBar();
        // 1 re-enables the vertical bar and 2 the horizontal one; any other value keeps both off,
        // as initView left them.
        if (scrollbar == 1) {
            scrollview.setVerticalScrollBarEnabled(true);
        } else if (scrollbar == 2) {
            scrollview.setHorizontalScrollBarEnabled(true);
        }
    }

    @Override
    protected void setLayout() {
        super.setLayout();
    }

    /**
     * 解析父CONTAINER的样式布局表达式
     */
    @Override
    protected boolean bindingCSS() {
        // Orientation and gravity go on the inner layout that holds the children, while the border
        // and padding go on the outer frame.
        if (super.bindingCSS() && realView != null && realView instanceof LinearLayout && configurableViewDO != null && mStyleManager != null) {
            ((LinearLayout) realView).setOrientation(mStyleManager.getRealOrientation());
            if (mStyleManager.getGravity() > 0) {
                ((LinearLayout) realView).setGravity(mStyleManager.getRealGravity());
            }
            if (mStyleManager.getBorderWidth() > 0) {
                if (!StringUtils.isEmpty(mStyleManager.getBorderColor())) {
                    int color = ResourceUtils.getColor(mStyleManager.getBorderColor());
                    if (color != Integer.MIN_VALUE) {
                        ((WeBasicFrameLayout) view).setBorderColor(color);
                    }
                }

                // Here two pixels are added after scaling, so if getSize gives 3 for the style
                // width, the border is 5.
                int bw = getSize(mStyleManager.getBorderWidth()) + 2;
                int paddingLeft = (mStyleManager.getPaddingLeft() == 0) ? bw : getSize(mStyleManager.getPaddingLeft());
                int paddingTop = (mStyleManager.getPaddingTop() == 0) ? bw : getSize(mStyleManager.getPaddingTop());
                int paddingRight = (mStyleManager.getPaddingRight() == 0) ? bw : getSize(mStyleManager.getPaddingRight());
                int paddingBottom = (mStyleManager.getPaddingBottom() == 0) ? bw : getSize(mStyleManager.getPaddingBottom());

                // Padding on the outer frame keeps the scroll view inside the border; a zero side
                // uses the border width, as in the lines above.
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                ((WeBasicFrameLayout) view).setBorderWidth(bw);
            }
            return true;
        }
        return false;
    }

    @Override
    public ViewGroup getRealView() {
        // Children are attached to the inner linear layout, not to the outer frame returned by the
        // view field.
        return (ViewGroup) realView;
    }

    /**
     * 添加子节点
     */
    @Override
    public void addChildren() {
        // Nothing happens when there are no sub-view configs.
        if (configurableViewDO != null && configurableViewDO.subViews != null && configurableViewDO.subViews.size() != 0) {
            addSubViews(context, configurableViewDO, realView, configurableViewDO.subViews, engine, null);
            // The placeholder is re-added after each batch so it stays the last child while more
            // content remains.
            addPlaceHolderView();
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    /**
     * 滚动到底部时，触发分页请求并懒加载子控件
     */
    @Override
    public void onScrollToBottom(ScrollView scrollView, int x, int y) {
        //定位正常滚动时也需要执行定位组件的分页方法，因为各自不同的地方有可能会调用
        if(hasNextPage)//组建是否有分页数据
            engine.notifyPagingViewRequestExecute();
        
        // isLoading is set and cleared in the same synchronous call, so it only blocks a
        // re-entrant call made while addChildren is running.
        if (!isLoading) {
            isLoading = true;
            // Example: realView 3000 px tall and scroll view 1000 px gives a threshold of 1900, so
            // a scroll y above 1900 loads more children when lazy loading is on and children
            // remain.
            int height = realView.getHeight() - 100;
            int scrollIgnoreHeight = height - scrollView.getHeight();
            if (y > scrollIgnoreHeight && !isAllSubViewLoad && configurableViewDO.isLazyLoadOpen) {
                addChildren();
            }
            isLoading = false;
        }
    }

    @Override
    public void onFinishRender(WeAppHardwareRenderManager.RenderState rState) {
        super.onFinishRender(rState);
        // After a degraded render the remaining children are added at once, and
        // isLazyLoadNormalMode() reports false for the duration of that call.
        if (rState != WeAppHardwareRenderManager.RenderState.NORMOL) {
            //如果当前为降级模式减少的子控件
            isLazyNormalMode = false;
            //填充完子控件，再重置其模式
            addChildren();
            //重置当前其控件渲染模式，避免后续其他影响因素
            isLazyNormalMode = true;
        } else {
            // A height of zero means the frame has not been measured yet, so the screen height is
            // used instead.
            int validHeight = view.getHeight();
            if (validHeight == 0) {
                validHeight = ViewUtils.SCREEN_HEIGHT;
            }
            
            // Example: with validHeight 1920 and realHeight 2500, the gap of 580 is under 800, so
            // content shorter than the frame triggers another batch.
            if(realView != null && 
                            (realView.getHeight() < validHeight) && 
                            (realHeight - validHeight <800)
                            ){
                if (configurableViewDO.isLazyLoadOpen) {
                    addChildren();
                    WeAppLogUtils.print("WeAppLazyLoad height is ", String.valueOf(realView.getHeight()), ", lazy load child");
                }
            }
        }
    }

    @Override
    public void removeView(View view) {
        // Removal works on the inner layout holding the children; a null view is ignored.
        LinearLayout layout = (LinearLayout) realView;
        if (view != null) {
            layout.removeView(view);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; then the scroll listener is released and the inner views are
        // dropped.
        super.destroy();
        if (vView != null) {
            ((WeBasicScrollView) vView).releaseScrollViewListener();
        }
        realView = null;
        mPlaceholderView = null;
    }

	@Override
	public void onScrollStoped(ScrollView weBasicScrollView, int x, int y) {
		// Offsets are stored before the event fires so that its handlers can read the final
		// position.
		this.offsetX = x;
        this.offsetY = y;
        // 触发事件
        triggerEvent("onScrollStop");
        // With image recycling enabled, images are reloaded only once scrolling stops, not on
        // every scroll step.
        if (configurableViewDO != null && configurableViewDO.isRecycleImage) {
            engine.getRecycleImageManager().loadImage();
        }
	}

	@Override
	public void OnScroll(ScrollView weBasicScrollView, int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
		triggerEvent("onScroll");
	}

    public boolean isLazyLoadNormalMode() {
        return isLazyNormalMode;
    }
    
    /**
     * 添加占位加载进度文案
     */
    private void addPlaceHolderView(){
        // Nothing changes here when the component exists with lazy loading off.
        if (configurableViewDO == null || configurableViewDO.isLazyLoadOpen) {
            // Once every child is loaded and no next page exists, the placeholder is removed for
            // good.
            if (isAllSubViewLoad(configurableViewDO) && !hasNextPage) {
                ((LinearLayout) realView).removeView(mPlaceholderView);
            } else {
                // Removing before adding moves an already present placeholder to the end instead
                // of adding it twice.
                if (mPlaceholderView != null) {
                    ((LinearLayout) realView).removeView(mPlaceholderView);
                    ((LinearLayout) realView).addView(mPlaceholderView);
                    //页面未二屏的前提下，回收已经已知部分数据
                    engine.getImageDownloadAdapter().recycle();
                }
            }
        }
    }
}
