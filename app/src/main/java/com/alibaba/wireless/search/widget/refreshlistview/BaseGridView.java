/*
 * A pull-to-refresh grid that tracks which page of results is on screen and shows it, with the
 * total page count, in a toast at the bottom right. It works out the scroll direction from touch
 * moves and from changes in scroll position, and reports each change of direction to a scroll
 * listener. When few items remain below the view, it asks a preload listener for more. It
 * registers itself with the superclass as the refresh and last-item listener and passes those
 * events on to listeners stored by its overridden setters. It also holds the data list behind
 * gridAdp, which must be set before setData, appendData or getListItemCount is called.
 */
package com.alibaba.wireless.search.widget.refreshlistview;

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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.layout.HeaderGridView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshHeadGridView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加按需加载基本类型
 * @param <T>
 */
public class BaseGridView<T> extends PullToRefreshHeadGridView implements PullToRefreshBase.OnLastItemVisibleListener,
														PullToRefreshBase.OnRefreshListener2{
	
	/**
	 * Passed to the scroll listener and used to find the first visible child; while it is null,
	 * onScroll skips the position-based direction check.
	 */
	protected HeaderGridView grid = null;
	protected BaseAdapter gridAdp = null;
	protected List<T> data = null;
	
	/**
	 * Items per page, used as the divisor for the current page in onScroll; pagePreloadSize is
	 * half of it, so 20 gives 10.
	 */
	protected int currentPageSize = 20;
	protected int pagePreloadSize = currentPageSize/2;
	/**
	 * Used only by setTotalPage for the total page count, apart from currentPageSize.
	 */
	protected static final int PAGE_SIZE = 20; 
	private Toast pageToast = null;
	
	protected TextView numPage = null;
	protected TextView totalPage = null;
	protected boolean isShowPageNum = true;
	
	protected static final long PAGE_PRE_LOAD_TIME = 3000;
	protected int currentPageNum = 1;
	
	protected static final int SCROLL_TYPE_UP = 1;
	protected static final int SCROLL_TYPE_DOWN = 2;
	/**
	 * Starts at -1, meaning no direction yet; the preload in onScroll fires only while it equals
	 * SCROLL_TYPE_UP.
	 */
	protected int scrollType = -1;
	
	protected int mTotalPageFound = 0;
	
	protected List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> mFeatureWords;
	
	protected LayoutInflater inflater = null;
	
	//手指按下的初始位置y
	protected float yScroll = -1;
	protected float xScroll = -1;
	//手指移动时是否在滚动
	protected boolean isScroll = false;
	
	protected int mLastFirstVisibleItem = 0;
	
	/**
	 * Set to the construction time, so no preload can fire in the first 3000 ms; scrollTime at -1
	 * lets the first direction check pass.
	 */
	protected long lastLoadTime = -1;
	protected long scrollTime = -1;
	
	/**
	 * In pixels, XX is the most sideways drift and YY the least vertical travel for a move to
	 * count as a vertical scroll; YY also gates the on-screen offset check in onScroll.
	 */
	protected static final float XX =30;
	protected static final float YY = 20;
	
	protected BaseListView.OnScrollUpDownListener scroll = null;
	protected PullToRefreshBase.OnRefreshListener2 refresh = null;
	protected PullToRefreshBase.OnLastItemVisibleListener last = null;
	protected BaseListView.OnPreLoadListener load = null;
	protected OnClickListener click = null;

	static {
		ReportUtil.addClassCallTime(-1220006207);
		ReportUtil.addClassCallTime(682333769);
		ReportUtil.addClassCallTime(1278840215);
	}

	public BaseGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflater = LayoutInflater.from(context);
		lastLoadTime = System.currentTimeMillis();
		
		setPagePreloadSize();
		
		LinearLayout pageView = (LinearLayout)inflater.inflate(R.layout.v5_search_pull_to_refresh_list_page_view,null,true);
		numPage = (TextView) pageView.findViewById(R.id.pull_to_refresh_number_page);
		totalPage = (TextView) pageView.findViewById(R.id.pull_to_refresh_total_page);
		
		// One toast is reused for every show and cancel, so page updates only change the text on
		// its view.
		pageToast = new Toast(context);
		pageToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 20, DisplayUtil.dipToPixel(60));
		pageToast.setDuration(Toast.LENGTH_SHORT);
		pageToast.setView(pageView);
		
		// The superclass setters are called because the overrides below store the caller's
		// listener; through them, refresh and last would hold this object and each relay would
		// call itself.
		super.setOnRefreshListener(this);
		super.setOnLastItemVisibleListener(this);
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		float x = ev.getX();
		// Each non-down event is measured from the last ACTION_DOWN point: from (100,300) to
		// (110,250), dx is 10 < 30 and dy is 50 > 20, and y fell, so the scroll is up. At most one
		// event per 500 ms, and the super result is always returned, so this check never changes
		// interception.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			xScroll = x;
			yScroll = y;
		} else {
			long time = System.currentTimeMillis();
			if(time - scrollTime > 500&& Math.abs(xScroll - x) < XX
					&& Math.abs(yScroll - y) > YY){
				if(y > yScroll){
					if(null != scroll)
					scroll.onscrollDown(grid , yScroll);
					scrollType = SCROLL_TYPE_DOWN;
				}else{
					if(null != scroll)
					scroll.onscrollUp(grid , yScroll);
					scrollType = SCROLL_TYPE_UP;
				}
				scrollTime = time;
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The page toast shows while a finger drags and hides once the list is idle.
		if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			showPageNum();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			hidePageNum();
			isScroll = false;
		} else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			isScroll = true;
		}
		
		mLastFirstVisibleItem = view.getFirstVisiblePosition();
		super.onScrollStateChanged(view, scrollState);
	}
	
	private int oldY = 0;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		if (currentPageSize < 1) {
			return;
		}
		// Page number is one-based and counts the last visible item. With 20 items per page, first
		// visible 15 and 10 visible gives 24 / 20 + 1 = 2. The guard above stops a division by
		// zero when the page size is below one.
		int newPage = (firstVisibleItem + visibleItemCount - 1) / currentPageSize+1;
		if (currentPageNum != newPage) {
			currentPageNum = newPage;
			setNumPage();
		}
		
		int scrollY = view.getLastVisiblePosition();
		
		long timestamp = System.currentTimeMillis();
		// Fires only when exactly pagePreloadSize items lie past the last visible position, for
		// example 40 items with last visible 30 and preload 10. A scroll that jumps over that spot
		// does not fire.
		if (SCROLL_TYPE_UP == scrollType && timestamp - lastLoadTime > 3000
				&& (totalItemCount - scrollY) == pagePreloadSize) {
			lastLoadTime = timestamp;
			if(null != load)
			load.onPreLoad(scrollY);
		}
		
		if(null != grid && grid.getChildCount() > 0){
			
			// getChildAt takes a child index, so the adapter position is turned into one. It
			// can return null, and then location stays {0, 0}.
			View v = grid.getChildAt(firstVisibleItem - grid.getFirstVisiblePosition());  
			int[] location = new int[2];  
			if(v !=null)
				v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
			
			// Fallback direction check, at most once per 500 ms: if the first visible index
			// changed, indexes are compared; if not, the first child's screen y is compared with
			// oldY. The listener is called only when the direction changes, and a backward move
			// while scrollType is still -1 reports nothing.
			if(timestamp - scrollTime > 500){
				if(firstVisibleItem != mLastFirstVisibleItem){
					if(scrollType != SCROLL_TYPE_UP && firstVisibleItem > mLastFirstVisibleItem){
						scrollType = SCROLL_TYPE_UP;
						if(null != scroll)					
						scroll.onscrollUp(grid , yScroll);
					}else if(scrollType == SCROLL_TYPE_UP && firstVisibleItem < mLastFirstVisibleItem){
						scrollType = SCROLL_TYPE_DOWN;
						if(null != scroll)					
						scroll.onscrollDown(grid , yScroll);
					}
					mLastFirstVisibleItem = firstVisibleItem;
					oldY = location[1];
					scrollTime = timestamp;
				} else if(Math.abs(oldY - location[1]) > YY){
					if(scrollType != SCROLL_TYPE_UP && oldY > location[1]){
						scrollType = SCROLL_TYPE_UP;
						if(null != scroll)					
						scroll.onscrollUp(grid , yScroll);
					}else if(scrollType == SCROLL_TYPE_UP && oldY < location[1]){
						scrollType = SCROLL_TYPE_DOWN;
						if(null != scroll)					
						scroll.onscrollDown(grid , yScroll);
					}
					oldY = location[1];
					scrollTime = timestamp;
				}
			}
		}
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onPullDownToRefresh() {
		// A pull down resets to page 1.
		currentPageNum = 1;
		if(null != refresh)
		refresh.onPullDownToRefresh();
	}

	@Override
	public void onPullUpToRefresh() {
		// The page number goes up before the relay, so the listener already sees the next page.
		currentPageNum++;
		if( null != refresh)
		refresh.onPullUpToRefresh();
	}
	
	@Override
	public void onLastItemVisible() {
		if(null != last)
		last.onLastItemVisible();
	}
	
	public void setOnPreLoadListener(BaseListView.OnPreLoadListener l){
		load = l;
	}
	
	@Override
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 l){
		refresh = l;
	}
	
	@Override
	public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener l){
		last = l;
	}
	
	public void setOnScrollChangeListener(BaseListView.OnScrollUpDownListener l){
		scroll = l;
	}
	
	public void setClickListener(OnClickListener l){
		click = l;
	}

	/**
	 * Holds the arguments for a later image bind; updateImage does nothing unless url and ser are
	 * both set.
	 */
	public class ImageViewData{
		public ImageView img = null;
		public int w = 0;
		public int h = 0;
		public String url = null;
		public ImageService ser = null;
		
		public ImageViewData(ImageView i , String u , int width , int height , ImageService s){
			img = i;
			url = u;
			w = width;
			h = height;
			ser = s;
		}
		
		public void updateImage(){
			if(null != url && null != ser)
			ser.bindImage(img , url , w , h);
		}
	}
	
	
	/**
	 * Replaces the list reference. Given null, it first clears the old list and then holds null.
	 * It invalidates the adapter, which must not be null.
	 */
	public void setData(List<T> l){
		if(null == l && null != data)
			data.clear();
		
		data = l;
		gridAdp.notifyDataSetInvalidated();
	}
	
	/**
	 * Keeps only words of type 2 and appends them to the words already held; null clears them. The
	 * list is created on first use, so mFeatureWords is non-null after any call.
	 */
	public void setFeatureWordsData(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> l){
		if(null==l && null != mFeatureWords){
			mFeatureWords.clear();
		}
		if(null == mFeatureWords){
			mFeatureWords = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
		}
		if(null != l){
			for (Mtop1688OfferServiceGetOffersResponseDataFeatureWord fea : l) {
				if(fea.getType() == 2){
					mFeatureWords.add(fea);
				}
			}
		}
	}
	
	/**
	 * Adds to the held list, so data must be non-null when l is non-null; null clears the held
	 * list.
	 */
	public void appendData(List<T> l){
		if(null == l && null != data)
			data.clear();
		
		if(null != l)
			data.addAll(l);
		
		gridAdp.notifyDataSetChanged();
	}
	
	public void setNumPage(){
		// Updates go to the shared Handler_ instance, and currentPageNum is read when the runnable
		// runs, not when it is posted.
		Handler_.getInstance().post(new Runnable(){
			@Override
			public void run(){
				numPage.setText(String.valueOf(currentPageNum));
				showPageNum();
			}
		});
	}

	public void setTotalPage(final long total){
		Handler_.getInstance().post(new Runnable(){
			@Override
			public void run(){
				// Rounds up: 45 results give 45 / 20 = 2 with 5 left over, so 3 pages.
				mTotalPageFound = (int) (total / PAGE_SIZE);
				if(total%PAGE_SIZE>0)
					mTotalPageFound++;
				totalPage.setText(String.valueOf(mTotalPageFound));
			}
		});
	}
	
	public int getTotalPageFound(){
		return mTotalPageFound;
	}
	
	protected void setPagePreloadSize(){
		pagePreloadSize = currentPageSize/2;
	}
	
	public void setShowPageNum(boolean isShow){
		isShowPageNum = isShow;
	}
	/**
	 * 显示页面
	 */
	public void showPageNum(){
		// When page display is off, the toast is cancelled instead of shown.
		if(isShowPageNum){
			Handler_.getInstance().post(new Runnable(){
				@Override
				public void run(){
					pageToast.show();
				}
			});
		}else{
			hidePageNum();
		}
	}
	
	public int getListItemCount(){
		return gridAdp.getCount();
	}
	
	/**
	 * 隐藏页面
	 */
	public void hidePageNum(){
		Handler_.getInstance().post(new Runnable(){
			@Override
			public void run(){
				pageToast.cancel();
			}
		});
	}
	
	/**
	 * Empty hook that subclasses can override.
	 */
	protected void setDataAdapter(){
	}
	
}
