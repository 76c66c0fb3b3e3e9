/*
 * Shows a product's purchase-suggestion data: a column chart of how shop prices are distributed, a
 * row of summary figures, and two line charts (sales count and price trend) that switch between
 * monthly and weekly series. getMainView builds the view tree once, onDataArrive takes the offer
 * id, and loadData fetches the suggestion response through OfferDataFetch.offerSuggest. On success
 * the response is kept in mData and updateUI redraws every section. On failure the content is
 * swapped for an empty view with a retry button. The empty-view button, pull-down refresh and
 * chart toggles all reuse mOfferId and mData, and each step is reported to a DiagnoseMonitor path.
 */
package com.alibaba.wireless.detail.pager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.R;
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import com.alibaba.wireless.detail.chart.listener.TColumnValueTouchListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import com.alibaba.wireless.detail.chart.model.TColumn;
import com.alibaba.wireless.detail.chart.model.TColumnChartData;
import lecho.lib.hellocharts.model.ValueShape;
import com.alibaba.wireless.detail.chart.util.TChartUtils;
import com.alibaba.wireless.detail.chart.view.TColumnChartView;
import com.alibaba.wireless.detail.chart.view.TLineChartView;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.OfferSuggestResponseData;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.PriceRangeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.PurchaseIndexModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.SaleInfoModel;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.widget.FixedSwitch;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SuggestPager extends Pager<OfferDetailData> {
	private static final String TAG = SuggestPager.class.getSimpleName();

	private static final String SUGGEST_FAIL = "参谋信息获取失败";
	private static final String OFFER_FAIL = "商品信息获取失败";

	/**
	 * DARK_COLOR marks the highlighted price column and draws both trend lines. COLOR is the
	 * normal fill for price columns.
	 */
	private static final int DARK_COLOR = Color.parseColor("#ff7300");
	private static final int COLOR = Color.parseColor("#aeaeae");

	/**
	 * Shared by every price column and by the price-trend Y axis. onCreate configures them to
	 * append "%" and prepend "￥".
	 */
	private SimpleColumnChartValueFormatter mValueFormatter = new SimpleColumnChartValueFormatter();
	private SimpleAxisValueFormatter mAxisFormatter = new SimpleAxisValueFormatter();

	private View mRoot;
	private View mEmptyView;
	private View mContent;
	private TextView mEmptyMessage;
	private Button mEmptyButton;
	private PullToRefreshScrollView mScrollView;

	private View mPriceRangeBar;

	private TColumnChartView mPriceRangeChartView;
	private TextView mPriceRangeTile;
	private TextView mPriceRange;
	
	private TextView mProfit;
	private TextView mMonthSaleCount;
	private TextView mShopCount;

	private ViewHolder mSaleCountHolder;
	private ViewHolder mSalePriceHolder;

	/**
	 * Stays null until the first successful response. The column touch listener and the month/week
	 * switches check it before drawing.
	 */
	private PurchaseIndexModel mData;
	/**
	 * Stays 0 until onDataArrive sets it. Retry, pull-down refresh and the switches all refetch
	 * with this id.
	 */
	private long mOfferId;

	private DPath suggestPath;

	public SuggestPager(Context pContext) {
		super(pContext);
	}

	@Override
	public String getKey() {
		return "canmou";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Cancels any path left from an earlier onCreate before a fresh one is requested, so a
		// re-created pager does not leave a stale path open.
		DiagnoseMonitor.cancelPath(suggestPath);
		suggestPath = DiagnoseMonitor.instance().getDPath("path_canmou", "page_mainpager", "module_offerdetail");
		DiagnoseMonitor.instance().startPhase(suggestPath, "phase_pager_oncreate");
		
		mValueFormatter.setAppendedText("%".toCharArray());
		mAxisFormatter.setPrependedText("￥".toCharArray());
	}
	
	@Override
	public View getMainView() {
		// Built lazily on the first call. Later calls return the same scroll view, so the view
		// fields below are assigned only once.
		if (mMainView == null) {
			mScrollView = new PullToRefreshScrollView(mContext, 3);
			mRoot = LayoutInflater.from(mContext).inflate(
					R.layout.cbu_detail_page_suggest, null);
			mContent = mRoot.findViewById(R.id.content_panel);
			mEmptyView = mRoot.findViewById(R.id.empty_view);
			initEmptyView();
			// The inflated layout lives inside the scroll view's refreshable child, so pulling the
			// whole page triggers the refresh listener set in initView.
			mScrollView.getRefreshableView().addView(mRoot);
			initView();
			PagerPullRefreshUtil.addCustomFooter(mScrollView,
					"上拉加载下一页");
			PagerPullRefreshUtil.addCustomHeader(mScrollView,
					"下拉，返回商品详情");
			
			mMainView = mScrollView;
		}
		return mMainView;
	}

	private void initEmptyView() {
		mEmptyMessage = (TextView) mEmptyView.findViewById(R.id.message);
		mEmptyButton = (Button) mEmptyView.findViewById(R.id.button);
		mEmptyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData(mOfferId);
			}
		});
	}

	/**
	 * An empty or null message keeps whatever text was shown before. Content and empty view are
	 * always toggled opposite to each other.
	 */
	private void showEmptyView(boolean show, String message) {
		if(!TextUtils.isEmpty(message)) mEmptyMessage.setText(message);
		mContent.setVisibility(show ? View.GONE : View.VISIBLE);
		mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void initView() {
		mProfit = (TextView) mRoot.findViewById(R.id.profit);
		mMonthSaleCount = (TextView) mRoot.findViewById(R.id.sale_count);
		mShopCount = (TextView) mRoot.findViewById(R.id.shop_count);

		mPriceRangeBar = mRoot.findViewById(R.id.price_range);
		mPriceRangeTile = (TextView) mPriceRangeBar.findViewById(R.id.chart_title1);
		mPriceRange = (TextView) mPriceRangeBar.findViewById(R.id.chart_title2);
		mPriceRangeChartView = (TColumnChartView) mPriceRangeBar.findViewById(R.id.chart);
		mPriceRangeChartView.setStrokeWidth(1);
		mPriceRangeChartView.keepOldIndex(true);
		mPriceRangeChartView.setValueSelectionEnabled(true);
		// Zoom is turned off, so touches on the chart only select columns and fire selectedIndex.
		mPriceRangeChartView.setZoomEnabled(false);

		View saleCountView = mRoot.findViewById(R.id.sale_count_chart);
		mSaleCountHolder = ViewHolder.getViewHolder((ViewGroup)saleCountView);
		initChartViewBar(mSaleCountHolder);
		// viewType 0 and 1 decide, in updateBarView, which title is shown and whether trade counts
		// or prices are plotted.
		mSaleCountHolder.viewType = 0;

		View salePriceView = mRoot.findViewById(R.id.sale_price_chart);
		mSalePriceHolder = ViewHolder.getViewHolder((ViewGroup)salePriceView);
		initChartViewBar(mSalePriceHolder);
		mSalePriceHolder.viewType = 1;

		mPriceRangeChartView
				.setOnValueTouchListener(new TColumnValueTouchListener() {

					@Override
					public void selectedIndex(int index) {
                            // Each bucket's price is the lower bound of its range, and the next
                            // bucket's price is the upper bound. For the last bucket max stays 0,
                            // so updatePriceRange shows an open range. With bucket prices 10, 20,
                            // 30, index 1 gives "￥20.00 ~ ￥30.00" and index 2 gives "￥30.00以上".
                            if (mData == null) {
                                return;
                            }
                            List<PriceRangeModel> priceRange = mData
                                    .getPriceDistribution();
                            if (priceRange == null) {
                                return;
                            }
                            if (index < 0 || index >= priceRange.size()) {
                                return;
                            }
                            PriceRangeModel mode = priceRange.get(index);
                            double max = 0;
                            if(index + 1 < priceRange.size()){
                                max = priceRange.get(index + 1).getPrice();
                            }
                            updatePriceRange(mode.getPercent(),
                                    mode.getPrice(), max);
					}
				});
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Without a valid id there is nothing to fetch, so the spinner is stopped at once
				// instead of waiting for a callback that never comes.
				if (mOfferId > 0) {
					loadData(mOfferId);
				} else {
					mScrollView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh() {
			}
		});
	}

	private void initChartViewBar(final ViewHolder holder) {
		
		// Each chart section gets its own switch listener bound to its holder, so toggling one
		// redraws only that chart.
		holder.monthOrWeek.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.detail_switch_selector));
		holder.monthOrWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Before any data has arrived, toggling starts a full fetch instead of redrawing.
				// The redraw then happens through updateUI.
				if (mData == null) {
					loadData(mOfferId);
					return;
				} else {
					refreshChart(holder);
				}

			}
		});
	}

	@Override
	protected void onDataArrive(OfferDetailData offerDetailData) {
		super.onDataArrive(offerDetailData);
		DiagnoseMonitor.instance().startPhase(suggestPath, "phase_data_arrive");
		// Only a non-null offer model yields an id. Otherwise the path is failed and no request is
		// made, so the content stays as it was.
		if (offerDetailData != null && offerDetailData.getOfferModel() != null) {
			mOfferId = offerDetailData.getOfferModel().getOfferId();
			loadData(mOfferId);
		}
		else{
			Properties p = new DiagnoseProperties();
			p.put("offerDetailData == null", offerDetailData == null);
			p.put("offerDetailData.getOfferModel() == null", offerDetailData == null || offerDetailData.getOfferModel() == null);
			DiagnoseMonitor.instance().pathFail(suggestPath, "phase_data_arrive", p);
		}
	}

	private void loadData(long id) {
		DiagnoseMonitor.instance().startPhase(suggestPath, "phase_get_data");
		// Guards retries made before onDataArrive has set an id (mOfferId is still 0). It shows
		// the offer-failure message instead of calling the network.
		if (id <= 0) {
			showEmptyView(true, OFFER_FAIL);
			Properties p = new DiagnoseProperties();
			p.put("id < 0, id=", id);
			DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", p);
			return;
		}
		OfferDataFetch.offerSuggest(id,
				new V5RequestListener2<OfferSuggestResponseData>() {
		// A new listener, and with it a new property set, is made for each request. Entries from
		// earlier requests therefore never reach a later pathFail report.
		Properties p = new DiagnoseProperties();

					@Override
					public void onUINoData() {
        						Log.e(TAG, "onUINoData");
        						// Every terminal callback calls onRefreshComplete, so a pull-down
        						// refresh always ends whichever way the request finishes.
        						mScrollView.onRefreshComplete();
        						showEmptyView(true, SUGGEST_FAIL);
        						p.put("OfferDataFetch.offerSuggest", "onUINoData");
        						DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", p);
					}

					@Override
					public void onUINoNet() {
						Log.e(TAG, "onUINoNet");
						mScrollView.onRefreshComplete();
						showEmptyView(true, SUGGEST_FAIL);
						p.put("OfferDataFetch.offerSuggest", "onUINoNet");
						DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", p);
					}

					@Override
					public void onUIProgress(Object apicontext,
							String subOperationText, int progress, int total) {

					}

					@Override
					public void onUIDataArrive(Object context,
							OfferSuggestResponseData res) {
						mScrollView.onRefreshComplete();
						if (res == null
								|| res.getPurchaseIndexModel() == null) {
							showEmptyView(true, SUGGEST_FAIL);
	        						Log.e(TAG, "onUIDataArrive get null response, return");
	        						p.put("OfferDataFetch.offerSuggest", "onUIDataArrive res == null " + (res == null));
	        						p.put("OfferDataFetch.offerSuggest", "onUIDataArrive res.getPurchaseIndexModel() " + (res == null || res.getPurchaseIndexModel() == null));
	        						DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", p);
							return;
						}
						// The content panel is shown before mData is replaced and redrawn. A retry
						// after a failure therefore brings the charts back into view.
						showEmptyView(false, null);
						mData = res.getPurchaseIndexModel();
						updateUI();
						DiagnoseMonitor.instance().pathSuccess(suggestPath);
					}
				});
	}

	private void updateUI() {
		// Every refresh step reads mData. Steps after refreshTopBar do not null-check it, so
		// updateUI is only called right after mData is set.
		refreshTopBar();
		refreshPriceRangeBar();
		refreshSaleCountChart();
		refreshSalePriceChart();
	}

	private void refreshTopBar() {
		// refreshTopBar also returns early when the main view has not been built. Missing profit
		// text falls back to "未知", and the two counts are turned into strings by concatenation.
		if (mData == null || mMainView == null) {
			return;
		}
		
		if (!TextUtils.isEmpty(mData.getProfitInterval())) {
			mProfit.setText(mData.getProfitInterval());
		} else {
			mProfit.setText("未知");
		}
		mMonthSaleCount.setText(mData.getTbTradeMonth() + "");
		mShopCount.setText(mData.getTbShopCnt() + "");
	}

	private void refreshPriceRangeBar() {
		List<PriceRangeModel> PriceRange = mData.getPriceDistribution();
		// An empty or missing distribution hides the whole price-range bar, including its titles.
		if (PriceRange == null || PriceRange.size() == 0) {
			mPriceRangeBar.setVisibility(View.GONE);
			return;
		}
		mPriceRangeBar.setVisibility(View.VISIBLE);
		updatePriceChartView(PriceRange);
		// Highlights the bucket with the largest share as the initial selection.
		PriceRangeModel mode = getMaxPriceRange(PriceRange);
		if (mode != null) {
			mPriceRangeChartView.highlightIndex(PriceRange.indexOf(mode));
		}
	}

	/**
	 * The comparison is strict, so ties keep the earliest bucket: shares 20, 35, 35 select index
	 * 1. Returns null only for an empty list.
	 */
	private PriceRangeModel getMaxPriceRange(List<PriceRangeModel> priceList) {
		PriceRangeModel max = null;
		for (PriceRangeModel mode : priceList) {
			if (max == null) {
				max = mode;
			} else {
				if (mode.getPercent() > max.getPercent()) {
					max = mode;
				}
			}
		}
		return max;
	}

	private void updatePriceChartView(List<PriceRangeModel> priceList) {
		List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
		List<TColumn> values = new ArrayList<TColumn>();

		// Column i holds bucket i's percent and sits at x position i. The matching axis label is
		// "￥" plus the raw price, so columns and selectedIndex indexes line up with the model
		// list.
		for (int i = 0; i < priceList.size(); i++) {
			PriceRangeModel mode = priceList.get(i);
			TColumn column = new TColumn(mode.getPercent());
			column.setHasLabels(true);
			column.setHasLabelsOnlyForSelected(false);
			column.setFormatter(mValueFormatter);
			column.setColor(COLOR);
			column.setDarkenColor(DARK_COLOR);
			values.add(column);

			AxisValue axisValue = new AxisValue(i);
			axisValue.setLabel("￥" + mode.getPrice());
			xAxisValues.add(axisValue);
		}
		initColumnChartView(mPriceRangeChartView, xAxisValues, values);
	}

	private void initColumnChartView(TColumnChartView chartView,
			List<AxisValue> axisValues, List<TColumn> values) {

		Axis axisX = new Axis();
		axisX.setTextColor(Color.parseColor("#bfbfbf"));
		axisX.setLineColor(Color.parseColor("#f2f1f7"));
		// The axis values and columns both pass through TChartUtils helpers before being placed in
		// the chart data.
		axisX.setValues(TChartUtils.fillColumnAxisX(axisValues));
		TColumnChartData data = new TColumnChartData();
		data.setColumns(TChartUtils.fillColumn(values));
		data.setAxisXBottom(axisX);
		chartView.setColumnChartData(data);
	}

	/**
	 * The title repeats the float percent as given, e.g. 35.0 becomes "35.0%淘宝店铺定价为：". Prices are
	 * always shown with two decimals.
	 */
	private void updatePriceRange(float percent, double min,
			double max) {
		mPriceRangeTile.setText(percent + "%淘宝店铺定价为：");
		if (max > 0){
			mPriceRange.setText(String.format("￥%.2f ~ ￥%.2f", min, max));
		}else{
			mPriceRange.setText(String.format("￥%.2f以上", min));
		}
	}

	private void refreshSaleCountChart() {
		// A zero or negative total hides the section without drawing. A positive total can still
		// end hidden if the selected series list is empty.
		if (mData.getTbSaleNum() <= 0) {
			mSaleCountHolder.root.setVisibility(View.GONE);
		} else {
			mSaleCountHolder.root.setVisibility(View.VISIBLE);
			refreshChart(mSaleCountHolder);
		}
	}

	/**
	 * Each holder's own switch picks the series: unchecked plots the monthly list, checked plots
	 * the weekly list.
	 */
	private void refreshChart(ViewHolder holder) {
		List<SaleInfoModel> list = null;
		boolean isMonth = true;
		if (holder.monthOrWeek.isChecked()) {
			isMonth = false;
		} else {
			isMonth = true;
		}

		if (isMonth) {
			list = mData.getTbPriceSaleMonthList();
		} else {
			list = mData.getTbPriceSaleWeekList();
		}
		updateBarView(holder, list, isMonth);
	}

	private void refreshSalePriceChart() {
		if (mData.getTbPriceNum() <= 0) {
			mSalePriceHolder.root.setVisibility(View.GONE);
		} else {
			mSalePriceHolder.root.setVisibility(View.VISIBLE);
			refreshChart(mSalePriceHolder);
		}
	}

	/**
	 * The list is drawn as one filled cubic line. It hides the section when the list is null or
	 * empty.
	 */
	private void updateBarView(ViewHolder holder, List<SaleInfoModel> list,
			boolean month) {

		if (list == null || list.size() == 0) {
			holder.root.setVisibility(View.GONE);
			return;
		}
		holder.root.setVisibility(View.VISIBLE);

		if (holder.viewType == 1) {
			holder.title.setText("同款淘宝价格趋势");
		} else {
			holder.title.setText("同款淘宝销量趋势");
		}

		// index advances on every element, so x positions equal list positions. Negative values
		// are skipped as points but keep their slot, which leaves a gap rather than shifting later
		// points.
		List<PointValue> values = new ArrayList<PointValue>();
		List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
		float vi;
		int N = list.size();
		int m = 7, index = 0;
		for (int i = 0; i < N; i++) {
			SaleInfoModel model = list.get(i);
			if (holder.viewType == 1) {
				vi = (float) model.getPrice();
			} else {
				vi = model.getTradeNum();
			}
			// The first and last elements are always labelled. In monthly mode, interior elements
			// are labelled only when index is a multiple of m. With 30 monthly elements, labels
			// fall at 0, 7, 14, 21, 28 and 29. Weekly mode labels every element.
			if (i == 0 || i == N - 1) {
				AxisValue axisValue = new AxisValue(index);
				axisValue.setLabel(spiltDate(model.getDate()));
				xAxisValues.add(axisValue);
				if (vi >= 0) {
					PointValue point = new PointValue(index, vi);
					values.add(point);
				}
				index++;
			} else {
				if (month) {
					// monthly data only labels every seventh point
					if (index % m == 0) {
						AxisValue axisValue = new AxisValue(index);
						axisValue.setLabel(spiltDate(model.getDate()));
						xAxisValues.add(axisValue);
					}
					if (vi >= 0) {
						PointValue point = new PointValue(index, vi);
						values.add(point);
					}
					index++;
				} else {
					AxisValue axisValue = new AxisValue(index);
					axisValue.setLabel(spiltDate(model.getDate()));
					xAxisValues.add(axisValue);
					if (vi >= 0) {
						PointValue point = new PointValue(index, vi);
						values.add(point);
					}
					index++;
				}
			}

		}

		// The point list is filtered once more through TChartUtils.filtBelowZero before the line
		// is built.
		Line line = new Line(TChartUtils.filtBelowZero(values));
		line.setStrokeWidth(1);
		line.setColor(DARK_COLOR);
		line.setShape(ValueShape.CIRCLE);
		line.setCubic(true);
		line.setFilled(true);

		line.setHasLines(true);
		line.setHasPoints(false);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);

		LineChartData lineChartData = new LineChartData(lines);
		Axis axisX = new Axis(xAxisValues);
		// The Y axis is derived from the line's values by TChartUtils.
		Axis axisY = TChartUtils.fixLineAxisY(line);
		// Price charts reserve two extra label characters for the "￥" prefix. They reuse the
		// axis's existing formatter, cast to SimpleAxisValueFormatter, or fall back to the shared
		// mAxisFormatter.
		if (holder.viewType == 1) {

			axisY.setMaxLabelChars(axisY.getMaxLabelChars() + 2);
			if (axisY.getFormatter() != null) {
				SimpleAxisValueFormatter formatter = (SimpleAxisValueFormatter) axisY
						.getFormatter();
				formatter.setPrependedText("￥".toCharArray());
				axisY.setFormatter(formatter);
			} else {
				axisY.setFormatter(mAxisFormatter);
			}

		}
		axisY.setHasSeparationLine(false);
		axisX.setTextColor(Color.parseColor("#666666"));
		axisX.setLineColor(Color.parseColor("#f2f1f7"));
		axisY.setTextColor(Color.parseColor("#909090"));

		lineChartData.setAxisXBottom(axisX);
		lineChartData.setAxisYLeft(axisY);
		holder.chartView.setLineChartData(lineChartData);
		holder.chartView.setZoomEnabled(false);
		// Automatic viewport calculation is enabled first, then TChartUtils.fixViewPort adjusts
		// the viewport from the line.
		holder.chartView.setViewportCalculationEnabled(true);
		TChartUtils.fixViewPort(holder.chartView, line);
	}
	
	/**
	 * Keeps everything after the first ".". For example, "12.3" becomes "3" and "abc." becomes an
	 * empty string. Null, empty, dot-free strings and a lone "." are returned unchanged.
	 */
	private String spiltDate(String date) {
		String result = date;
		if (!TextUtils.isEmpty(date) && date.contains(".") && !date.equals(".")) {
			result = date.substring(date.indexOf(".") + 1);
		}
		return result;
	}

	@Override
	public String getTitle() {
		// A title set on the pager takes priority. Otherwise the fixed "参谋" is shown.
		return TextUtils.isEmpty(mTitle) ? "参谋" : mTitle;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds one line-chart section. Both sections use the same child ids inside different
	 * containers, so one lookup method serves both.
	 */
	private static final class ViewHolder {
		public TextView title;
		public FixedSwitch monthOrWeek;
		public TLineChartView chartView;
		public ViewGroup root;
		public int viewType;

		public static final ViewHolder getViewHolder(ViewGroup root) {
			ViewHolder holder = new ViewHolder();
			holder.root = root;
			holder.title = (TextView) root.findViewById(R.id.chart_title);
			holder.monthOrWeek = (FixedSwitch) root.findViewById(R.id.chart_switch);
			holder.chartView = (TLineChartView) root.findViewById(R.id.chart);
			return holder;
		}
	}
	
}
