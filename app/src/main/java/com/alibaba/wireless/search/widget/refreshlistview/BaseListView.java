/*
 * A pull-to-refresh list that tracks which page of results is on screen, shows that page number in
 * a toast while the user scrolls, works out whether the user is scrolling up or down and passes
 * that on, and asks for the next page shortly before the end is reached. The constructor registers
 * this object as the refresh and last-item listener on the superclass, while the public setters
 * only store outside listeners, so every callback passes through this class first.
 * onInterceptTouchEvent and onScroll both decide direction and share scrollType and a 500 ms
 * scrollTime guard. Subclasses must assign list and listAdp before data is set.
 */
package com.alibaba.wireless.search.widget.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseListView<T> extends PullToRefreshListView implements PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Gesture thresholds in pixels: a move counts as vertical only if it drifts under XX sideways
     * and travels over YY up or down.
     */
    protected static final float XX = 30f;
    protected static final float YY = 20f;

    /**
     * Items per page, used for the page-number, total-page and preload sums.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Minimum gap in milliseconds between two preload callbacks.
     */
    protected static final long PAGE_PRE_LOAD_TIME = 3000;

    /**
     * Values of scrollType; it stays -1 until a direction is first seen.
     */
    protected static final int SCROLL_TYPE_UP = 1;
    protected static final int SCROLL_TYPE_DOWN = 2;
    /**
     * Stays null unless a subclass assigns it; while null, the child-position direction check in
     * onScroll is skipped and listeners receive null.
     */
    protected ListView list = null;
    /**
     * setData and appendData call this without a null check, so it must be set before either is
     * used.
     */
    protected BaseAdapter listAdp = null;
    protected List<T> data = null;

    protected int currentPageSize = PAGE_SIZE;
    /**
     * Half a page, 10 by default; preload fires when exactly this many items lie beyond the last
     * visible index.
     */
    protected int pagePreloadSize = currentPageSize / 2;
    private Toast pageToast = null;
    protected TextView numPage = null;
    protected TextView totalPage = null;
    protected boolean isShowPageNum = true;
    protected int currentPageNum = 1;
    protected int scrollType = -1;
    protected int mTotalPageFound = 0;
    protected LayoutInflater inflater = null;
    /**
     * Screen position of the last ACTION_DOWN; later moves are measured against it.
     */
    protected float yScroll = -1;
    protected float xScroll = -1;

    protected List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> mFeatureWords;

    protected boolean isScroll = false;
    protected int mLastFirstVisibleItem = 0;

    /**
     * Starts at construction time, so no preload can fire in the first three seconds.
     */
    protected long lastLoadTime = -1;
    /**
     * Shared by both direction checks so a direction is reported at most once per 500 ms.
     */
    protected long scrollTime = -1;

    /**
     * Outside listeners; the superclass only ever calls this class, which then forwards to these.
     */
    protected OnScrollUpDownListener scroll = null;
    protected OnRefreshListener2 refresh = null;
    protected OnLastItemVisibleListener last = null;
    protected OnPreLoadListener load = null;
    @SuppressWarnings("UnusedDeclaration")
    protected OnClickListener click = null;

    static {
        ReportUtil.addClassCallTime(-192419815);
        ReportUtil.addClassCallTime(682333769);
        ReportUtil.addClassCallTime(1278840215);
    }

    /**
     * On ACTION_DOWN the start point is stored; on any later event, outside the 500 ms guard, a
     * move under XX sideways and over YY vertically is reported. For example, down at (100,300)
     * and now at (110,250): dx 10 < 30, dy 50 > 20 and y fell, so onscrollUp is called with 300.
     * The superclass result is always returned, so this never takes over touch handling itself.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.xScroll = x;
            this.yScroll = y;
        } else {
            long t = System.currentTimeMillis();
            if (t - this.scrollTime > 500) {
                if ((Math.abs(this.xScroll - x) < XX) && (Math.abs(this.yScroll - y) > YY)) {
                    if (y > this.yScroll) {
                        if (this.scroll != null) {
                            this.scroll.onscrollDown(this.list, this.yScroll);
                        }
                        this.scrollType = SCROLL_TYPE_DOWN;
                    } else {
                        if (this.scroll != null) {
                            this.scroll.onscrollUp(this.list, this.yScroll);
                        }
                        this.scrollType = SCROLL_TYPE_UP;
                    }
                    this.scrollTime = t;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Builds the page toast from an inflated layout with no parent, placed bottom-right 20 px in
     * and 60 dip up. super's setters are called directly because this class overrides them to
     * store outside listeners instead.
     */
    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.inflater = LayoutInflater.from(context);

        this.lastLoadTime = System.currentTimeMillis();

        this.setPagePreloadSize();

        LinearLayout layoutPage = (LinearLayout) this.inflater.inflate(R.layout.v5_search_pull_to_refresh_list_page_view, (ViewGroup) null, true);
        this.numPage = (TextView) layoutPage.findViewById(R.id.pull_to_refresh_number_page);
        this.totalPage = (TextView) layoutPage.findViewById(R.id.pull_to_refresh_total_page);
        this.pageToast = new Toast(context);
        this.pageToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 20, DisplayUtil.dipToPixel(60));
        this.pageToast.setDuration(Toast.LENGTH_SHORT);
        this.pageToast.setView(layoutPage);
        super.setOnRefreshListener(this);
        super.setOnLastItemVisibleListener(this);
    }

    /**
     * A finger drag shows the page toast and idle hides it; isScroll is true only while flinging.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            this.showPageNum();
        } else if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.hidePageNum();
            this.isScroll = false;
        } else if (scrollState == ListView.OnScrollListener.SCROLL_STATE_FLING) {
            this.isScroll = true;
        }
        this.mLastFirstVisibleItem = view.getFirstVisiblePosition();
        super.onScrollStateChanged(view, scrollState);
    }

    private int oldY = 0;
    private int lastVisibleItem = 0;

    /**
     * Besides updating the page number, fires a preload and works out direction from the position
     * of the top child on screen.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Guards the division by currentPageSize below.
        if (this.currentPageSize < 1) {
            return;
        }
        // Page number is 1-based and counts the bottom of the visible window. For example, with a
        // page size of 20, first visible item 18 and 5 visible items, this gives 22 / 20 + 1 = 2.
        int pageNum = (firstVisibleItem + visibleItemCount - 1) / this.currentPageSize + 1;
        if (this.currentPageNum != pageNum) {
            this.currentPageNum = pageNum;
            this.setNumPage();
        }
        int lastVisibleItemIndex = view.getLastVisiblePosition();
        long currentTime = System.currentTimeMillis();
        // Preload needs an upward scroll, three seconds since the last one and an exact gap. With
        // 60 items and last visible index 50, 60 - 50 = 10 equals the default preload size, so
        // onPreLoad(50) is called; at a gap of 9 or 11 nothing happens.
        if ((SCROLL_TYPE_UP == this.scrollType) && (currentTime - this.lastLoadTime > PAGE_PRE_LOAD_TIME)
                && (totalItemCount - lastVisibleItemIndex == this.pagePreloadSize)) {
            this.lastLoadTime = currentTime;
            if (this.load != null) {
                this.load.onPreLoad(lastVisibleItemIndex);
            }
        }

        if ((this.list != null) && (this.list.getChildCount() > 0)) {
            View firstVisibleItemView = this.list.getChildAt(0);
            // If the first child is null the array stays {0, 0} and that y is compared.
            int[] iArr = new int[2];
            if (firstVisibleItemView != null) {
                firstVisibleItemView.getLocationOnScreen(iArr);
            }
            //防止高速滑动
            if (currentTime - this.scrollTime > 500) {
                //首项一样时的处理逻辑
                if (firstVisibleItem == lastVisibleItem) {
                    // Same top item as last time, so direction comes from its screen y: a move of
                    // more than YY, such as oldY 400 to 370, means content rose and counts as up.
                    if (Math.abs(oldY - iArr[1]) > YY) {
                        // Each branch fires only when the direction changes, because it checks the
                        // current scrollType first.
                        if (SCROLL_TYPE_UP != this.scrollType && oldY > iArr[1]) {
                            this.scrollType = SCROLL_TYPE_UP;
                            if (this.scroll != null) {
                                this.scroll.onscrollUp(list, this.yScroll);
                            }
                        } else if (SCROLL_TYPE_UP == this.scrollType && oldY < iArr[1]) {
                            this.scrollType = SCROLL_TYPE_DOWN;
                            if (this.scroll != null) {
                                this.scroll.onscrollDown(list, this.yScroll);
                            }
                        }

                        oldY = iArr[1];
                        this.scrollTime = currentTime;
                    }
                    //将首项与老的首项做对比.firstVisibleItem=0为第1项
                } else {
                    // Top item changed, so a larger index means scrolling up and a smaller one
                    // means down; the new index and y become the reference.
                    if (SCROLL_TYPE_UP != this.scrollType && firstVisibleItem > this.lastVisibleItem) {
                        this.scrollType = SCROLL_TYPE_UP;
                        if (this.scroll != null) {
                            this.scroll.onscrollUp(list, this.yScroll);
                        }
                    } else if (SCROLL_TYPE_UP == this.scrollType && firstVisibleItem < this.lastVisibleItem) {
                        this.scrollType = SCROLL_TYPE_DOWN;
                        if (this.scroll != null) {
                            this.scroll.onscrollDown(list, this.yScroll);
                        }
                    }
                    lastVisibleItem = firstVisibleItem;
                    oldY = iArr[1];
                    this.scrollTime = currentTime;
                }
            }
        }

        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Pulling down restarts paging at page 1 before the outside listener is told.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void onPullDownToRefresh() {
        this.currentPageNum = 1;
        if (this.refresh != null) {
            this.refresh.onPullDownToRefresh();
        }
    }

    /**
     * Pulling up moves on one page before the outside listener is told.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void onPullUpToRefresh() {
        this.currentPageNum++;
        if (this.refresh != null) {
            this.refresh.onPullUpToRefresh();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void onLastItemVisible() {
        if (this.last != null) {
            this.last.onLastItemVisible();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setOnPreLoadListener(OnPreLoadListener load) {
        this.load = load;
    }

    /**
     * Keeps the caller's listener instead of replacing the one the constructor gave the
     * superclass.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void setOnRefreshListener(OnRefreshListener2 refresh) {
        this.refresh = refresh;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener lastItem) {
        this.last = lastItem;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setOnScrollUpDownListener(OnScrollUpDownListener scrollUpDown) {
        this.scroll = scrollUpDown;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setClickListener(OnClickListener click) {
        this.click = click;
    }

    /**
     * Receives the last visible index at the moment preload fired.
     */
    public static abstract interface OnPreLoadListener {
        @SuppressWarnings("UnusedDeclaration")
        public abstract void onPreLoad(int paramInt);
    }

    /**
     * Receives the list field and the y of the last ACTION_DOWN.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static abstract interface OnScrollUpDownListener {
        @SuppressWarnings("UnusedDeclaration")
        public abstract void onscrollUp(AbsListView paramAbsListView, float paramFloat);

        @SuppressWarnings("UnusedDeclaration")
        public abstract void onscrollDown(AbsListView paramAbsListView, float paramFloat);
    }

    /**
     * Holds an image view with its URL, size and service so the image can be bound again later.
     */
    public static class ImageViewData {

        public ImageView img = null;
        public int w = 0;
        public int h = 0;
        public String url = null;
        public ImageService ser = null;

        static {
            ReportUtil.addClassCallTime(645798143);
        }

        public ImageViewData(ImageView img, String url, int w, int h, ImageService ser) {
            this.img = img;
            this.url = url;
            this.w = w;
            this.h = h;
            this.ser = ser;
        }

        public void updateImage() {
            // Does nothing when the URL or service is missing.
            if ((this.url != null) && (this.ser != null)) {
                this.ser.bindImage(this.img, this.url, this.w, this.h);
            }
        }
    }

    public int getListItemCount() {
        if (this.listAdp == null) {
            return 0;
        }
        return this.listAdp.getCount();
    }

    /**
     * On null the old list object is emptied in place before the reference is dropped. appendData
     * later adds into the list passed here, so it must be mutable.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setData(List<T> d) {
        if (d == null && this.data != null) {
            this.data.clear();
        }
        this.data = d;
        this.listAdp.notifyDataSetInvalidated();
    }

    /**
     * Keeps only entries whose type is 2. A non-null list is added to what is already held, so
     * repeated calls accumulate; null empties the held list.
     */
    public void setFeatureWordsData(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> dd) {
        if (dd == null && this.mFeatureWords != null) {
            this.mFeatureWords.clear();
        }

        if (this.mFeatureWords == null) {
            this.mFeatureWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
        }

        if (null != dd) {
            for (Mtop1688OfferServiceGetOffersResponseDataFeatureWord value : dd) {
                if (2 == value.getType()) {
                    this.mFeatureWords.add(value);
                }
            }
        }
    }

    /**
     * Null empties the current data; otherwise items are added to the same list object and the
     * adapter refreshed.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void appendData(List<T> d) {
        if (d == null && this.data != null) {
            this.data.clear();
        }
        if (d != null) {
            this.data.addAll(d);
        }
        this.listAdp.notifyDataSetChanged();
    }

    /**
     * Posted through Handler_; the toast is shown again each time the page number changes.
     */
    public void setNumPage() {
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                BaseListView.this.numPage.setText(String.valueOf(BaseListView.this.currentPageNum));
                BaseListView.this.showPageNum();
            }
        });
    }

    /**
     * Rounds up: total 45 gives 45 / 20 = 2 with remainder 5, so 3 pages.
     */
    public void setTotalPage(final long total) {
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                BaseListView.this.mTotalPageFound = (int) (total / PAGE_SIZE);
                if (total % PAGE_SIZE > 0) {
                    BaseListView.this.mTotalPageFound++;
                }
                BaseListView.this.totalPage.setText(String.valueOf(mTotalPageFound));
            }
        });
    }

    public int getTotalPageFound() {
        return mTotalPageFound;
    }

    /**
     * Must be called again after currentPageSize changes; 20 gives 10.
     */
    protected void setPagePreloadSize() {
        this.pagePreloadSize = (this.currentPageSize / 2);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setShowPageNum(boolean isShowPageNum) {
        this.isShowPageNum = isShowPageNum;
    }

    /**
     * When page numbers are turned off this cancels any toast already showing instead of showing
     * it.
     */
    public void showPageNum() {
        if (this.isShowPageNum) {
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    BaseListView.this.pageToast.show();
                }
            });
         }else {
            this.hidePageNum();
        }
    }

    public void hidePageNum() {
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                BaseListView.this.pageToast.cancel();
            }
        });
    }

    /**
     * Empty here; subclasses can override it.
     */
    protected void setDataAdapter() {
    }
}
