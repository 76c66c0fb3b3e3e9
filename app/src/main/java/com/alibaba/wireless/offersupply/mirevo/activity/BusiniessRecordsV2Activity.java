/*
 * Shows an offer's business records as a day-by-day list, reading the offer, seller and flag
 * values from the launching Intent and passing some of them to a BusinessRecordesVM. bindView
 * wires the list: a section decoration asks for a date section at every non-header position, and
 * scroll callbacks show the back button, which scrolls to the top, once the content has moved past
 * roughly one list height. Click events arriving on the main thread open order details, sharing or
 * ordering pages depending on the expire, microSupply and nonPublic flags. onDataEvent switches
 * between the content and an empty view and turns negative drag on or off by paging state.
 */
package com.alibaba.wireless.offersupply.mirevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseActivity;
import com.alibaba.wireless.offersupply.mirevo.BusinessRecordesVM;
import com.alibaba.wireless.offersupply.mirevo.item.BusinessRecordDaySumVM;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.util.ChannelModelHelper;
import com.alibaba.wireless.offersupply.util.ForwardToastUtil;
import com.alibaba.wireless.offersupply.util.Utils;
import com.alibaba.wireless.offersupply.widget.OfferSupplyRecyclerView;
import com.alibaba.wireless.offersupply.widget.RecyclerSectionItemDecoration;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 业务记录全部数据（按天展示）
 */
public class BusiniessRecordsV2Activity extends ABaseActivity<BusinessRecordesVM> {
	/**
	 * When InstrumentAPI.support reports a handler for a method's key, that method passes its
	 * arguments to this flag's surgeon$dispatch and returns without running the rest of its body;
	 * each anonymous class below keeps its own flag.
	 */
	private static transient ISurgeon $surgeonFlag;
	private OfferSupplyRecyclerView mList;
	/**
	 * Keys for the Intent extras this screen takes.
	 */
	public static final String OFFER_ID = "offerId";
	public static final String SELLER_MEMBER_ID = "sellerMemberId";
	public static final String SELLER_USER_ID = "sellerUserId";
	public static final String EXPIRE = "expire";
	public static final String NON_PUBLIC = "nonPublic";
	public static final String MICRO_SUPPLY = "microSupply";
	public static final String ORDER_ID = "orderId";

