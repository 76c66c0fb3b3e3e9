/*
 * Two-column grid of search results on AliRecyclerView. Lists given to setList or appendList get a
 * feature-word item inserted at index 8, filled from the next block of eight words; a counter
 * advances on every call. Clicking an offer logs it and stores its bitmap and screen rectangle in
 * CoverView's static fields for a cover animation. For p4p or bid offers it pings eUrl, then
 * records a timing string and navigates to a detail page built from offerId, sortType and pageId.
 * Touch interception reports vertical swipes to an optional scroll listener.
 */
package com.alibaba.wireless.v5.search.view;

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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.search.adapter.SearchOfferGridAdapter;
import com.alibaba.wireless.v5.search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.v5.search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.v5.search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchOfferGridRecyclerView extends AliRecyclerView {

	private SearchOfferGridAdapter adapter;
	private MvvmGridLayoutManager gridLayoutManager;
	/**
	 * Set by setFeatureWordsData and read in blocks of eight by getOfferAndWordsItemList.
	 */
	private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> featureWords;
	/**
	 * Index of the next feature-word block; setNum can reset it.
	 */
	private int num;
	/**
	 * Copied into every detail-page URL; %s formatting renders an unset value as the text null.
	 */
	private String sortType;
	private RecyclerView searchRecyclerView;
	/**
	 * These touch fields start at -1; onInterceptTouchEvent overwrites the positions on
	 * ACTION_DOWN and scrollTime after each reported swipe.
	 */
	protected float yScroll = -1;
	protected float xScroll = -1;
	protected long scrollTime = -1;
	protected int scrollType = -1;
	private String verticalProductFlag;
	/**
	 * Pixel thresholds: a swipe counts only if horizontal drift stays under XX and vertical travel
	 * exceeds YY.
	 */
	protected static final float XX = 30;
	protected static final float YY = 20;
	protected static final int SCROLL_TYPE_UP = 1;
	protected static final int SCROLL_TYPE_DOWN = 2;
	protected OnRecyclerViewScrollChangeListener onScrollChangeListener;

	public SearchOfferGridRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Each call goes through the word insertion and advances num. A fresh list after earlier loads
	 * therefore uses a later word block unless setNum resets num.
	 */
	public void setList(List<SearchItemModel> list) {
		adapter.setList(getOfferAndWordsItemList(list));
	}
	
	public void appendList(List<SearchItemModel> list){
		adapter.appendList(getOfferAndWordsItemList(list));
	}

	public void clearList() {
		adapter.clearList();
	}

	public SearchOfferGridRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchOfferGridRecyclerView(Context context) {
		this(context, null);
	}

	protected void initView(final Context context) {
		searchRecyclerView = getmRecyclerView();
		gridLayoutManager = new MvvmGridLayoutManager(context, 2);
		setLayoutManager(gridLayoutManager);
		addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dipToPixel(5), false));
		adapter = new SearchOfferGridAdapter(context);
		adapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, SearchItemModel data) {
				// Only items of type 22 open a detail page; other types are ignored, including the
				// word items this class creates with type 1.
				if (data == null || 22 != data.getItemType()) {
					return;
				}
				SearchOfferModel offerData = data.getSearchOfferModel();
				String eUrl = offerData.getEurl();
				UTLog.pageButtonClickExt("search_btn_search_result_grid_offer_clicked",
						"offer_id="+offerData.getOfferID()+",pageId="+offerData.getPageId());
				Long id = (Long) offerData.getOfferID();
				// add cover anim
				AlibabaBitmapImageView imageView = (AlibabaBitmapImageView) ((ViewGroup) view)
						.findViewById(R.id.search_offer_grid_item_img);
				// The cover bitmap and rectangle are written only when the item image currently
				// holds a BitmapDrawable with a bitmap.
				if (imageView.getDrawable() != null
						&& imageView.getDrawable() instanceof BitmapDrawable) {
					BitmapDrawable drawable = (BitmapDrawable) imageView
							.getDrawable();
					Bitmap bitmap = drawable.getBitmap();
					if (bitmap != null) {
						CoverView.BITMAP = Bitmap.createBitmap(bitmap);
						getPosition(imageView);
					}
				}

				// The P4P call needs a non-null eUrl and a type of exactly p4p or bid; the offer
				// id is passed as a string.
				if(offerData.getType() != null
				&&eUrl!=null
				&& (offerData.getType().equals("p4p")
				|| offerData.getType().equals("bid"))){
					P4PHttpUtil.connectP4PUrl(eUrl, offerData.getOfferID() + "");
				}
				if (data.getSearchOfferModel() != null) {
					// The recorded string has the form
					// offerId:postCategory:memberId:3:currentTimeMillis.
					SearchSNUTUtil.setMillionSecondInput(data
							.getSearchOfferModel().getOfferID()
							+ ":"
							+ data.getSearchOfferModel().getPostCategory()
							+ ":"
							+ data.getSearchOfferModel().getMemberId()
							+ ":3:" + System.currentTimeMillis());
				}

				Long offerId = offerData.getOfferID();
				
				
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				String url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s&&sortType=%s&&pageId=%s&abBizDataType=cbuOffer",
						offerId,sortType,offerData.getPageId());
				StringBuilder stringBuilder = new StringBuilder(url);
				// abConfigId and abName from the launching intent are appended only when
				// non-empty, and each is looked up twice.
				if(!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"))){
					stringBuilder.append("&abConifgId=").append(SearchIntentUtil.getValueByIntent(getContext(), "abConfigId"));
				}
				if(!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(getContext(), "abName"))){
					stringBuilder.append("&abName=").append(SearchIntentUtil.getValueByIntent(getContext(), "abName"));
				}
				
				Nav.from(getContext()).to(Uri.parse(stringBuilder.toString()));
			}
		});
		setAdapter(adapter);
	}
	
	/**
	 * Converts the view's screen position into window coordinates below the status bar. Example:
	 * location (40, 300), status bar 60, view 200x250 gives left 40, top 240, right 240, bottom
	 * 490.
	 */
	private void getPosition(View imageView) {
		int[] location = new int[2];
		imageView.getLocationOnScreen(location);

		Rect frame = new Rect();
		((Activity) imageView.getContext()).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeight = frame.top;

		CoverView.Original_RECT = new Rect();
		CoverView.Original_RECT.left = location[0];
		CoverView.Original_RECT.top = location[1] - statusBarHeight;
		CoverView.Original_RECT.right = CoverView.Original_RECT.left
				+ imageView.getMeasuredWidth();
		CoverView.Original_RECT.bottom = CoverView.Original_RECT.top
				+ imageView.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// These are view-relative pixel coordinates, compared against the ACTION_DOWN position.
		final float x = e.getX();
		final float y = e.getY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			xScroll = x;
			yScroll = y;
		} else {
			long time = System.currentTimeMillis();
			// more than 500 ms since the last scroll and moved far enough vertically
			if (time - scrollTime > 500 && Math.abs(xScroll - x) < XX
					&& Math.abs(yScroll - y) > YY) {
				// A larger y means the finger moved down the screen. Listeners receive the grid's
				// inner RecyclerView as searchRecyclerView.
				if (y > yScroll) {
					if (null != onScrollChangeListener) {
						onScrollChangeListener
								.onRecyclerViewscrollDown(searchRecyclerView,
										yScroll);
					}
					scrollType = SCROLL_TYPE_DOWN;
				} else {
					if (null != onScrollChangeListener) {
						onScrollChangeListener.onRecyclerViewScrollUp(
								searchRecyclerView, yScroll);
					}
					scrollType = SCROLL_TYPE_UP;
				}
				scrollTime = time;
			}
		}
		// Swipe detection only observes the event; interception is still decided by the
		// superclass.
		return super.onInterceptTouchEvent(e);
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
		adapter.setVerticalProductFlag(verticalProductFlag);
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Mutates the passed list in place and returns it. With 12 feature words, num 0 inserts words
	 * 0-7, and later calls insert nothing because 16 > 12, though num still grows.
	 */
	public List<SearchItemModel> getOfferAndWordsItemList(List<SearchItemModel> dataItemList) {
		// 首先插入关键词
		SearchItemModel searchItemModel = new SearchItemModel();
		searchItemModel.setItemType(1);
		List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList = new ArrayList<>();
		// Each call takes the next block of 8 feature words: num 0 takes words 0-7, num 1 takes
		// 8-15. The block is used only when the list holds at least (num+1)*8 words, so with
		// exactly 16 words num 1 gets words 8-15. featureWords must be set before the first call.
		if (((num + 1) * 8) <= featureWords.size()) {
			wordList = featureWords.subList(num * 8, ((num + 1) * 8));
			searchItemModel.setWordList(wordList);
			
			// The word item lands at index 8, the ninth slot, and only in lists of more than eight
			// items. Shorter lists get no word item, and that block is skipped anyway.
			if(dataItemList.size()>8){
				if (adapter.getDataItemCount() == 0) {
					dataItemList.add(8, searchItemModel);
				} else {
					dataItemList.add(8, searchItemModel);
				}
			}
			
		}
		
		// Runs even when no block was used, so each setList or appendList consumes one block
		// index.
		num++;
		return dataItemList;
	}

	public void setRecyclerViewScroll(
			OnRecyclerViewScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener listener) {
		adapter.setFeatureWordClickListener(listener);
	}

	public void setFeatureWordsData(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> featureWords) {
		this.featureWords = featureWords;
	}

	public void loadMoreComplete(boolean loadMore) {
		adapter.loadMoreComplete(loadMore);
	}

}
