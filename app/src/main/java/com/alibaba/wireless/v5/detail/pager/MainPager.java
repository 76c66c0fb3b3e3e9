/*
 * Renders the product detail page as a pull-to-refresh list of components and turns SKU selection
 * events into cart, order and selection updates. onCreate opens a diagnostics path, registers on
 * the EventBus and builds the ComponentManager. onDataArrive then parses the page config on a
 * worker thread into components and, back on the UI thread, installs a fresh list adapter. The
 * cart and buy-now handlers act only on events whose business key matches the current offer; after
 * each outcome they store the chosen SKUs on the offer model and post UpdateSkuEvent so other
 * views can refresh. onDestroy unregisters and tears the components down.
 */
package com.alibaba.wireless.v5.detail.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.v5.detail.activity.SkuSelectActivity;
import com.alibaba.wireless.v5.detail.adapter.MainListAdapter;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.ComponentManager;
import com.alibaba.wireless.v5.detail.component.ImageBannerComponent;
import com.alibaba.wireless.v5.detail.component.TaoSampleComponent;
import com.alibaba.wireless.v5.detail.netdata.CartBO;
import com.alibaba.wireless.v5.detail.netdata.DxHandler;
import com.alibaba.wireless.v5.detail.netdata.OrderBO;
import com.alibaba.wireless.v5.detail.netdata.SessionBO;
import com.alibaba.wireless.v5.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.BigPromModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.v5.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.v5.detail.util.WXParseEventSend;
import com.alibaba.wireless.v5.detail.widget.AlphaColorEvaluator;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.detail.widget.PullToRefreshListViewEx;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MainPager extends Pager<OfferDetailData> {

	private static final String TAG = MainPager.class.getSimpleName();
	private PullToRefreshListViewEx mRefreshView;
	private ListView mListView;
	private OfferDetailData mOfferDetailData;
	private MainListAdapter mMainListAdapter;
	/**
	 * Components in display order; a component's position here is its adapter position, which
	 * getComponentIndex relies on for scrolling.
	 */
	private ArrayList<BaseComponet> mAllComponent;
	private ComponentManager<OfferModel> mComponentManager;
	private WXParseEventSend mWXParseEventSend = new WXParseEventSend();
	/**
	 * Pending fragment set by handleFragment and applied only after components are loaded.
	 */
	private String mFragment;
	private static final String SAMPLE_FRAGMENT = "getConsignSample";

    /**
     * Diagnostics path that runs from creation through data parsing; replaced on each onCreate.
     */
    private DPath mainPagerPath;

	MainPager(Context context) {
		super(context);
	}

	/**
	 * Linear search on the exact runtime class, so a subclass of clz does not match; returns -1
	 * when no components are loaded yet or none matches.
	 */
	private int getComponentIndex(Class clz) {
		if (mAllComponent == null || mAllComponent.size()==0) {
			return -1;
		}

		for(int i=0;i< mAllComponent.size();i++) {
			BaseComponet bc = mAllComponent.get(i);
			if (bc.getClass() == clz) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Only records the fragment, so it can be called before data arrives; scrolling happens in
	 * handleFragmentInternal once onDataArrive has built the list.
	 */
	public void handleFragment(String fragment) {
		mFragment = fragment;
	}
	private void handleFragmentInternal() {
		if (TextUtils.isEmpty(mFragment)) {
			return;
		}
		// Only the sample fragment is recognised; for it the list jumps to the
		// TaoSampleComponent's index, e.g. index 5 selects position 5.
		if (SAMPLE_FRAGMENT.equals(mFragment)) {
			int index = getComponentIndex(TaoSampleComponent.class);
			if (index >=0 && mListView != null) {
				mListView.setSelection(index);
			}
		}
	}

	@Override
	public String getKey() {
		return "product";
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Any previous path is cancelled before a new one is obtained for this creation.
		DiagnoseMonitor.cancelPath(mainPagerPath);
		mainPagerPath = DiagnoseMonitor.instance().getDPath("path_main","page_mainpager","module_offerdetail");
		DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_pager_oncreate");
		// Paired with unregister in onDestroy; the @Subscribe handlers receive events only between
		// the two calls.
		EventBus.getDefault().register(this);
		mComponentManager = new ComponentManager<OfferModel>(mContext, mainPagerPath);
		// WXParseEventSend shares this manager; it gets the list view later, in getMainView.
		mWXParseEventSend.setComponent(mComponentManager);
	}

	// addToManifest
	@Subscribe
	public void onEventMainThread(SkuSelectActivity.AddToManifestEvent event) {
		if (Global.isDebug()) {
			Log.e(TAG, "AddToManifestEvent " + event);
		}
		// Events for another offer (different business key), or events that arrive before data is
		// set, are ignored.
		if (event == null || mData == null || TextUtils.isEmpty(event.getBusinessKey())
				|| !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
			return;
		}

		// The cart request is keyed by the offer's user id and its offer id.
		final CartDataBuilder builder = new CartDataBuilder(
				mOfferDetailData.getOfferModel().getUserId(),
				String.valueOf(mOfferDetailData.getOfferModel().getOfferId()));

        // The cart type stays null when the order params carry no add-cart parameters.
        String cartType = null;
        if (mOfferDetailData.getOfferModel().getOrderParamModel().getAddCartParam() != null) {
            cartType = mOfferDetailData.getOfferModel().getOrderParamModel().getAddCartParam().getCartType();
        }
        // Tracking parameter, e.g. offerId=123, or offerId=123,url=<nav url> when a navigation URL
        // exists.
        String param = "offerId="+mData.getOfferModel().getOfferId();
        if (!TextUtils.isEmpty(mData.getNavUrl())) {
            param = param +",url="+mData.getNavUrl();
        }
        UTLog.pageButtonClickExt("all_purchase", param);
		List<SkuBOModel> list = event.getSkuBOModel();
		// Only SKU items with a positive selected count are added: those with a spec id as
		// per-spec entries, the rest as a plain count.
		for (SkuBOModel sbm : list) {
			List<SkuBOInfoMap> sbim = sbm.getSkuItems();
			for (SkuBOInfoMap map : sbim) {
				if (map.getSkuInfo().getSelectCount() > 0) {
					if (!TextUtils.isEmpty(map.getSkuInfo().getSpecId())) {
						builder.addSkuBiz(map.getSkuInfo().getSpecId(),
								map.getSkuInfo().getSelectCount());
					} else {
						builder.addNonBiz(map.getSkuInfo().getSelectCount());
					}
				}
			}
		}

		CartBO mCartBO = new CartBO(true);
		mCartBO.addCart(builder, cartType, new SessionBO.ResponseCallback<CartBO>() {
			@Override
			public void onDone(CartBO bo) {
				// On success the selection is cleared and listeners are notified; if the offer has
				// a big promotion for which is1698BigProm is true, a floating web view shows its
				// add-cart URL over this pager's view.
				ToastUtil.show(mContext, "加入进货单成功");
				mOfferDetailData.getOfferModel().setSelectedSku(null);
				EventBus.getDefault().post(
						new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
				BigPromModel promModel = mOfferDetailData.getOfferModel().getBigPromModel();
				if (promModel != null) {
					if (promModel.is1698BigProm()) {
						WebFloatViewManager manager = new WebFloatViewManager(
								(Activity) mContext);
						manager.show(mMainView, promModel.getAddCartUrl());
					}
				}
			}

			@Override
			public void onFail(CartBO bo, int errCode, String msg) {
				// On failure the event's selection is kept on the offer, and the server message,
				// when present, replaces the default failure text.
				mOfferDetailData.getOfferModel().setSelectedSku(event.getSkuBOModel());
				EventBus.getDefault().post(
						new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
				
				String message = "加入进货单失败";
				if (!TextUtils.isEmpty(msg)) {
					message = msg;
				}
				ToastUtil.show(mContext, message);
			}
		});
	}

	// buy now
	@Subscribe
	public void onEventMainThread(SkuSelectActivity.BuyNowEvent event) {
		if (Global.isDebug()) {
			Log.e(TAG, "BuyNowEvent " + event);
		}
		if (event == null || mData == null || TextUtils.isEmpty(event.getBusinessKey())
				|| !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
			return;
		}

		// Offers whose sk is "consign" go through DxHandler first, and only its success leads to a
		// normal order; failure codes 1 to 5 and a cancel keep the event's selection, and any
		// other code does nothing.
		if ("consign".equals(mData.getOfferModel().getSk())) {
            UTLog.pageButtonClickExt("all_dxorder", "offerId="+mData.getOfferModel().getOfferId());
			new DxHandler().handle((Activity) mContext, mData.getOfferModel(),
					new DxHandler.HandlerListener() {
						@Override
						public void onSuccess() {
							normalOrder(event.getSkuBOModel());
						}

						@Override
						public void onFaile(int code, String msg) {
							switch (code) {
							case 1:
								updateSelectedSku(event.getSkuBOModel());
								break;
							// Code 2 also shows a fixed dialog message before keeping the
							// selection.
							case 2:
								showFaileMessage("查询代销关系失败，请稍后再试");
								updateSelectedSku(event.getSkuBOModel());
								break;
							case 3:
								updateSelectedSku(event.getSkuBOModel());
								break;
							// Code 4 navigates to a page built with the offer's member id as
							// sellerId, then keeps the selection.
							case 4: {
								String url = "http://page.marketplace.example/html/fa9028cc.html?spm=0.0.0.0.Ji7Z3h&sellerId="
										+ mData.getOfferModel().getMemberId()
										+ "&__showtype__=withhead&__showtitle__=申请代销";
								Nav.from(null).to(Uri.parse(url));
								updateSelectedSku(event.getSkuBOModel());
								break;
							}
							// Code 5 shows the handler's message, or a default text when it is
							// empty.
							case 5: {
								if (TextUtils.isEmpty(msg)) {
									msg = "创建代销关系失败，请稍后再试";
								}
								showFaileMessage(msg);
								updateSelectedSku(event.getSkuBOModel());
								break;
							}
							default:
								break;
							}
						}

						@Override
						public void onCancel() {
							updateSelectedSku(event.getSkuBOModel());
						}
					});
		} else {
			normalOrder(event.getSkuBOModel());
		}
	}

	/**
	 * Stores the selection on the offer model (null clears it) and posts UpdateSkuEvent with the
	 * offer's business key.
	 */
	private void updateSelectedSku(List<SkuBOModel> list) {
		mData.getOfferModel().setSelectedSku(list);
		EventBus.getDefault().post(
				new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
	}

	/**
	 * An empty message shows no dialog.
	 */
	private void showFaileMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			CustomDialog.showSingleButtonDialogWithTitle((Activity) mContext,
					"温馨提示", msg, "确定", null);
		}
	}

	/**
	 * Logs the order click, then orders with the offer id and the flow from the order params;
	 * success clears the selection and failure restores the list passed in.
	 */
	private void normalOrder(final List<SkuBOModel> list) {
		String param = "offerId="+mData.getOfferModel().getOfferId();
		if (!TextUtils.isEmpty(mData.getNavUrl())) {
			param = param +",url="+mData.getNavUrl();
		}
        UTLog.pageButtonClickExt("all_order", param);
		OrderBO orderBO = new OrderBO(mContext);
		orderBO.order(list, mOfferDetailData.getOfferModel().getOfferId(),
				mOfferDetailData.getOfferModel().getOrderParamModel().getFlow(),
				new SessionBO.ResponseCallback<OrderBO>() {

					@Override
					public void onDone(OrderBO bo) {
						updateSelectedSku(null);
					}

					@Override
					public void onFail(OrderBO bo, int errCode, String msg) {
						updateSelectedSku(list);
					}
				});
	}

	@Override
	public void scrollToTop() {
		// Needs getMainView to have run first, since mListView is assigned only there.
		mListView.smoothScrollToPosition(0);
	}

	@Subscribe
	public void onEventMainThread(SkuSelectActivity.SkuSelectEvent event) {
		if (Global.isDebug()) {
			Log.e(TAG, "SkuSelectEvent " + event);
		}
		// For the matching offer, stores the selection and reposts it as an UpdateSkuEvent
		// carrying the event's key.
		if (event == null || TextUtils.isEmpty(event.getBusinessKey())
				|| !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
			return;
		}

		mOfferDetailData.getOfferModel().setSelectedSku(event.getSkuBOModel());
		EventBus.getDefault().post(new UpdateSkuEvent(event.getBusinessKey()));
	}

	@Override
	public View getMainView() {
		if (Global.isDebug()) {
			Log.i("Pager", this.getClass() + "getMainView");
		}
		// The view tree is built once and reused; the list gets no divider, a transparent selector
		// and a custom footer with a load-next-page prompt.
		if (mMainView == null) {
			if (Global.isDebug()) {
				Log.i("Pager", this.getClass() + "createMainView");
			}
			mMainView = LayoutInflater.from(mContext).inflate(
					R.layout.detail_main_listview, null);
			mRefreshView = (PullToRefreshListViewEx) mMainView
					.findViewById(R.id.pull_refresh_list);
			mListView = mRefreshView.getRefreshableView();
			mListView.setDivider(null);
			mListView.setSelector(mContext.getResources().getDrawable(
							android.R.color.transparent));
			mListView.setDividerHeight(0);
			PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");

			mWXParseEventSend.setViewContainer(mListView);
		}
		return mMainView;
	}

	/**
	 * Installs a scroll listener that fades a dark cover over the banner as it scrolls away.
	 */
	private void registerScroll() {
		mRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Acts only while the first visible child carries the ImageBannerComponent tag key
				// and contains a cover view.
				if (firstVisibleItem == 0
						&&view.getChildAt(0)!=null
						&& view.getChildAt(0).getTag(
								ImageBannerComponent.TAG) == ImageBannerComponent.KEY) {
					View itemview = view.getChildAt(0);
					View coverView = itemview.findViewById(R.id.cover);
					if (coverView != null) {
						changeView(coverView, itemview);
					}
				}
			}

			private void changeView(View view, View banner) {
				// getTop is negative once scrolled; with top -200 and height 400 the fraction is
				// 0.5, giving a colour interpolated between transparent and #7F000000, and the
				// banner is moved to y 100, half the scroll distance.
				int scrolldistance = Math.abs(banner.getTop());
				int height = banner.getMeasuredHeight();
				float fraction = scrolldistance / (float) height;
				int startcolor = Color.parseColor("#00000000");
				int endcolor = Color.parseColor("#7F000000");
				AlphaColorEvaluator alphaColorEvaluator = new AlphaColorEvaluator();
				int color = (Integer) alphaColorEvaluator.evaluate(fraction, startcolor,
						endcolor);
				view.setBackgroundColor(color);
				banner.setY(scrolldistance / 2);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The cast requires the refreshable list to implement ItemViewHelper; the adapter shares the
	 * component manager, so its rows come from the parsed components.
	 */
	private MainListAdapter createAdapter() {
		MainListAdapter mainListAdapter = new MainListAdapter(mContext);
		mainListAdapter.setParentHelper((ItemViewHelper) mListView);
		mainListAdapter.setComponentManager(mComponentManager);
		return mainListAdapter;
	}

	@Override
	protected void onDataArrive(final OfferDetailData offerDetailData) {
		final Properties p = new DiagnoseProperties();

        DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_data_arrive");
		// A null payload only marks the diagnostics path failed; the current components stay in
		// place.
		if(offerDetailData == null) {
		    p.put("onDataArrive","OfferDetailData == null");
            DiagnoseMonitor.instance().pathFail(mainPagerPath,"phase_data_arrive",p);
		}else {
			// Existing components are destroyed before new ones are parsed, and the adapter is
			// notified so it re-renders.
			clearComponentManager();
			// Parsing runs on AliThreadPool, and mOfferDetailData is assigned from that worker
			// thread before the UI post.
			AliThreadPool.runNow(new Runnable() {
				@Override
				public void run() {
					mOfferDetailData = offerDetailData;

					final PageContainerDO page = mOfferDetailData.getPageConfigModel();
					if(page == null) {
					    p.put("onDataArrive","page == null");
                        DiagnoseMonitor.instance().pathFail(mainPagerPath,"phase_data_arrive",p);
					}else {
                        DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_parse_data",p);
                        // Components are built from the page config, the raw response bytes
                        // decoded as a String in the default charset, and the offer model.
                        final ArrayList<BaseComponet> allComponent = mComponentManager.checkComponent(page,new String(mOfferDetailData.getOriginalData()),mOfferDetailData.getOfferModel());
                        // Adapter and list updates must happen on the UI thread, so the results
                        // are posted through Handler_.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mAllComponent = allComponent;
                                // A new adapter is created for each data arrival instead of
                                // reusing the old one.
                                mMainListAdapter = createAdapter();
                                mMainListAdapter.setData(mAllComponent);
                                mListView.setAdapter(mMainListAdapter);

                                mWXParseEventSend.setComponentDataSize(1);

                                // Runs after setAdapter, so the fragment's target index already
                                // exists in the list.
                                handleFragmentInternal();

                                DiagnoseMonitor.instance().pathSuccess(mainPagerPath);
                            }
                        });
                    }

                }
		    });
        }
	}

	@Override
	public String getTitle() {
		// Falls back to the default product title when no title was set.
		return TextUtils.isEmpty(mTitle) ? "商品" : mTitle;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
        clearComponentManager();
	}

	/**
	 * Does nothing until onCreate has created the manager.
	 */
	private void clearComponentManager() {
		if (mComponentManager != null) {
			mComponentManager.destroy();
			if (mMainListAdapter != null) {
				mMainListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Posted whenever the offer's selected SKUs change; it carries the business key so receivers
	 * can tell offers apart.
	 */
	public static class UpdateSkuEvent {

		private String businessKey;

		public UpdateSkuEvent(String businessKey) {
			this.businessKey = businessKey;
		}

		public String getBusinessKey() {
			return businessKey;
		}

		public void setBusinessKey(String businessKey) {
			this.businessKey = businessKey;
		}
	}

	/**
	 * Any component data change re-renders the whole list; ignored until the adapter exists.
	 */
	@Subscribe
	public void onEventMainThread(BaseComponet.ComponentDataChangeEvent event) {
		if (mMainListAdapter != null) {
			mMainListAdapter.notifyDataSetChanged();
		}
	}
}
