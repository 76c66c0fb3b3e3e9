/*
 * Shows search offers in a RecyclerView that switches between a one-column list and a two-column
 * grid, keeping its scroll position and its single adapter across switches. The layout manager
 * override sets grid span sizes per view type. Touch events are watched so that vertical swipes up
 * or down are reported to a listener, at most once every 500 ms. Item clicks are dispatched by
 * item type to navigation targets or to a listener. Offer clicks also store tracking data and the
 * clicked image's bitmap and screen rectangle in static CoverView fields. The data methods
 * delegate to the adapter, which the constructor creates through setLayoutType.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.detail.widget.CoverView;
import com.alibaba.wireless.v5.request.search.KaShopModel;
import com.alibaba.wireless.v5.request.search.WapThemeInfoVO;
import com.alibaba.wireless.v5.search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.search.view.GridSpacingItemDecoration;
import com.alibaba.wireless.v5.search.view.SearchOfferListView;
import com.alibaba.wireless.v5.v6search.adapter.SearchOfferAdapter;
import com.alibaba.wireless.v5.v6search.holder.MergeSupplierOfferViewHolder;
import com.alibaba.wireless.v5.v6search.listener.V6OnRecyclerViewItemClickListener;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOfferRecyclerView extends AliRecyclerView implements
		V6OnRecyclerViewItemClickListener {


	private String sortType;// 搜索排序方式
	public static final int TYPE_LIST = 0;
	public static final int TYPE_GRID = 1;
	private LinearLayoutManager listLayoutManager;// 列表布局
	private LinearLayoutManager gridLayoutManager;// 平铺布局
	private SearchOfferAdapter adapter;
	private RecyclerView searchRecyclerView;// recyclerView
	private String verticalProductFlag;
	private int num;// 当前列表数据的数量
	private int disy;// 当前偏移

	/**
	 * Set by onInterceptTouchEvent to SCROLL_TYPE_UP or SCROLL_TYPE_DOWN each time it reports a
	 * swipe.
	 */
	protected int scrollType = -1;// 1：向上滑动，2：向下滑动，-1：默认
	/**
	 * Holds the ACTION_DOWN coordinates. Later events are measured against this point, not against
	 * the previous event.
	 */
	protected float yScroll = -1;// 记录当前y轴的位置
	protected float xScroll = -1;// 记录当前x轴的位置
	/**
	 * Time of the last reported swipe in milliseconds; -1 lets the first qualifying gesture report
	 * at once.
	 */
	protected long scrollTime = -1;// 记录上次滑动时间
	/**
	 * Both limits are in pixels, matching MotionEvent coordinates. A swipe needs under 30 of
	 * horizontal drift and over 20 of vertical travel.
	 */
	protected static final float XX = 30;// 判定为纵向滑动时x轴允许的最大偏移
	protected static final float YY = 20;// 判定为纵向滑动时y轴需要的最小偏移
	protected static final int SCROLL_TYPE_UP = 1;
	protected static final int SCROLL_TYPE_DOWN = 2;
	protected OnRecyclerViewScrollChangeListener onScrollChangeListener;// 搜索结果list的事件监听器
	private boolean isShow = true;// 有没有显示过，默认是true
	private RecyclerView.ItemDecoration gridItemDecoration;// grid模式下的间距decoration
	private MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener mergeSupplierHolderListener;
	
	public SearchOfferRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context must be set before setLayoutType runs, because that call builds the layout
		// managers and the adapter from it.
		this.context = context;
		searchRecyclerView = getmRecyclerView();
		setLayoutType(TYPE_LIST);
	}

	/**
	 * 设置布局类型
	 * 
	 * @param type
	 *            TYPE_LIST 列表 TYPE_GRID 图片
	 */
	public void setLayoutType(int type) {
		// Each branch reads the first fully visible item from the other manager before swapping,
		// then scrolls the new manager to that item. findFirstCompletelyVisibleItemPosition
		// returns -1 when no item is fully visible, and Math.max then falls back to 0. For
		// example, leaving the grid at item 8 opens the list at item 8.
		if (type == TYPE_LIST) {
			int first = 0;
			if (gridLayoutManager != null) {
				first = gridLayoutManager
						.findFirstCompletelyVisibleItemPosition();
			}
			if (listLayoutManager == null) {
				listLayoutManager = new MvvmLinearLayoutManager(context);
			}
			setLayoutManager(listLayoutManager);
			if (adapter == null) {
				// One adapter serves both layouts. Later switches only change its layout type, so
				// the loaded data survives.
				adapter = new SearchOfferAdapter(context, type);
				adapter.setOnItemClickListener(this);
			} else {
				adapter.setLayoutType(type);
			}
			// Without this removal, the grid spacing would keep offsetting items in the list
			// layout.
			if (gridItemDecoration != null) {
				removeItemDecoration(gridItemDecoration);
				gridItemDecoration = null;
			}
			setAdapter(adapter);
			listLayoutManager.scrollToPositionWithOffset(Math.max(first, 0), 0);
		} else {
			int first = 0;
			if (listLayoutManager != null) {
				first = listLayoutManager
						.findFirstCompletelyVisibleItemPosition();
			}
			if (gridLayoutManager == null) {
				// Two columns; the span lookup installed in setLayoutManager decides which items
				// take both.
				gridLayoutManager = new MvvmGridLayoutManager(context, 2);
			}
			setLayoutManager(gridLayoutManager);
			if (gridItemDecoration == null) {
				gridItemDecoration = new GridSpacingItemDecoration(2, 
						DisplayUtil.dipToPixel(5), false);
				// Added only when created; the list branch removes it and clears the field, so
				// each switch to grid adds it once.
				addItemDecoration(gridItemDecoration);
			}
			if (adapter == null) {
				adapter = new SearchOfferAdapter(context, TYPE_GRID);
				adapter.setOnItemClickListener(this);
			} else {
				adapter.setLayoutType(type);
			}
			setAdapter(adapter);
			gridLayoutManager.scrollToPositionWithOffset(Math.max(first, 0), 0);
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param dataList
	 */
	public void setList(List<V6SearchItemModel> dataList) {
		// Clears the grid decoration's state before new data arrives. In list mode the field is
		// null and this does nothing.
		resetGridItemDecoration();
		adapter.setList(dataList);
	}

	/**
	 * 追加数据
	 * 
	 * @param dataList
	 */
	public void appendList(List<V6SearchItemModel> dataList) {
		adapter.appendList(dataList);
	}

	/**
	 * 清空数据
	 */
	public void clearList() {
		adapter.clearList();
	}

	/**
	 * 设置当前排序类型
	 * 
	 * @param sortType
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	/**
	 * 设置垂直商品标识，并传给adapter
	 * 
	 * @param flag
	 */
	public void setVerticalProductFlag(String flag) {
		this.verticalProductFlag = flag;
		adapter.setVerticalProductFlag(flag);
	}

	/**
	 * 设置当前列表数据长度
	 * 
	 * @param num
	 */
	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 设置事件监听
	 * 
	 * @param onScrollChangeListener
	 */
	public void setRecyclerViewScroll(
			OnRecyclerViewScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	/**
	 * 给adapter的特征词组件设置点击监听
	 * @param listener
	 */
	public void setFeatureWordClickListener(
			SearchOfferListView.FeatureWordClickListener listener) {
		adapter.setFeatureWordClickListener(listener);
	}

	public void loadMoreComplete(boolean hasMoreData) {
		adapter.loadMoreComplete(hasMoreData);
	}
	
	/**
	 * 清除adapter中的gestureloatmanager
	 */
	public void clearGestureFloat() {
		adapter.clearGestureFloat();
	}
	
	/**
	 * grid模式下重置数据时需要清除这个decoration的状态
	 */
	public void resetGridItemDecoration() {
		// The instanceof check limits the reset to grid mode, where the decoration is actually
		// attached.
		if (gridItemDecoration != null && getLayoutManager() instanceof MvvmGridLayoutManager) {
			((GridSpacingItemDecoration)gridItemDecoration).clearAfterResetDataList();
		}
	}
	
	/**
	 * 设置hoderclick监听
	 * @param l
	 */
	public void setClickMergeSupplierHolderClickListener(MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener l) {
		mergeSupplierHolderListener = l;
	}
	/**
	 * 动画相关，获取点击的位置
	 * 
	 * @param view
	 */
	private void getPosition(View view) {
		// Stores the view's on-screen rectangle in the static CoverView.Original_RECT, shifted up
		// by the status bar height. For example, an image at screen y 300 with a visible frame
		// starting at 60 gets top 240 and bottom 240 plus its measured height.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Rect frame = new Rect();
		Activity activity = (Activity) view.getContext();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		CoverView.Original_RECT = new Rect();
		CoverView.Original_RECT.left = location[0];
		CoverView.Original_RECT.top = location[1] - statusBarHeight;
		CoverView.Original_RECT.right = CoverView.Original_RECT.left
				+ view.getMeasuredWidth();
		CoverView.Original_RECT.bottom = CoverView.Original_RECT.top
				+ view.getMeasuredHeight();
	}

	private Context context;

	@Override
	public void setLayoutManager(RecyclerView.LayoutManager manager) {
		// The manager goes on the inner RecyclerView. layoutManagerType is recorded as 2 for grid,
		// 1 for linear and 3 for staggered, and any other manager throws.
		mRecyclerView.setLayoutManager(manager);
		// GridLayoutManager extends LinearLayoutManager, so it must be tested first. Otherwise
		// grids would be recorded as linear and would get no span lookup.
		if (manager instanceof GridLayoutManager) {
			layoutManagerType = 2;
			((GridLayoutManager) manager)
					.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							int spanSize = 1;
							// View type 256 fills one column, and 257 and 258 span the whole row
							// (2 columns here). Every other type gets the adapter's own span size.
							// The adapter field is read at layout time, so the lookup uses
							// whichever adapter is set by then.
							switch (adapter.getItemViewType(position)) {
							case 256:
								spanSize = 1;
								break;
							case 257:
							case 258:
								spanSize = ((GridLayoutManager) manager)
										.getSpanCount();
								break;
							default:
								spanSize = adapter
										.getSpanSize(adapter
												.getItemViewType(position));
								break;
							}
							return spanSize;
						}
					});
		} else if (manager instanceof LinearLayoutManager) {
			layoutManagerType = 1;
		} else if (manager instanceof StaggeredGridLayoutManager) {
			layoutManagerType = 3;
		} else {
			throw new RuntimeException(
					"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		// ACTION_DOWN only records the start point; every other action is tested as a possible
		// swipe.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			xScroll = x;
			yScroll = y;
		} else {
			long now = System.currentTimeMillis();
			// For example, down at (100, 400) and a move to (110, 430) gives a drift of 10 (under
			// 30) and a travel of 30 (over 20). If more than 500 ms have passed since the last
			// report, a downward swipe is reported.
			if (now - scrollTime > 500 && Math.abs(xScroll - x) < XX
					&& Math.abs(yScroll - y) > YY) {
				// Screen y grows downward, so a larger y means the finger moved down.
				if (y > yScroll) {// 下滑事件
					if (onScrollChangeListener != null) {
						onScrollChangeListener.onRecyclerViewscrollDown(
								searchRecyclerView, yScroll);
					}
					scrollType = SCROLL_TYPE_DOWN;
				} else {// 上滑事件
					if (onScrollChangeListener != null) {
						onScrollChangeListener.onRecyclerViewScrollUp(
								searchRecyclerView, yScroll);
					}
					scrollType = SCROLL_TYPE_UP;
				}
				// Only reported swipes restart the 500 ms window, which limits repeated callbacks
				// during one long drag.
				scrollTime = now;
			}
		}
		// Swipe detection only observes events; whether to intercept is still decided by the
		// superclass.
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public void onItemClick(View view, V6SearchItemModel data) {
		if (data != null) {
			// Type 22 opens an offer detail page, 19 a theme page, and 21 a shop link. Type 20
			// forwards to the merge supplier listener, and any other type does nothing.
			switch (data.getItemType()) {
			case 22:
				V6SearchOfferModel offerData = data.getSearchOfferModel();
				if (offerData != null) {
					final String eUrl = offerData.getEurl();
					final Long offerId = offerData.getOfferID();
					UTLog.pageButtonClickExt("search_btn_search_result_grid_offer_clicked",
							"offer_id=" + offerId + ",pageId="
									+ data.getPageId());
					AlibabaBitmapImageView aliImgView = (AlibabaBitmapImageView) view
							.findViewById(R.id.v6_search_offer_item_img);
					// add 动画相关
					if (aliImgView.getDrawable() != null
							&& aliImgView.getDrawable() instanceof BitmapDrawable) {
						BitmapDrawable bd = (BitmapDrawable) aliImgView
								.getDrawable();
						Bitmap bitmap = bd.getBitmap();
						if (bitmap != null) {
							// The bitmap and the image's rectangle from getPosition are kept in
							// static CoverView fields for its animation. They are only set when
							// the image shows a BitmapDrawable that holds a bitmap.
							CoverView.BITMAP = Bitmap.createBitmap(bitmap);
							getPosition(aliImgView);
						}
					}
					// add 动画相关
					if (data.getSearchOfferModel() != null) {
						// Records a colon-separated
						// "offerID:postCategory:memberId:3:currentMillis" string, for example
						// "123:45:678:3:" followed by the click time.
						SearchSNUTUtil.setMillionSecondInput(data
								.getSearchOfferModel().getOfferID()
								+ ":"
								+ data.getSearchOfferModel().getPostCategory()
								+ ":"
								+ data.getSearchOfferModel().getMemberId()
								+ ":"
								+ 3
								+ ":" + System.currentTimeMillis());
					}
					Intent i = new Intent();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String targetUrl = String
							.format("http://detail.m.market.example/page/index.html?offerId=%s&sortType=%s&pageId=%s&abBizDataType=cbuOffer",
									offerId, sortType, data.getPageId());
					StringBuilder sb = new StringBuilder(targetUrl);
					// Each A/B value is looked up by key through SearchIntentUtil and appended
					// only when non-empty.
					if (!TextUtils.isEmpty(SearchIntentUtil
							.getValueByIntent(context,
									"abConfigId"))) {
						sb.append("&abConifgId=").append(
								SearchIntentUtil
										.getValueByIntent(
												context,
												"abConfigId"));
					}
					if (!TextUtils.isEmpty(SearchIntentUtil
							.getValueByIntent(context,
									"abName"))) {
						sb.append("&abName=").append(
								SearchIntentUtil.getValueByIntent(context,
										"abName"));
					}
					// When eUrl is non-empty, it is passed to P4PHttpUtil together with the offer
					// id. The customer id and track id go into DataTrack's next-page properties,
					// and the P4P session id and trace log are added to the link.
					if (!TextUtils.isEmpty(eUrl)) {
						P4PHttpUtil.connectP4PUrl(eUrl, offerId + "");

						String custId = offerData.getCustId();
						String cbuTrackid = offerData.getType();
						Map<String, String> map = new HashMap<String, String>();
						map.put("cust_id", custId);
						map.put("cbu_trackid", cbuTrackid);
						DataTrack.getInstance().updateNextPageProperty(
								context, map);
						sb.append("&wxb_session_id=").append(
								data.getP4pInfo().p4pSessionId);
						if (data.getSearchOfferModel() != null) {
							sb.append("&trace_log=").append(
									data.getSearchOfferModel().getType());
						}
					}
					Nav.from(getContext()).to(Uri.parse(sb.toString()));
				}
				break;
			case 19:
				V6SearchOfferModel marketInfoModel = data.getSearchOfferModel();
				// Only topic-market items whose theme has a non-empty URL navigate.
				if (marketInfoModel != null
						&& marketInfoModel.isTopicMarketType()) {
					WapThemeInfoVO wapThemeInfoVO = marketInfoModel
							.getWapThemeInfoVO();
					if (wapThemeInfoVO != null
							&& !TextUtils.isEmpty(wapThemeInfoVO.themeUrl)) {
						Nav.from(null).to(Uri.parse(wapThemeInfoVO.themeUrl));
					}
				}
				break;
			case 20:
				if (mergeSupplierHolderListener != null) {
					mergeSupplierHolderListener.onClick();
				}
				break;
			case 21:
				KaShopModel kaShopModel = data.getKaShopModel();
				// A shop item without a link does nothing.
				if (kaShopModel != null && !TextUtils.isEmpty(kaShopModel.link)) {
					Nav.from(null).to(Uri.parse(kaShopModel.link));
				}
				break;
			default:
				break;
			}
		}
	}
}