	/**
	 * Copied from the Intent in onCreate; missing string extras stay null and missing flags stay
	 * false.
	 */
	private String offerId;
	private String sellerMemberId;
	private String sellerUserId;
	private boolean expire;
	private boolean nonPublic;
	private boolean microSupply;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (InstrumentAPI.support($surgeonFlag,"1")) {
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
			return;
		}
		// The extras are stored before super.onCreate runs, so they are already in place for
		// createViewModel and the click handling that read them.
		Intent in = getIntent();
		offerId = in.getStringExtra(OFFER_ID);
		sellerMemberId = in.getStringExtra(SELLER_MEMBER_ID);
		sellerUserId = in.getStringExtra(SELLER_USER_ID);
		nonPublic = in.getBooleanExtra(NON_PUBLIC, false);
		microSupply = in.getBooleanExtra(MICRO_SUPPLY, false);
		expire = in.getBooleanExtra(EXPIRE, false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int inflatLayoutRes() {
		if (InstrumentAPI.support($surgeonFlag,"2")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
		}
		return R.layout.activity_business_records_v2;
	}

	@Override
	public BusinessRecordesVM createViewModel() {
		if (InstrumentAPI.support($surgeonFlag,"3")) {
			return (BusinessRecordesVM) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
		}
		// expire goes to the view model here, besides gating the forward and order clicks in
		// onEvent.
		return new BusinessRecordesVM(offerId, sellerMemberId, expire);
	}

	private View backBtn;
	private DragToRefreshFeature feature;

	@Override
	public void bindView(View root, Bundle savedInstanceState) {
		if (InstrumentAPI.support($surgeonFlag,"4")) {
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this,root,savedInstanceState});
			return;
		}
		super.bindView(root, savedInstanceState);
		backBtn = findViewById(R.id.back_button);
		// The back button only scrolls the list to its first position; its visibility is set by
		// the scroll listener below.
		backBtn.setOnClickListener(new View.OnClickListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onClick(View v) {
				if (InstrumentAPI.support($surgeonFlag,"1")) {
					$surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
					return;
				}
				mList.scollToPosition(0);
			}
		});

		mList = (OfferSupplyRecyclerView) findViewById(R.id.offer_list);
		// The drag-to-refresh feature is kept so onDataEvent can toggle negative drag after each
		// successful load.
		feature = mList.findFeature(DragToRefreshFeature.class);
		// Each section is 67dp high, the same height isSecondPage adds for every non-header row it
		// counts.
		mList.addItemDecoration(new RecyclerSectionItemDecoration(DisplayUtil.dipToPixel(67.0F), R.layout.item_business_records_section, new RecyclerSectionItemDecoration.SectionCallback() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public boolean isSection(int position) {
				if (InstrumentAPI.support($surgeonFlag,"1")) {
					return (Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,position});
				}
				// Header rows get no section; every other position does, so each day row has its
				// own date header.
				if (position < mList.getHeaderViewsCount()) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public String updateSectionView(int position, View section) {
				if (InstrumentAPI.support($surgeonFlag,"2")) {
					return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,position,section});
				}
				int headerCount = mList.getHeaderViewsCount();
				if (position >= headerCount) {
					TextView monthDay = (TextView) section.findViewById(R.id.month_day_section);
					TextView year = (TextView) section.findViewById(R.id.year_section);
					TextView tips = (TextView) section.findViewById(R.id.forward_tips_section);

					// Adapter positions include header views, so the item index is shifted: with
					// one header, position 3 reads items[2]. The day's time string is returned to
					// the decoration, and headers return an empty string.
					int index = position - headerCount;
					BusinessRecordDaySum b = getViewModel().getModel().getItems().get(index);
					monthDay.setText(Utils.getMonthDay(b.getTime()));
					year.setText(Utils.getYear(b.getTime()));
					// forward_tips2 is filled with the day's forward count, then its order count,
					// and rendered as HTML.
					tips.setText(Html.fromHtml(AppUtil.getApplication().getString(R.string.forward_tips2, b.getForwardCount(), b.getOrderCount())));
					return b.getTime();
				} else {
					return "";
				}
			}
		}));
		mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (InstrumentAPI.support($surgeonFlag,"1")) {
					$surgeonFlag.surgeon$dispatch("1",new Object[]{this,recyclerView,newState});
					return;
				}
				super.onScrollStateChanged(recyclerView, newState);
				// Visibility is rechecked once scrolling stops, as well as on each scroll step,
				// using the same isSecondPage test.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					try {
						if (isSecondPage()) {
							backBtn.setVisibility(View.VISIBLE);
						} else {
							backBtn.setVisibility(View.INVISIBLE);
						}
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (InstrumentAPI.support($surgeonFlag,"2")) {
					$surgeonFlag.surgeon$dispatch("2",new Object[]{this,recyclerView,dx,dy});
					return;
				}
				super.onScrolled(recyclerView, dx, dy);
				if (isSecondPage()) {
					backBtn.setVisibility(View.VISIBLE);
				} else {
					backBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Runs on the main thread for click events; the event name selects the action, and names not
	 * listed here are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ClickEvent evt) {
		if (InstrumentAPI.support($surgeonFlag,"5")) {
			$surgeonFlag.surgeon$dispatch("5",new Object[]{this,evt});
			return;
		}
		String event = evt.getEvent();
		if ("$onBack".equals(event)) {
			finish();
		} else if ("$addressee_info_lay_click".equals(event)) {
			// The order id of the clicked day item is put into the order-detail page address,
			// which is opened through Nav.
			String orderId = String.format("https://h5.m.1688.com/trade/page/orderDetail.html?orderId=%s", "" + ((BusinessRecordDaySumVM) evt.getItemData()).getData().getOrderId());
			Nav.from(null).to(Uri.parse(orderId));
			UTLog.pageButtonClick("Forward_MireVo_HistoricalOrder");
		} else if ("$forward".equals(event)) {
			// Expired records ignore forward clicks entirely, including the click log.
			if (expire) {
				return;
			}

			// Without microSupply a toast says forwarding is unavailable; otherwise non-public
			// offers open a web page with the offer id, and public ones start picture sharing with
			// the seller user id and the default channel model. The click is logged in every
			// non-expired case.
			if (!microSupply) {
				ForwardToastUtil.showToast("该商品已不支持转发到社交渠道");
			} else {
				if (nonPublic) {
					String url = String.format("https://cui.m.1688.com/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=true", offerId);
					Nav.from(null).to(Uri.parse(url));
				} else {
					ShareActivity.startPicShareActivityInOffer(this, offerId + "", sellerUserId, ChannelModelHelper.getDefault());
				}
			}
			UTLog.pageButtonClick("Forward_MireVo_ForwardAgain");
		} else if ("$order".equals(event)) {
			if (expire) {
				return;
			}
			// Ordering follows the same expire gate; non-public offers reuse the forward web page,
			// and public ones open the offer's consignment detail page.
			if (nonPublic) {
				String url = String.format("https://cui.m.1688.com/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=true", offerId);
				Nav.from(null).to(Uri.parse(url));
			} else {
				String url = String.format("http://detail.m.1688.com/page/index.html?sk=consign&offerId=%s", offerId);
				Nav.from(null).to(Uri.parse(url));
			}
			UTLog.pageButtonClick("Forward_MireVo_Order");
		}
	}

	/**
	 * Last measured height of each adapter position, recorded only when that position is the first
	 * visible one; positions never seen first count as 0.
	 */
	private SparseIntArray positionHeight = new SparseIntArray();

	/**
	 * Estimates how far the list has scrolled from cached row heights and reports whether that
	 * exceeds the list's own height. Example: viewHeight 1000px, one header cached at 300px, 67dp
	 * = 134px, rows 1 and 2 cached at 400px each: after i=1 the sum is 300+134+400=834, and at i=2
	 * it reaches 1368 > 1000, so the method returns true.
	 */
	private boolean isSecondPage() {
		if (InstrumentAPI.support($surgeonFlag,"6")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
		}
		try {
			int allHeight = 0;
			int thisHeight = 0;
			int viewHeight = mList.getHeight();

			LinearLayoutManager manager = (LinearLayoutManager) mList.getLayoutManager();

			// A NO_POSITION index leaves firstView null, so the next line throws into the catch
			// and the method reports false.
			int firstVisibleItem = manager.findFirstVisibleItemPosition();
			View firstView = manager.findViewByPosition(firstVisibleItem);
			thisHeight = firstView.getHeight();
			// This is the only place heights enter positionHeight, so rows skipped over by a fast
			// scroll add nothing to later sums.
			positionHeight.put(firstVisibleItem, thisHeight);

			for (int i = 0; i < firstVisibleItem; i++) {
				if (i >= mList.getHeaderViewsCount()) {
					allHeight += DisplayUtil.dipToPixel(67.0F);
				}
				allHeight += positionHeight.get(i, 0);
				if (allHeight > viewHeight) {
					return true;
				}
			}

			// getTop is zero or negative when the first visible row is partly scrolled off, so
			// subtracting it adds the hidden part: 834 with a top of -200 gives 1034 > 1000.
			int getTop = firstView.getTop();
			if (allHeight - getTop > viewHeight) {
				return true;
			}
		} catch (Throwable throwable) {
			// measuring may fail while the list is not laid out yet; treat as first page
		}
		return false;
	}

	@Override
	public void onDataEvent(IView.DataEvent dataEvent) {
		if (InstrumentAPI.support($surgeonFlag,"7")) {
			$surgeonFlag.surgeon$dispatch("7",new Object[]{this,dataEvent});
			return;
		}
		super.onDataEvent(dataEvent);
		RelativeLayout frameLayout = (RelativeLayout) getRootView().findViewById(R.id.lay_empty);
		View lay = getRootView().findViewById(R.id.lay_content_container);
		// Success and error are handled alike: an empty view model hides the content and shows the
		// empty layout; otherwise the content is shown and the empty container is hidden and
		// cleared.
		if (dataEvent instanceof IView.DataSuccessEvent || dataEvent instanceof IView.DataErrorEvent) {
			if (getViewModel().emptyData()) {
				lay.setVisibility(View.GONE);
				// A fresh empty view is inflated on each empty result and replaces any earlier
				// one in lay_empty.
				View view = View.inflate(this, R.layout.activity_business_empty, null);
				TextView tips1 = (TextView) view.findViewById(R.id.forward_empty_tips1);
				// The empty tips reuse forward_tips1 with both counts set to 0.
				tips1.setText(Html.fromHtml(AppUtil.getApplication().getString(R.string.forward_tips1, 0, 0)));
				frameLayout.setVisibility(View.VISIBLE);
				frameLayout.removeAllViews();
				frameLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				lay.setVisibility(View.VISIBLE);
				frameLayout.setVisibility(View.GONE);
				frameLayout.removeAllViews();
			}
		} else if (dataEvent instanceof IView.DataLoadingEvent) {
			frameLayout.setVisibility(View.GONE);
			lay.setVisibility(View.VISIBLE);
		}
		// Only a successful load updates paging: negative drag is turned off once paging reports
		// its end, and turned on otherwise, including when there is no paging object.
		if (dataEvent instanceof IView.DataSuccessEvent) {
			if (getViewModel().getPaging() != null && getViewModel().getPaging().endPaging()) {
				feature.enableNegativeDrag(false);
			} else {
				feature.enableNegativeDrag(true);
			}
		}
	}
}
