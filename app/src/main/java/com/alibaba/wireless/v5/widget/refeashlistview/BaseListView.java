/*
 * Gives a pull-to-refresh list the same paging toast, preload trigger and up/down reporting as the
 * grid version, and declares the two listener interfaces both classes use. Pull and last-item
 * events from the base class reach this view first, because the constructor registers it, and are
 * passed on to listeners kept in refresh and last. Direction is judged twice: from raw touch
 * movement in onInterceptTouchEvent and from visible positions and child screen Y in onScroll, and
 * both paths share scrollType and a 500 ms throttle in scrollTime. list and listAdp are never
 * assigned here, so the scroll checks skip a null list and data updates call listAdp.
 */
package com.alibaba.wireless.v5.widget.refeashlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the type of each entry in data, the list shown through listAdp.
 */
public class BaseListView<T> extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2 {
    
    protected static final int PAGE_SIZE = 20;
    protected ListView list = null;
    protected BaseAdapter listAdp = null;
    protected List<T> data = null;
    protected int currentPageSize = PAGE_SIZE;
    /**
     * How many items must remain beyond the last visible one for onScroll to request a preload;
     * the constructor recomputes it as half of currentPageSize.
     */
    protected int pagePreloadSize = currentPageSize / 2;
    private Toast pageToast = null;
    protected TextView numPage = null;
    protected TextView totalPage = null;
    protected boolean isShowPageNum = true;
    protected int currentPageNum = 1;
    /**
     * Starts at -1 meaning no direction yet; the preload check in onScroll requires
     * SCROLL_TYPE_UP.
     */
    protected int scrollType = -1;
    protected int mTotalPageFound = 0;
    protected  LayoutInflater inflater = null;
    
    protected static final int SCROLL_TYPE_UP = 1;
    protected static final int SCROLL_TYPE_DOWN = 2;
    /**
     * Drag thresholds: horizontal movement below XX and vertical movement above YY; YY is also the
     * screen-Y change onScroll needs within one first item.
     */
    protected static final float XX=30;
    protected static final float YY=20;
    
    protected float yScroll = -1;
    protected float xScroll = -1;
    protected boolean isScroll = false;
    protected int mLastFirstVisibleItem = 0;
    /**
     * Set in the constructor, which blocks preloads for the first 3000 ms.
     */
    protected long lastLoadTime = -1; 
    /**
     * Last direction report time; the initial -1 lets the first check through.
     */
    protected long scrollTime = -1; 
    
    
    protected static final long PAGE_PRE_LOAD_TIME = 3000;
    protected OnScrollUpDownListener scroll = null;
    protected PullToRefreshBase.OnRefreshListener2 refresh = null;
    protected PullToRefreshBase.OnLastItemVisibleListener last = null;
    /**
     * Optional; onScroll calls it with the last visible position when a preload is due.
     */
    protected OnPreLoadListener load = null;
    
    protected View.OnClickListener click = null;
    
    /**
     * 预加载监听器
     */
    public interface OnPreLoadListener {

        /**
         * 预加载执行函数
         * 
         * @param downNum 触发预加载时最后一个可见项的位置
         */
        public abstract void onPreLoad(int downNum);
    }
    
    /**
     * Notified by onInterceptTouchEvent and onScroll; view is the list field, and yLocation is the
     * Y of the last ACTION_DOWN, not the current touch.
     */
    public interface OnScrollUpDownListener {
        
        public void onscrollUp(AbsListView view,float yLocation);
        
        public void onscrollDown(AbsListView view,float yLocation);
    }
    

