/*
 * Shows a purchase-suggestion page inside a pull-to-refresh scroll view. The page has a top bar of
 * profit and counts, a price-distribution column chart, and two trend line charts for sales and
 * price. When offer detail data arrives, the offer id is stored in mOfferId and passed to
 * loadData, which requests suggestion data through OfferDataFetch.offerSuggest. The callback
 * either shows the empty view with a message, or stores the PurchaseIndexModel in mData and
 * redraws every section through updateUI. The column touch listener, the chart switches, pull-down
 * refresh and the empty-view retry button all reuse mOfferId and mData to reload or redraw. Each
 * stage is reported against one DiagnoseMonitor path created in onCreate.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Log;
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
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.OfferSuggestResponseData;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.PriceRangeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.PurchaseIndexModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.SaleInfoModel;
import com.alibaba.wireless.detail.pager.Pager;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.widget.FixedSwitch;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SuggestPager extends Pager<OfferDetailData> {
    private static final String TAG = SuggestPager.class.getSimpleName();
    /**
     * Diagnostic path replaced in each onCreate; every startPhase, pathFail and pathSuccess in
     * this class reports against whichever path is current.
     */
    private DPath suggestPath;
    /**
     * DARK_COLOR is the darkened column color and the trend line color; COLOR is the normal column
     * color in the price chart.
     */
    private static final int DARK_COLOR = Color.parseColor("#ff7300");
    private static final int COLOR = Color.parseColor("#aeaeae");
    /**
     * Empty-view messages: SUGGEST_FAIL after a null, empty or offline suggestion response,
     * OFFER_FAIL when the offer id is not positive.
     */
    private static final String SUGGEST_FAIL = "参谋信息获取失败";
    private static final String OFFER_FAIL = "商品信息获取失败";

    private View mRoot;
    private TextView mProfit;
    private TextView mMonthSaleCount;
    private TextView mShopCount;

    private View mPriceRangeBar;
    private TextView mPriceRangeTile;
    private TextView mPriceRange;
    private TColumnChartView mPriceRangeChartView;

    private ViewHolder mSaleCountHolder;
    private ViewHolder mSalePriceHolder;

    /**
     * Null until the first successful response; the switch listeners check it to choose between
     * refetching and redrawing from the cached model.
     */
    private PurchaseIndexModel mData;

    /**
     * Zero until onDataArrive sets it; loadData treats any value of zero or below as a missing
     * offer and makes no request.
     */
    private long mOfferId;

    /**
     * Shared by every price column and, when the Y axis has no formatter of its own, by the
     * sale-price chart; onCreate appends "%" to column labels and prepends "￥" to axis labels.
     */
    private SimpleColumnChartValueFormatter mValueFormatter = new SimpleColumnChartValueFormatter();
    private SimpleAxisValueFormatter mAxisFormatter = new SimpleAxisValueFormatter();


    private PullToRefreshScrollView mScrollView;

    private View mContent;
    private View mEmptyView;
    private TextView mEmptyMessage;
    private Button mEmptyButton;

    public SuggestPager(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "canmou";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The previous path, if any, is cancelled before a fresh one replaces it, so phases from
        // an earlier creation are not mixed into the new one.
        DiagnoseMonitor.cancelPath(suggestPath);
        suggestPath = DiagnoseMonitor.instance().getDPath("path_canmou", "page_mainpager", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(suggestPath, "phase_pager_oncreate");
        mValueFormatter.setAppendedText("%".toCharArray());
        mAxisFormatter.setPrependedText("￥".toCharArray());
    }

    @Override
    public View getMainView() {
        // Built lazily once; later calls return the cached scroll view without inflating again.
        if (mMainView == null) {
            mScrollView = new PullToRefreshScrollView(mContext, 3);
            mRoot = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_page_suggest, null);

            mContent = mRoot.findViewById(R.id.content_panel);
            mEmptyView = mRoot.findViewById(R.id.empty_view);
            initEmptyView();

            // The inflated layout goes inside the scroll view before initView runs, because
            // initView looks views up in mRoot and registers the refresh listener on mScrollView.
            mScrollView.getRefreshableView().addView(mRoot);
            initView();

            PagerPullRefreshUtil.addCustomFooter(mScrollView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(mScrollView, "下拉，返回商品详情");

            // Assigned only after setup finishes; refreshTopBar checks this field before touching
            // views.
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
                // Retry reuses the stored offer id, so if it is still zero loadData just shows
                // OFFER_FAIL again.
                loadData(mOfferId);
            }
        });

    }

    private void showEmptyView(boolean isShow, String message) {
        // A null or empty message keeps the previous text; the success path passes null because
        // the empty view is hidden then anyway.
        if (!TextUtils.isEmpty(message)) {
            mEmptyMessage.setText(message);
        }
        // Content panel and empty view are mutually exclusive: exactly one is visible after each
        // call.
        mContent.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        mProfit = (TextView) mRoot.findViewById(R.id.profit);
        mMonthSaleCount = (TextView) mRoot.findViewById(R.id.sale_count);
        mShopCount = (TextView) mRoot.findViewById(R.id.shop_count);

        mPriceRangeBar = mRoot.findViewById(R.id.price_range);
        mPriceRangeTile = (TextView) mPriceRangeBar.findViewById(R.id.chart_title1);
        mPriceRange = (TextView) mPriceRangeBar.findViewById(R.id.chart_title2);
        mPriceRangeChartView = (TColumnChartView) mPriceRangeBar.findViewById(R.id.chart);
        // Chart behaviour is configured once here; each response only replaces its data.
        mPriceRangeChartView.setStrokeWidth(1);
        mPriceRangeChartView.keepOldIndex(true);
        mPriceRangeChartView.setValueSelectionEnabled(true);
        mPriceRangeChartView.setZoomEnabled(false);


        View root = mRoot.findViewById(R.id.sale_count_chart);
        mSaleCountHolder = ViewHolder.getViewHolder((ViewGroup) root);
        initChartViewBar(mSaleCountHolder);
        // viewType selects the plotted value and the title in updateBarView: 0 plots trade counts,
        // 1 plots prices.
        mSaleCountHolder.viewType = 0;

        root = mRoot.findViewById(R.id.sale_price_chart);
        mSalePriceHolder = ViewHolder.getViewHolder((ViewGroup) root);
        initChartViewBar(mSalePriceHolder);
        mSalePriceHolder.viewType = 1;

        mPriceRangeChartView.setOnValueTouchListener(new TColumnValueTouchListener() {
            @Override
            public void selectedIndex(int columnIndex) {
                // Maps a touched column to a price range: the column's price is the lower bound
                // and the next column's price the upper bound. With prices 10, 20, 30, touching
                // index 1 shows "￥20.00 ~ ￥30.00", while touching index 2 leaves price2 at 0 and
                // shows the open-ended form.
                if (mData != null) {
                    List<PriceRangeModel> list = mData.getPriceDistribution();
                    // The index is checked against the current list, so a stale or negative index
                    // from the chart is ignored.
                    if (list != null && columnIndex >= 0 && columnIndex < list.size()) {
                        PriceRangeModel model = list.get(columnIndex);
                        double price2 = 0f;
                        if (columnIndex + 1 < list.size()) {
                            price2 = list.get(columnIndex + 1).getPrice();
                        }
                        updatePriceRange(model.getPercent(), model.getPrice(), price2);
                    }
                }
            }
        });

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down reloads only with a valid offer id; otherwise the refresh indicator is
                // stopped at once so it does not keep spinning.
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
        // Flipping a switch redraws only that holder from cached data; with no data yet it
        // refetches instead, and the response then redraws all sections.
        holder.monthOrWeek.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.detail_switch_selector));
        holder.monthOrWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mData == null) {
                    loadData(mOfferId);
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
        // On missing offer data only a failure is recorded: no request is made, mOfferId keeps its
        // previous value and the views stay unchanged.
        if (offerDetailData == null || offerDetailData.getOfferModel() == null) {
            Properties properties = new DiagnoseProperties();
            properties.put("offerDetailData == null", offerDetailData == null);
            properties.put("offerDetailData.getOfferModel() == null", offerDetailData != null && offerDetailData.getOfferModel() == null);
            DiagnoseMonitor.instance().pathFail(suggestPath, "phase_data_arrive", properties);
        } else {
            mOfferId = offerDetailData.getOfferModel().getBaseDataModel().getOfferId();
            loadData(mOfferId);
        }
    }

    private void loadData(long id) {
        DiagnoseMonitor.instance().startPhase(suggestPath, "phase_get_data");
        // Non-positive ids never reach the network: the empty view shows OFFER_FAIL and the phase
        // is marked failed.
        if (id <= 0) {
            showEmptyView(true, OFFER_FAIL);
            Properties file = new DiagnoseProperties();
            file.put("id < 0, id=", id);
            DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", file);
        } else {

            OfferDataFetch.offerSuggest(id, new V5RequestListener2<OfferSuggestResponseData>() {
                // A fresh property set per request collects the failure details sent with
                // pathFail.
                Properties p = new DiagnoseProperties();

                @Override
                public void onUIDataArrive(Object apicontext, OfferSuggestResponseData res) {
                    // Every outcome stops the pull-down indicator first, so a refresh completes
                    // whether the request succeeds or fails.
                    mScrollView.onRefreshComplete();

                    if (res == null || res.getPurchaseIndexModel() == null) {
                        showEmptyView(true, SUGGEST_FAIL);
                        Log.e(TAG, "onUIDataArrive get null response, return");
                        p.put("OfferDataFetch.offerSuggest", "onUIDataArrive res == null " + (res == null));
                        p.put("OfferDataFetch.offerSuggest", "onUIDataArrive res.getPurchaseIndexModel() " + (res != null && res.getPurchaseIndexModel() == null));
                        DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", p);
                        return;
                    }

                    // The model is stored before updateUI because each refresh method reads mData
                    // rather than taking a parameter.
                    showEmptyView(false, null);
                    mData = res.getPurchaseIndexModel();
                    updateUI();
                    DiagnoseMonitor.instance().pathSuccess(suggestPath);
                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int total, int current) {
                }

                @Override
                public void onUINoData() {
                    // No data and no network are handled like a null response: SUGGEST_FAIL is
                    // shown and the phase fails.
                    Log.e(TAG, "onUINoData");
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

            });
        }
    }

    /**
     * Each section decides its own visibility from mData, so one missing list hides only that
     * section.
     */
    private void updateUI() {
        refreshTopBar();
        refreshPriceRangeBar();
        refreshSaleCountChart();
        refreshSalePriceChart();
    }

    private void refreshTopBar() {
        if (mData == null || mMainView == null) {
            return;
        }

        // An empty profit interval shows a fixed placeholder meaning unknown instead of a blank
        // label.
        if (!TextUtils.isEmpty(mData.getProfitInterval())) {
            mProfit.setText(mData.getProfitInterval());
        } else {
            mProfit.setText("未知");
        }
        mMonthSaleCount.setText(mData.getTbTradeMonth() + "");
        mShopCount.setText(mData.getTbShopCnt() + "");
    }


    private void refreshPriceRangeBar() {

        List<PriceRangeModel> list = mData.getPriceDistribution();
        // Without distribution data the whole price-range block, title and chart together, is
        // hidden.
        if (list == null || list.size() == 0) {
            mPriceRangeBar.setVisibility(View.GONE);
        } else {
            mPriceRangeBar.setVisibility(View.VISIBLE);

            updatePriceChartView(list);

            //高亮显示最大区间段
            PriceRangeModel model = getMaxPriceRange(list);
            if (model != null) {
                mPriceRangeChartView.highlightIndex(list.indexOf(model));
            }
        }
    }

    private PriceRangeModel getMaxPriceRange(List<PriceRangeModel> list) {
        PriceRangeModel maxModel = null;
        for (PriceRangeModel model : list) {
            if (maxModel == null) {
                maxModel = model;
            } else if (model.getPercent() > maxModel.getPercent()) {
                maxModel = model;
            }
        }

        return maxModel;
    }

    /**
     * One column per range, with height equal to the range's percent; column i and axis label i
     * share position i so bars line up with their prices.
     */
    private void updatePriceChartView(List<PriceRangeModel> list) {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<TColumn> columns = new ArrayList<TColumn>();

        for (int i = 0; i < list.size(); i++) {
            PriceRangeModel model = list.get(i);

            TColumn column = new TColumn(model.getPercent());
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            column.setFormatter(mValueFormatter);
            column.setColor(COLOR);
            column.setDarkenColor(DARK_COLOR);
            columns.add(column);

            AxisValue axisValue = new AxisValue(i);
            // The axis label joins the raw price value, unlike the two-decimal format used in the
            // selection title.
            axisValue.setLabel("￥" + model.getPrice());
            axisValues.add(axisValue);
        }

        initColumnChartView(mPriceRangeChartView, axisValues, columns);
    }

    /**
     * Columns and axis values pass through the TChartUtils fill helpers before being set,
     * replacing any earlier chart data.
     */
    private void initColumnChartView(TColumnChartView chartView, List<AxisValue> axisValues, List<TColumn> columns) {

        Axis axis = new Axis();
        axis.setTextColor(Color.parseColor("#bfbfbf"));
        axis.setLineColor(Color.parseColor("#f2f1f7"));
        axis.setValues(TChartUtils.fillColumnAxisX(axisValues));

        TColumnChartData data = new TColumnChartData();
        data.setColumns(TChartUtils.fillColumn(columns));
        data.setAxisXBottom(axis);

        chartView.setColumnChartData(data);
    }

    private void updatePriceRange(float percent, double price1, double price2) {
        mPriceRangeTile.setText(percent + "%淘宝店铺定价为：");
        // A non-positive upper price marks the last range, shown as "price and above" rather than
        // as an interval.
        if (price2 > 0) {
            mPriceRange.setText(String.format("￥%.2f ~ ￥%.2f", price1, price2));
        } else {
            mPriceRange.setText(String.format("￥%.2f以上", price1));
        }
    }

    private void refreshSaleCountChart() {
        // The sales section is hidden when the total sale count is zero or below; when shown,
        // updateBarView can still hide it if the selected list is empty.
        if (mData.getTbSaleNum() <= 0) {
            mSaleCountHolder.root.setVisibility(View.GONE);
        } else {
            mSaleCountHolder.root.setVisibility(View.VISIBLE);
            refreshChart(mSaleCountHolder);
        }
    }

    private void refreshChart(ViewHolder holder) {
        // An unchecked switch selects the monthly list and a checked one the weekly list.
        boolean isMoothData = holder.monthOrWeek.isChecked() == false;
        List<SaleInfoModel> list = null;
        if (isMoothData) {
            list = mData.getTbPriceSaleMonthList();
        } else {
            list = mData.getTbPriceSaleWeekList();
        }
        updateBarView(holder, list, isMoothData);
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
     * Groups the views of one trend-chart block found by fixed ids, so the sales and price blocks
     * share the same drawing code.
     */
    private static final class ViewHolder {
        public TextView title;
        public FixedSwitch monthOrWeek;
        public TLineChartView chartView;
        public int viewType;//0:销量、1:销售价
        public ViewGroup root;


        public static final ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.title = (TextView) root.findViewById(R.id.chart_title);
            holder.monthOrWeek = (FixedSwitch) root.findViewById(R.id.chart_switch);
            holder.chartView = (TLineChartView) root.findViewById(R.id.chart);
            return holder;
        }
    }

    private void updateBarView(ViewHolder holder, List<SaleInfoModel> list, boolean isMoothData) {
        if (list == null || list.size() == 0) {
            holder.root.setVisibility(View.GONE);
        } else {
            holder.root.setVisibility(View.VISIBLE);

            if (holder.viewType == 1) {
                holder.title.setText("同款淘宝价格趋势");
            } else {
                holder.title.setText("同款淘宝销量趋势");
            }

            List<PointValue> points = new ArrayList<PointValue>();
            List<AxisValue> axisValues = new ArrayList<AxisValue>();

            // The x position equals the loop index, since index advances once per entry; step sets
            // the label spacing for monthly data.
            int N = list.size();
            int step = 7;
            int index = 0;
            for (int i = 0; i < N; i++) {
                SaleInfoModel model = list.get(i);
                float vi = (holder.viewType == 1) ? (float) model.getPrice() : (float) model.getTradeNum();

                // First and last entries are always labelled so the date range is visible at both
                // ends.
                if (i == 0 || i == N - 1) {//首尾两点总是显示横轴标签
                    AxisValue axisValue = new AxisValue(index);
                    axisValue.setLabel(spiltDate(model.getDate()));
                    axisValues.add(axisValue);

                    // A negative value adds no point, but index still advances so later points
                    // keep their date positions.
                    if (vi >= 0) {//负值不作为数据点
                        PointValue point = new PointValue(index, vi);
                        points.add(point);
                    }
                    index++;
                } else {
                    // Monthly data labels only every seventh position; with 30 entries, labels
                    // land at 0, 7, 14, 21, 28 and the last at 29.
                    if (isMoothData) {
                        if (index % step == 0) {
                            AxisValue axisValue = new AxisValue(index);
                            axisValue.setLabel(spiltDate(model.getDate()));
                            axisValues.add(axisValue);
                        }
                        if (vi >= 0) {
                            PointValue point = new PointValue(index, vi);
                            points.add(point);
                        }
                        index++;
                    } else {
                        AxisValue axisValue = new AxisValue(index);
                        axisValue.setLabel(spiltDate(model.getDate()));
                        axisValues.add(axisValue);
                        if (vi >= 0) {
                            PointValue point = new PointValue(index, vi);
                            points.add(point);
                        }
                        index++;
                    }
                }
            }

             /*折线图*/
            Line line = new Line(TChartUtils.filtBelowZero(points));
            line.setStrokeWidth(1);
            line.setColor(DARK_COLOR);            //折线颜色（橙色）
            line.setShape(ValueShape.CIRCLE);   //折线图上每个数据点的形状（圆形）
            line.setCubic(true);                //曲线是否平滑
            line.setFilled(true);                //是否填充曲线的面积
            line.setHasLines(true);                //是否用线显示。如果为false 则没有曲线只有点显示
            line.setHasPoints(false);            //是否显示圆点

            List<Line> lines = new ArrayList<Line>();
            lines.add(line);
            LineChartData lineChartData = new LineChartData(lines);

            Axis axisX = new Axis(axisValues);
            // The Y axis is derived from the line; for the price chart it is widened by two label
            // characters and given the currency prefix.
            Axis axisY = TChartUtils.fixLineAxisY(line);
            if (holder.viewType == 1) {
                axisY.setMaxLabelChars(axisY.getMaxLabelChars() + 2);
                // An existing formatter is reused with the prefix added; otherwise the shared
                // mAxisFormatter, already prefixed in onCreate, is set.
                if (axisY.getFormatter() != null) {
                    SimpleAxisValueFormatter axisValueFormatter = (SimpleAxisValueFormatter) axisY.getFormatter();
                    axisValueFormatter.setPrependedText("￥".toCharArray());
                    axisY.setFormatter(axisValueFormatter);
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
            // Automatic viewport calculation is enabled, then the viewport is adjusted to the line
            // by fixViewPort after the data is set.
            holder.chartView.setViewportCalculationEnabled(true);
            TChartUtils.fixViewPort(holder.chartView, line);

        }
    }


    /**
     * Drops everything up to and including the first dot, so "A.B.C" becomes "B.C"; empty input,
     * input without a dot, or exactly "." comes back unchanged, and "A." becomes empty.
     */
    private String spiltDate(String dateStr) {
        if (!TextUtils.isEmpty(dateStr) && dateStr.contains(".") && !dateStr.equals(".")) {
            return dateStr.substring(dateStr.indexOf(".") + 1);
        } else {
            return dateStr;
        }
    }

    @Override
    public String getTitle() {
        // Falls back to a fixed default title when none was assigned.
        return TextUtils.isEmpty(mTitle) ? "参谋" : mTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
