/*
 * Shows search offers in a two-column grid on AliRecyclerView, mixes blocks of feature words into
 * each page of results, and opens an offer's detail page when it is tapped. initView sets up the
 * grid manager, the item spacing and the adapter together with its click handler. setList and
 * appendList pass every page through getOfferAndWordsItemList, which uses the page counter num to
 * choose the next eight words and inserts them at position 8. onInterceptTouchEvent sorts finger
 * moves into up and down swipes and reports them to a scroll listener at most once every 500 ms.
 * Before navigating, a tap on an offer stores the thumbnail and its screen rectangle in static
 * CoverView fields.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v5search.adapter.SearchOfferGridAdapter;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.widget.CoverView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchOfferGridRecyclerView extends AliRecyclerView {

	/**
	 * Taken from the parent in initView; passed to the scroll listener with each swipe report.
	 */
	private RecyclerView searchRecyclerView;
	// 瀑布流
	private MvvmGridLayoutManager gridLayoutManager;
	private SearchOfferGridAdapter adapter;
	private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> featureWords;
	/**
	 * Page counter for feature-word blocks; each call to getOfferAndWordsItemList adds one to it,
	 * and setNum sets it directly.
	 */
	private int num;

	private String sortType;
	private String verticalProductFlag;

	/**
	 * Start point of the current gesture and time of the last reported swipe; -1 until the first
	 * touch or the first report.
	 */
	protected float yScroll = -1;
	protected float xScroll = -1;
	protected long scrollTime = -1;
	protected int scrollType = -1;
	/**
	 * Thresholds in the same pixel units as MotionEvent coordinates: horizontal travel must stay
	 * under XX and vertical travel must exceed YY.
	 */
	protected static final float XX = 30;
	protected static final float YY = 20;
	/**
	 * Bit values, so up is 1 and down is 2.
	 */
	protected static final int SCROLL_TYPE_UP = 0x01;
	protected static final int SCROLL_TYPE_DOWN = SCROLL_TYPE_UP << 1;
	protected OnRecyclerViewScrollChangeListener onScrollChangeListener;

	static {
		ReportUtil.addClassCallTime(-1487210523);
	}

	public SearchOfferGridRecyclerView(Context context) {
		this(context, null);
	}

	public SearchOfferGridRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchOfferGridRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	protected void initView(Context context) {

		
		searchRecyclerView = getmRecyclerView();
		// Two spans per row, matching the span count given to the spacing decoration below.
		gridLayoutManager = new MvvmGridLayoutManager(context, 2);
		setLayoutManager(gridLayoutManager);
		addItemDecoration(new GridSpacingItemDecoration(2,
				DisplayUtil.dipToPixel(5), false));

		adapter = new SearchOfferGridAdapter(context);
		adapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, SearchItemModel itemModel) {
				if (itemModel == null) {
					return;
				}
				// Only items of type 22 are offers that open a detail page; taps on other types,
				// such as the type-1 word block, do nothing here.
				if(22==itemModel.getItemType()){
                    SearchOfferModel searchOfferModel = itemModel.getSearchOfferModel();
                    String eurl = searchOfferModel.getEurl();
                    // UT
                     UTLog.pageButtonClickExt("search_btn_search_result_grid_offer_clicked","offer_id="+searchOfferModel.getOfferID()+",pageId="+searchOfferModel.getPageId());
					 Long offerId = searchOfferModel.getOfferID();
					 AlibabaBitmapImageView imageView=(AlibabaBitmapImageView)((ViewGroup) view).findViewById(R.id.search_offer_grid_item_img);
					 if(imageView.getDrawable()!=null&&imageView.getDrawable() instanceof BitmapDrawable){
						Bitmap bitmap=((BitmapDrawable)(imageView.getDrawable())).getBitmap();
						if(null!=bitmap){
							// The bitmap made from the thumbnail goes into the static
							// CoverView.BITMAP, and getPosition records where the image sits on
							// screen, so both stay set after this view is gone.
							CoverView.BITMAP=Bitmap.createBitmap(bitmap);
							getPosition(imageView);
						}
					 }
	                    // Offers of type p4p or bid that have an eurl also report the click
	                    // through P4PHttpUtil, with the offer id as a string.
	                    if (searchOfferModel.getType() != null && eurl != null && (searchOfferModel.getType().equals("p4p") || searchOfferModel.getType().equals("bid"))) {
	                    	P4PHttpUtil.connectP4PUrl("" + searchOfferModel.getOfferID(), eurl);
	                    } 
	                    //添加埋点
	                    if(itemModel.getSearchOfferModel()!=null){
	                    	 // Records a colon-separated string: offer id, post category, member
	                    	 // id, the literal 3 and the current time in milliseconds.
	                    	 SearchSNUTUtil.setMillionSecondInput(itemModel.getSearchOfferModel().getOfferID()+":"+itemModel.getSearchOfferModel().getPostCategory()
	                    			 +":"+itemModel.getSearchOfferModel().getMemberId()+":3:"+System.currentTimeMillis());
			             }
					 Long offerID = Long.valueOf(searchOfferModel.getOfferID());
					 Intent  localIntent = new Intent();

					 localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					 String temp = "http://detail.shop.example/page/index.html?offerId=%s&&sortType=%s&&pageId=%s&abBizDataType=cbuOffer";
					 // Every %s takes the value's string form, so offerId 123, sortType price and
					 // pageId p1 give offerId=123&&sortType=price&&pageId=p1, and a sortType never
					 // set with setSortType gives sortType=null.
					 String url = String.format(temp, offerId, sortType,searchOfferModel.getPageId());
					 StringBuilder builder=new StringBuilder(url);
					 // abConfigId is added only when the launching intent carries a non-empty
					 // value for it.
					 if(!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"))){
						 builder.append("&abConifgId=");
						 builder.append(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"));
					 }
					 // abName is appended only when the launching intent carries a value for it.
					 if(!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abName"))){
						 builder.append("&abName=");
						 builder.append(SearchIntentUtil.getValueByIntent(getContext(), "abName"));
					 }
					 Nav.from(getContext()).to(Uri.parse(builder.toString()));
				 }
			}
		});

		setAdapter(adapter);
	}
	/**
	 * Converts the view's screen position into coordinates measured from the top of the visible
	 * window frame. For example, an image at screen (40, 600) under a frame whose top is 72 gives
	 * left 40 and top 528, with right and bottom adding the measured width and height. The cast
	 * requires the view's context to be an Activity.
	 */
	private void getPosition(View view) {
			int a[] = new int[2];
			view.getLocationOnScreen(a);
			Rect outRect2 = new Rect();
			((Activity) view.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect2);
			int mStatusBarHeight = outRect2.top;
			CoverView.Original_RECT  = new Rect();
			CoverView.Original_RECT.left=a[0];
			CoverView.Original_RECT.top=a[1]-mStatusBarHeight;
			CoverView.Original_RECT.right=CoverView.Original_RECT.left
					+view.getMeasuredWidth();
			CoverView.Original_RECT.bottom=CoverView.Original_RECT.top
					+view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		// A down event records the start point; every later event in the gesture is measured
		// against it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			xScroll = x;
			yScroll = y;
		} else {
			long currentTime = System.currentTimeMillis(); // 避免快速滑动误判
			// scrollTime starts at -1, so the first swipe always passes; after a report, further
			// ones are ignored for 500 ms.
			if (currentTime - scrollTime > 500) {
				float xdiff = Math.abs(xScroll - x);
				float ydiff = Math.abs(yScroll - y);
				// Starting from a down at (100,300), a move to (110,340) gives xdiff 10 and ydiff
				// 40 and counts as a down swipe, while a move to (150,340) gives xdiff 50 and is
				// ignored.
				if (xdiff < XX && ydiff > YY) {
					if (y > yScroll) { // 向下滑动
						if (this.onScrollChangeListener != null) {
							this.onScrollChangeListener
									.onRecyclerViewscrollDown(searchRecyclerView,
											yScroll);
						}
						scrollType = SCROLL_TYPE_DOWN;

					} else {
						if (this.onScrollChangeListener != null) {
							this.onScrollChangeListener.onRecyclerViewScrollUp(
									searchRecyclerView, yScroll);
						}
						scrollType = SCROLL_TYPE_UP;
					}
					scrollTime = currentTime;
				}

			}

		}
		// Interception is always left to the parent; this method only watches the gesture.
		return super.onInterceptTouchEvent(ev);
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
		adapter.setVerticalProductFlag(verticalProductFlag);
	}

	public void setList(List<SearchItemModel> list) {
		// Words are inserted into the list passed in, which must therefore be mutable, and that
		// same list is returned.
		list = getOfferAndWordsItemList(list);
		adapter.setList(list);
	}

	public void appendList(List<SearchItemModel> list) {
		list = getOfferAndWordsItemList(list);
		adapter.appendList(list);
	}

	public void clearList() {
		adapter.clearList();
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 重新排序插入热词列表
	 */
	public List<SearchItemModel> getOfferAndWordsItemList(
			List<SearchItemModel> list) {

		// Type 1 marks the word-block item for the adapter.
		SearchItemModel searchItemWords = new SearchItemModel();
		searchItemWords.setItemType(1);
		List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList = new ArrayList<>();
		// Needs setFeatureWordsData first, or featureWords is null. Page num takes words [num*8,
		// num*8+8); with 20 words, pages 0 and 1 get a block, page 2 does not (24 exceeds
		// 20).
		if ((num + 1) * 8 <= featureWords.size()) {
			wordList = featureWords.subList(num * 8, (num + 1) * 8);
			searchItemWords.setWordList(wordList);

			// A page with 8 or fewer items gets no block, but num still advances below, so that
			// page's eight words are never shown.
			if (list.size() > 8) {
				if (adapter.getDataItemCount() == 0) {
					list.add(8, searchItemWords);
				} else {
					list.add(8, searchItemWords);
				}

			}
		}
		// Advances on every call, whether or not a block was inserted.
		num++;

		return list;
	}

	/**
	 * 设置滚动监听
	 */
	public void setRecyclerViewScroll(
			OnRecyclerViewScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	public void setFeatureWordClickListener(
			SearchOfferListView.FeatureWordClickListener featureClickListener) {
		adapter.setFeatureWordClickListener(featureClickListener);
	}
	
	public void setFeatureWordsData(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> featureWords ){
		// Stored as given; later calls to setList and appendList read it, so it must be set before
		// them.
		this.featureWords = featureWords;
	}
	
	public void loadMoreComplete(boolean isLoadMoreEnable){
		adapter.loadMoreComplete(isLoadMoreEnable);
	}


}
