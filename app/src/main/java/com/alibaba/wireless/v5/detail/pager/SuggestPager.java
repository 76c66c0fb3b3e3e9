/*
 * Shows an offer's purchase-index data: a top summary bar, a price-distribution column chart and
 * two line charts for sales count and price trends. onDataArrive takes the offer id, and loadData
 * requests the suggestion data through OfferDataFetch.offerSuggest. On success the
 * PurchaseIndexModel is stored in mData and updateUI redraws every block; on failure the empty
 * view replaces the content. Each step is reported as a phase of the DiagnoseMonitor path created
 * in onCreate. The refresh methods use view fields set in getMainView, so getMainView must run
 * before any data arrives.
 */
package com.alibaba.wireless.v5.detail.pager;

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
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.util.V5RequestListener2;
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
import com.alibaba.wireless.v5.detail.chart.view.TColumnChartView;
import com.alibaba.wireless.detail.chart.view.TLineChartView;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest.OfferSuggestResponseData;
import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.PriceRangeModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest.PurchaseIndexModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest.SaleInfoModel;
import com.alibaba.wireless.v5.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.widget.FixedSwitch;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SuggestPager extends Pager<OfferDetailData> {
    private static final String TAG = SuggestPager.class.getSimpleName();
    /**
     * Text for the empty view when the suggest request returns no data, fails for lack of network,
     * or returns no purchase-index model.
     */
    private static final String SUGGEST_FAIL = "参谋信息获取失败";
    /**
     * Text for the empty view when loadData gets an offer id of zero or less.
     */
    private static final String OFFER_FAIL = "商品信息获取失败";
    /**
     * Groups the views of one trend-chart block. viewType 0 is the sales-count chart and 1 is the
     * price chart; updateBarView uses it to pick the title, the value field and the ￥ axis
     * formatting.
     */
    private static final class ViewHolder {
        public int viewType;
        public TextView title;
        public FixedSwitch monthOrWeek;
        public TLineChartView chartView;
        public ViewGroup root;

        /**
         * Looks up the title, switch and chart by the same ids inside the given root, so both
         * chart blocks must use these ids. viewType is left at 0 for the caller to set.
         */
        public static final ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.title = (TextView) root.findViewById(R.id.chart_title);
            holder.monthOrWeek = (FixedSwitch) root.findViewById(R.id.chart_switch);
            holder.chartView = (TLineChartView) root.findViewById(R.id.chart);
            return holder;
        }
    }
    /**
     * Used for the line charts and for highlighted columns; COLOR is the normal column color.
     */
    private static final int DARK_COLOR = Color.parseColor("#ff7300");
    private static final int COLOR = Color.parseColor("#aeaeae");

    private View mRoot;
    private View mContent;
    private View mEmptyView;
    private TextView mEmptyMessage;
    private Button mEmptyButton;
    private PullToRefreshScrollView mScrollView;
    /**
     * Latest successful model, null until the first success. The listeners check it to choose
     * between reloading and just redrawing.
     */
    private PurchaseIndexModel mData;
    /**
     * Both formatters are configured in onCreate: the value formatter appends "%" and the axis
     * formatter prepends "￥".
     */
    private SimpleColumnChartValueFormatter mValueFormatter = new SimpleColumnChartValueFormatter();
    private SimpleAxisValueFormatter mAxisFormatter = new SimpleAxisValueFormatter();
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
     * Set only in onDataArrive and 0 until then, so a retry before that calls loadData(0), which
     * shows the offer failure message.
     */
    private long mOfferId;

    /**
     * Diagnostics path, replaced on each onCreate and ended by pathFail or pathSuccess.
     */
    private DPath suggestPath;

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
        // Cancels any path left from an earlier onCreate before a new one is created, so two paths
        // for this pager are never open together.
        DiagnoseMonitor.cancelPath(suggestPath);
        suggestPath = DiagnoseMonitor.instance().getDPath("path_canmou", "page_mainpager", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(suggestPath, "phase_pager_oncreate");
        mValueFormatter.setAppendedText("%".toCharArray());
        mAxisFormatter.setPrependedText("￥".toCharArray());
    }

    @Override
    public View getMainView() {
        // Builds the hierarchy once and afterwards returns the cached mMainView. mScrollView must
        // exist before initView runs, because initView installs its refresh listener.
        if(mMainView == null) {
            mScrollView = new PullToRefreshScrollView(mContext, 3);
            mRoot = LayoutInflater.from(mContext).inflate(R.layout.detail_page_suggest, null);
            mContent = mRoot.findViewById(R.id.content_panel);
            mEmptyView = mRoot.findViewById(R.id.empty_view);
            initEmptyView();
            mScrollView.getRefreshableView().addView(mRoot);
            initView();
            PagerPullRefreshUtil.addCustomFooter(mScrollView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(mScrollView, "下拉，返回商品详情");
            mMainView = mScrollView;
        }
        return mMainView;
    }

    /**
     * The retry button reloads with the stored mOfferId, so it only succeeds once onDataArrive has
     * supplied an id.
     */
    private void initEmptyView() {
        mEmptyMessage = (TextView)mEmptyView.findViewById(R.id.message);
        mEmptyButton = (Button)mEmptyView.findViewById(R.id.button);
        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(mOfferId);
            }
        });
    }

    /**
     * Shows exactly one of content and empty view. A null or empty message keeps the previous
     * text, e.g. showEmptyView(false, null) on success changes visibility only.
     */
    private void showEmptyView(boolean isShow, String rawMessage){
        if(!TextUtils.isEmpty(rawMessage)){
            mEmptyMessage.setText(rawMessage);
        }
        mContent.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Binds the summary, price-range and chart views and installs the listeners. viewType is
     * assigned after getViewHolder, which leaves it at 0.
     */
    private void initView() {
        mProfit = (TextView)mRoot.findViewById(R.id.profit);
        mMonthSaleCount = (TextView)mRoot.findViewById(R.id.sale_count);
        mShopCount = (TextView)mRoot.findViewById(R.id.shop_count);

        mPriceRangeBar = mRoot.findViewById(R.id.price_range);
        mPriceRangeTile = (TextView)mPriceRangeBar.findViewById(R.id.chart_title1);
        mPriceRange = (TextView)mPriceRangeBar.findViewById(R.id.chart_title2);
        mPriceRangeChartView = (TColumnChartView)mPriceRangeBar.findViewById(R.id.chart);
        mPriceRangeChartView.setStrokeWidth(1);
        mPriceRangeChartView.keepOldIndex(true);
        mPriceRangeChartView.setValueSelectionEnabled(true);
        mPriceRangeChartView.setZoomEnabled(false);

        View root = mRoot.findViewById(R.id.sale_count_chart);
        mSaleCountHolder = ViewHolder.getViewHolder((ViewGroup)root);
        initChartViewBar(mSaleCountHolder);
        mSaleCountHolder.viewType = 0;

        root = mRoot.findViewById(R.id.sale_price_chart);
        mSalePriceHolder = ViewHolder.getViewHolder((ViewGroup)root);
        initChartViewBar(mSalePriceHolder);
        mSalePriceHolder.viewType = 1;

        // When a column is selected, the lower bound is that column's price and the upper bound is
        // the next column's price, or 0 for the last column. With prices 10, 20, 30, index 1 gives
        // ￥20.00 ~ ￥30.00 and index 2 gives ￥30.00 and above. With no data or an index out of
        // range, the selection is ignored.
        mPriceRangeChartView.setOnValueTouchListener(new TColumnValueTouchListener() {

            @Override
            public void selectedIndex(int columnIndex) {
                if(mData == null){
                    return;
                }
                List<PriceRangeModel> list = mData.getPriceDistribution();
                if(list == null || columnIndex < 0 || columnIndex >= list.size()){
                    //nothing to do
                    return;
                }
                PriceRangeModel model = list.get(columnIndex);
                double maxPrice = 0;
                if(columnIndex + 1 < list.size()){
                    maxPrice = list.get(columnIndex + 1).getPrice();
                }
                updatePriceRange(model.getPercent(), model.getPrice(), maxPrice);
            };
        });

        // Pull-down reloads only when an offer id is known; otherwise it ends the refresh at once
        // so the header does not stay in refreshing state. Pull-up does nothing.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                if(mOfferId > 0){
                    loadData(mOfferId);
                }else{
                    mScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
    }

    /**
     * Toggling the switch retries the whole load if mData is null, meaning the last load failed or
     * none finished. Otherwise it redraws only this holder's chart with the month or week list.
     */
    private void initChartViewBar(final ViewHolder holder) {
        holder.monthOrWeek.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.detail_switch_selector));
        holder.monthOrWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mData == null){
                    //no data, has error
                    loadData(mOfferId);
                }else{
                    refreshChart(holder);
                }
            }
        });
    }

    @Override
    protected void onDataArrive(OfferDetailData offerDetailData) {
        super.onDataArrive(offerDetailData);
        DiagnoseMonitor.instance().startPhase(suggestPath, "phase_data_arrive");
        if(offerDetailData != null && offerDetailData.getOfferModel() != null){
            mOfferId = offerDetailData.getOfferModel().getOfferId();
            loadData(mOfferId);
        }else{
            Properties p = new DiagnoseProperties();
            p.put("offerDetailData == null", offerDetailData == null);
            p.put("offerDetailData.getOfferModel() == null", offerDetailData == null || offerDetailData.getOfferModel() == null);
            DiagnoseMonitor.instance().pathFail(suggestPath, "phase_data_arrive", p);
        }
    }

    /**
     * Opens the get-data phase, then either fails at once for a non-positive id or starts the
     * asynchronous request. Every request callback except progress ends the pull refresh, so the
     * header is released whether the request succeeds or fails.
     */
    private void loadData(long id) {
        DiagnoseMonitor.instance().startPhase(suggestPath, "phase_get_data");
        if(id <= 0) {
            showEmptyView(true, OFFER_FAIL);
            Properties p = new DiagnoseProperties();
            p.put("id < 0, id=", id);
            DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", p);
        }else{
            OfferDataFetch.offerSuggest(id, new V5RequestListener2<OfferSuggestResponseData>() {
                // One Properties per request, filled with failure details by whichever failure
                // callback runs.
                Properties p = new DiagnoseProperties();

                @Override
                public void onUINoData() {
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

                // Progress updates are ignored.
                @Override
                public void onUIProgress(Object apicontext, String msg,
                        int status, int errorCode) {}

                @Override
                public void onUIDataArrive(Object apicontext,
                        OfferSuggestResponseData res) {
                    mScrollView.onRefreshComplete();
                    // A response without a purchase-index model counts as a failure, just like no
                    // data: the empty view is shown and mData keeps its previous value.
                    if(res == null || res.getPurchaseIndexModel() == null) {
                        showEmptyView(true, SUGGEST_FAIL);
                        Log.e(TAG, "onUIDataArrive get null response, return");
                        p.put("OfferDataFetch.offerSuggest", "onUIDataArrive res == null " + (res == null));
                        p.put("OfferDataFetch.offerSuggest", "onUIDataArrive res.getPurchaseIndexModel() " + (res == null || res.getPurchaseIndexModel() == null));
                        DiagnoseMonitor.instance().pathFail(suggestPath, "phase_get_data", p);
                        return;
                    }
                    // On success the content is shown before mData is replaced and every block is
                    // redrawn, then the path is marked successful.
                    showEmptyView(false, null);
                    mData = res.getPurchaseIndexModel();
                    updateUI();
                    DiagnoseMonitor.instance().pathSuccess(suggestPath);
                }
            });
        }
    }

    /**
     * Every refresh reads mData, which the success callback has just set. Each chart refresh can
     * hide its own block independently.
     */
    private void updateUI(){
        refreshTopBar();
        refreshPriceRangeBar();
        refreshSaleCountChart();
        refreshSalePriceChart();
    }

    private void refreshTopBar() {
        // Returns early if there is no model or the views are not built yet. An empty profit
        // interval shows a fixed placeholder text. The counts are converted to strings by
        // concatenation.
        if(mData == null || mMainView == null){
            return;
        }
        if(!TextUtils.isEmpty(mData.getProfitInterval())){
            mProfit.setText(mData.getProfitInterval());
        }else{
            mProfit.setText("未知");
        }
        mMonthSaleCount.setText("" + mData.getTbTradeMonth());
        mShopCount.setText("" + mData.getTbShopCnt());
    }

    /**
     * Hides the price block when the distribution is null or empty. Otherwise it rebuilds the
     * columns and highlights the column with the highest percent.
     */
    private void refreshPriceRangeBar() {
        List<PriceRangeModel> list = mData.getPriceDistribution();
        if(list == null || list.size() == 0){
            mPriceRangeBar.setVisibility(View.GONE);
            return;
        }
        mPriceRangeBar.setVisibility(View.VISIBLE);
        updatePriceChartView(list);
        PriceRangeModel max = getMaxPriceRange(list);
        if(max != null){
            mPriceRangeChartView.highlightIndex(list.indexOf(max));
        }
    }

    /**
     * Because the comparison is strict, the first of equal maxima wins: percents 30, 50, 50 give
     * the entry at index 1. Returns null for an empty list.
     */
    private PriceRangeModel getMaxPriceRange(List<PriceRangeModel> list) {
        PriceRangeModel result = null;
        for(PriceRangeModel pm : list){
            if(result == null){
                result = pm;
            }else if(pm.getPercent() > result.getPercent()){
                result = pm;
            }
        }

        return result;
    }

    /**
     * Builds one column per model, with value = percent (shown with the "%" suffix) and x position
     * = list index labelled "￥" plus the price. Labels are shown on every column, not just the
     * selected one.
     */
    private void updatePriceChartView(List<PriceRangeModel> list) {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<TColumn> columns = new ArrayList<TColumn>();
        for(int i = 0; i < list.size(); i++){
            PriceRangeModel model = list.get(i);
            TColumn column = new TColumn(model.getPercent());
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            column.setFormatter(mValueFormatter);
            column.setColor(COLOR);
            column.setDarkenColor(DARK_COLOR);
            columns.add(column);
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel( "￥" + model.getPrice());
            axisValues.add(axisValue);
        }
        initColumnChartView(mPriceRangeChartView, axisValues, columns);
    }

    /**
     * The axis values and columns pass through TChartUtils before being set, so the chart receives
     * those results rather than the raw lists.
     */
    private void initColumnChartView(TColumnChartView chartView, List<AxisValue> axisValues, List<TColumn> columns) {
        Axis axisX = new Axis();
        axisX.setTextColor(Color.parseColor("#bfbfbf"));
        axisX.setLineColor(Color.parseColor("#f2f1f7"));
        axisX.setValues(TChartUtils.fillColumnAxisX(axisValues));
        TColumnChartData data = new TColumnChartData();
        data.setColumns(TChartUtils.fillColumn(columns));
        data.setAxisXBottom(axisX);
        chartView.setColumnChartData(data);
    }

    /**
     * maxPrice of 0 or less means the range is open-ended. The percent is printed as a float and
     * prices with two decimals, e.g. 12.5, 30, 0 gives a title starting with "12.5%" and "￥30.00"
     * followed by the above-suffix.
     */
    private void updatePriceRange(float percent, double minPrice, double maxPrice){
        mPriceRangeTile.setText(percent + "%淘宝店铺定价为：");
        if(maxPrice > 0){
            mPriceRange.setText(String.format("￥%.2f ~ ￥%.2f", minPrice, maxPrice));
        }else{
            mPriceRange.setText(String.format("￥%.2f以上", minPrice));
        }
    }

    private void refreshSaleCountChart() {
        // Hidden when the model's sales number is zero or less. When shown, updateBarView can
        // still hide it if the selected list is empty.
        if(mData.getTbSaleNum() <= 0){
            mSaleCountHolder.root.setVisibility(View.GONE);
        }else{
            mSaleCountHolder.root.setVisibility(View.VISIBLE);
            refreshChart(mSaleCountHolder);
        }
    }

    private void refreshChart(ViewHolder holder) {
        // An unchecked switch selects the month list and a checked switch the week list.
        boolean isMoothData = !holder.monthOrWeek.isChecked();
        List<SaleInfoModel> list;
        if(isMoothData){
            list = mData.getTbPriceSaleMonthList();
        }else{
            list = mData.getTbPriceSaleWeekList();
        }
        updateBarView(holder, list, isMoothData);
    }

    private void refreshSalePriceChart() {
        // Same rule as the sales chart, but using the price number.
        if(mData.getTbPriceNum() <= 0){
            mSalePriceHolder.root.setVisibility(View.GONE);
        }else{
            mSalePriceHolder.root.setVisibility(View.VISIBLE);
            refreshChart(mSalePriceHolder);
        }
    }

    /**
     * Builds a single cubic, filled line from the month or week list. Price values come from the
     * price field and sales values from the trade count.
     */
    private void updateBarView(ViewHolder holder, List<SaleInfoModel> list, boolean isMoothData) {
        if(list == null || list.size() == 0){
            holder.root.setVisibility(View.GONE);
            return;
        }
        holder.root.setVisibility(View.VISIBLE);
        if(holder.viewType == 1) {
            holder.title.setText("同款淘宝价格趋势");
        }else{
            holder.title.setText("同款淘宝销量趋势");
        }

        List<PointValue> points = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // index is the x position. Every branch increments it exactly once per entry, so it always
        // equals i.
        int N = list.size();
        int step = 7;
        int index = 0;
        for(int i = 0; i < N; i++){
            SaleInfoModel model = list.get(i);
            float vi;
            if(holder.viewType == 1){
                vi = (float) model.getPrice();
            }else{
                vi = model.getTradeNum();
            }
            // The first and last entries always get an axis label. Interior entries in month mode
            // are labelled only when index % 7 == 0, while week mode labels every entry. With 30
            // month entries, labels fall at 0, 7, 14, 21, 28 and 29. Any value below zero gets no
            // point, but its x slot still advances, leaving a gap.
            if(i != 0 && i != N - 1){
                if(isMoothData){
                    //only show some points
                    if(index % step == 0){
                        AxisValue axisValue = new AxisValue(index);
                        axisValue.setLabel(spiltDate(model.getDate()));
                        axisValues.add(axisValue);
                    }
                    if(vi >= 0){
                        PointValue pv = new PointValue(index, vi);
                        points.add(pv);
                    }
                    index ++;
                }else{
                    AxisValue axisValue = new AxisValue(index);
                    axisValue.setLabel(spiltDate(model.getDate()));
                    axisValues.add(axisValue);
                    if(vi >= 0){
                        PointValue pv = new PointValue(index, vi);
                        points.add(pv);
                    }
                    index ++;
                }
            }else{
                AxisValue axisValue = new AxisValue(index);
                axisValue.setLabel(spiltDate(model.getDate()));
                axisValues.add(axisValue);
                if(vi >= 0){
                    PointValue pv = new PointValue(index, vi);
                    points.add(pv);
                }
                index ++;
            }
        }
        // The line is drawn with strokes and no point markers, in the highlight color.
        Line line = new Line(TChartUtils.filtBelowZero(points));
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

        Axis axisX = new Axis(axisValues);
        // For the price chart, the label width grows by two characters to fit "￥". An existing Y
        // formatter is cast to SimpleAxisValueFormatter, so that cast requires it to be that type;
        // without one, the shared mAxisFormatter is used.
        Axis axisY = TChartUtils.fixLineAxisY(line);
        //添加￥
        if(holder.viewType == 1){
            axisY.setMaxLabelChars(axisY.getMaxLabelChars() + 2);
            if(axisY.getFormatter() != null){
                SimpleAxisValueFormatter axisValueFormatter = (SimpleAxisValueFormatter)axisY.getFormatter();
                axisValueFormatter.setPrependedText("￥".toCharArray());
                axisY.setFormatter(axisValueFormatter);
            }else{
                axisY.setFormatter(mAxisFormatter);
            }
        }
        axisY.setHasSeparationLine(false);

        axisX.setTextColor(Color.parseColor("#666666"));
        axisX.setLineColor(Color.parseColor("#f2f1f7"));
        axisY.setTextColor(Color.parseColor("#909090"));

        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisYLeft(axisY);

        // The data is set first, then zoom is turned off and viewport calculation is enabled
        // before TChartUtils adjusts the viewport for the line.
        holder.chartView.setLineChartData(lineChartData);
        holder.chartView.setZoomEnabled(false);
        holder.chartView.setViewportCalculationEnabled(true);
        TChartUtils.fixViewPort(holder.chartView, line);
    }

    /**
     * Returns the text after the first dot, e.g. "x.y.z" becomes "y.z". Null, empty, dot-free
     * input or a lone "." is returned unchanged, and an input ending in its only dot gives "".
     */
    private String spiltDate(String date){
        if(TextUtils.isEmpty(date) || !date.contains(".") || date.equals(".")){
            return date;
        }
        return date.substring(date.indexOf(".") + 1);
    }

    @Override
    public String getTitle() {
        // Uses mTitle if set, otherwise a fixed default title.
        return TextUtils.isEmpty(mTitle) ? "参谋" : mTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