    /**
     * Sets up the page toast from the inflated layout, with its number and total text views,
     * placed bottom-right at 20 px and 60 dp offsets, and with short duration (0).
     */
    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater  = LayoutInflater.from(context);
        lastLoadTime = System.currentTimeMillis();
        setPagePreloadSize();
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.v5_search_pull_to_refresh_list_page_view, null, true);
        numPage = (TextView) v.findViewById(R.id.pull_to_refresh_number_page);
        totalPage = (TextView) v.findViewById(R.id.pull_to_refresh_total_page);

        //设定页码提示
        pageToast = new Toast(context);
        pageToast.setGravity(Gravity.BOTTOM|Gravity.RIGHT, 20, DisplayUtil.dipToPixel(60.0f));
        pageToast.setDuration(0);
        pageToast.setView(v);

        //将自身注册为刷新监听
        super.setOnRefreshListener(this);
        // Uses super so the base class gets this view; the overriding setters below only keep
        // outside listeners.
        super.setOnLastItemVisibleListener(this);
    }
    

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 首先处理down事件,记录坐标
            xScroll = x;
            yScroll = y;

        } else { // 移动距离超过阈值时判断滚动方向
            // 处理自定义的滚动，这个事件总是在处理冲突之前，所以调用在这里能获取到滚动值
        	long currentTime = System.currentTimeMillis();
        	// Shares scrollTime with onScroll, so the two detectors together report at most once
        	// per 500 ms.
        	if (currentTime-scrollTime> 500) {
                // Example: from (50,200) to (60,240), dx 10 < 30, dy 40 > 20 and y grew, so scroll
                // down is reported and SCROLL_TYPE_DOWN set.
                if(Math.abs(xScroll-x)<XX && Math.abs(yScroll-y)>YY){
                
                	if (y > yScroll) {
                		if (scroll != null) {
                			scroll.onscrollDown(list, yScroll);
                		}
                		scrollType = SCROLL_TYPE_DOWN;
                	} else {
                		if (scroll != null) {
                			scroll.onscrollUp(list, yScroll);
                		}
                		scrollType = SCROLL_TYPE_UP;
                	}
                	scrollTime = currentTime;

                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * First visible position at onScroll's last recorded check; unlike mLastFirstVisibleItem,
     * onScrollStateChanged never resets it.
     */
    private int lastVisibleItem = 0;
    private int oldY = 0;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            //触摸后滚动
            showPageNum();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //滚动结束 
            hidePageNum();
            isScroll = false;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
            //快速滚动
            isScroll = true;
        }
        int fvi = view.getFirstVisiblePosition();
        // Stored here but onScroll compares against lastVisibleItem, not this field.
        mLastFirstVisibleItem = fvi;
        
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Prevents a division by zero below; it also skips the base-class onScroll.
        if (currentPageSize < 1) {
            return;
        }
        int nowPageNum;
        // Page is derived from the last visible index. For example, with first 35, visible 6 and
        // page size 20, (35+6-1)/20+1 gives page 3.
        nowPageNum = (firstVisibleItem + visibleItemCount - 1) / currentPageSize + 1;
        if (currentPageNum != nowPageNum) {
            currentPageNum = nowPageNum;
            setNumPage();
        }

        //处理底部预加载
        int vPosition = view.getLastVisiblePosition();

        long currentTime = System.currentTimeMillis();
        // All three must hold: moving up, more than 3000 ms since the last preload, and
        // totalItemCount minus the last visible position exactly equal to pagePreloadSize (e.g. 60
        // items, size 10, position 50).
        if (SCROLL_TYPE_UP == scrollType && (currentTime - lastLoadTime) > PAGE_PRE_LOAD_TIME && (totalItemCount - vPosition) == pagePreloadSize) {
            lastLoadTime = currentTime;
            if (load != null) {
                load.onPreLoad(vPosition);
            }
        }
        //处理顶部和底部滚动
        if(list!=null && list.getChildCount()>0)
        {
            // 第一个可见的子视图
            View firstView = list.getChildAt(0);
            // Left at {0,0} if getChildAt returns null.
            int[] locaLocation = new int[2];
            if(firstView !=null)
            {
                firstView.getLocationOnScreen(locaLocation);
            }
            if (currentTime-scrollTime> 500) 
            {
    
                // Index change: moving deeper while not up switches to up; moving back while up
                // switches to down; repeats of the current direction stay silent.
                if (firstVisibleItem != lastVisibleItem) { 
                    
                    if (SCROLL_TYPE_UP != scrollType && firstVisibleItem > lastVisibleItem){
                        scrollType = SCROLL_TYPE_UP;  
                        if (scroll != null) { 
                            scroll.onscrollUp(list, yScroll);  
                        } 
                    }else if (SCROLL_TYPE_UP == scrollType&& firstVisibleItem < lastVisibleItem){
                        scrollType = SCROLL_TYPE_DOWN; 
                        if (scroll != null) { 
                            scroll.onscrollDown(list, yScroll);  
                        } 
                    }
                    // Saved on every index change so the next comparison starts from this position
                    // and time.
                    lastVisibleItem = firstVisibleItem;  
                    oldY = locaLocation[1];
                    scrollTime = currentTime;
                }else {
                    // No index change: a screen-Y move of more than 20 decides, e.g. oldY 300 to
                    // 330 while up switches to down.
                    if(Math.abs(oldY-locaLocation[1])>YY){
                        if (SCROLL_TYPE_UP != scrollType && oldY > locaLocation[1]){
                            scrollType = SCROLL_TYPE_UP;  
                            if (scroll != null){ 
                                scroll.onscrollUp(list, yScroll);  
                            } 
                        }else if (SCROLL_TYPE_UP == scrollType&& oldY < locaLocation[1]){
                            scrollType = SCROLL_TYPE_DOWN; 
                            if (scroll != null) { 
                                scroll.onscrollDown(list, yScroll);  
                            } 
                        }
                        oldY = locaLocation[1];
                        scrollTime = currentTime;
                    }
                }
            }
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down returns the page counter to 1 before the outside listener runs.
        currentPageNum = 1;
        if (refresh != null) {
            refresh.onPullDownToRefresh();
        }

    }

    @Override
    public void onPullUpToRefresh() {
        // Advances to the page being requested, then forwards.
        currentPageNum++;
        if (refresh != null) {
            refresh.onPullUpToRefresh();
        }
    }

    @Override
    public void onLastItemVisible() {
        if (last != null) {
            last.onLastItemVisible();
        }
    }
    

    /**
     * @param load the load to set
     */
    public void setOnPreLoadListener(OnPreLoadListener load) {
        this.load = load;
    }

    /**
     * @param refresh the refresh to set
     */
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 refresh) {
        // Keeps the caller's listener for forwarding; the base class still calls this view.
        this.refresh = refresh;
    }

    /**
     * @param last the last to set
     */
    public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener last) {
        this.last = last;
    }

    /**
     * @param sl the sl to set
     */
    public void setOnScrollUpDownListener(OnScrollUpDownListener sl) {
        // Takes the same listener type as BaseGridView's setOnScrollChangeListener.
        this.scroll = sl;
    }

    /**
     * Bundles an image view with its URL, size and image service so the image can be bound again
     * later.
     */
    public class ImageViewData {
        public ImageView img = null;
        public int w = 0;
        public int h = 0;
        public String url = null;
        public ImageService ser = null;

        public ImageViewData(ImageView imageView, String url, int width, int height, ImageService imageService) {
            this.img = imageView;
            this.url = url;
            this.w = width;
            this.h = height;
            this.ser = imageService;
        }

        public void updateImage() {
            // A null URL or service leaves the view untouched.
            if (this.url != null && ser != null) {
                ser.bindImage(img, url, w, h);
            }
        }

    }

    /**
     * @param clickListener the clickListener to set
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.click = clickListener;
    }
    
    protected List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> mFeatureWords;

    public void setData(List<T> data) {
        // null wipes the previous list's contents in place before the reference becomes null;
        // otherwise the new list simply replaces it.
        if(data==null && this.data!=null)
        {
            this.data.clear(); 
        }
        this.data = data;
        listAdp.notifyDataSetInvalidated();
    }
    
    public void setFeatureWordsData(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> list) {
        // Keeps only words whose getType() is 2; a null argument clears them, a non-null one adds
        // to the existing ones.
        if (list == null && mFeatureWords != null){
            mFeatureWords.clear(); 
        }
        if (mFeatureWords == null) {
            mFeatureWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
        }
        if (list != null) {
            for (Mtop1688OfferServiceGetOffersResponseDataFeatureWord word : list) {
                if (word.getType() == 2) {
                    mFeatureWords.add(word);   
                }
            }
        }
    }
    
    public void appendData(List<T> data) {
        // Appends into the list given to setData, which must be non-null and support addAll; null
        // clears it instead.
        if(data==null && this.data!=null)
        {
            this.data.clear(); 
        }
        if (data != null) {
            this.data.addAll(data);
        }
        listAdp.notifyDataSetChanged();
    }

    public void setNumPage() {
        // currentPageNum is read inside the runnable, so the text shows the value current when it
        // runs.
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                numPage.setText(String.valueOf(currentPageNum));
                showPageNum();
            }
        });
    }

    public void setTotalPage(final long totalpage) {
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                // Rounds up: 40 items give exactly 2 pages, 41 give 2 + 1 = 3; the field changes
                // only once the runnable runs.
                mTotalPageFound = (int) (totalpage / PAGE_SIZE);
                if (totalpage % PAGE_SIZE > 0) {
                    mTotalPageFound += 1;
                }
                totalPage.setText(String.valueOf(mTotalPageFound));
            }
        });
    }

    public int getTotalPageFound(){
        return mTotalPageFound;
    }

    protected void setPagePreloadSize() {
        // Half a page by integer division, e.g. 20 gives 10.
        pagePreloadSize = currentPageSize / 2;
    }

    public void setShowPageNum(boolean isShow) {
        // Disabling makes showPageNum hide the toast instead.
        isShowPageNum = isShow;
    }

    public void showPageNum() {
        if (isShowPageNum) {
            //投递到Handler执行
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    pageToast.show();
                }

            });

        } else {
            hidePageNum();
        }
    }
    
    public int getListItemCount(){
        // Returns 0 until an adapter is assigned.
        if( listAdp == null )
            return 0;
        else
            return listAdp.getCount();
    }
    
    /**
     * Empty in this class.
     */
    protected void setDataAdapter(){
        
    }
    
    public void hidePageNum(){
        
        // Cancels the toast through the same handler queue that shows it, keeping show and hide in
        // posting order.
        Handler_.getInstance().post(new Runnable() {
            
            @Override
            public void run() {
                pageToast.cancel();
            }
        });
        
    }

}
