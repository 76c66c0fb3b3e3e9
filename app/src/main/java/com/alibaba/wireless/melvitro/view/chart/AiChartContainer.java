/*
 * Shows a price-trend card: a SKU name and lowest-price header above a smoothed F2 line-and-area
 * chart, with a price tag over the last point and a popup for picking another SKU. renderChart is
 * the entry point. It caches the data and field names and fills the header through
 * renderTitleArea. renderCanvasInterval then picks the price array and hands it to
 * renderCanvasViewReal, which installs a canvas adapter that builds and draws the chart. The
 * F2Chart in mChart is created lazily inside that adapter and released by its onDestroy.
 */
package com.alibaba.wireless.melvitro.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.pelrilia.antv.f2.F2CanvasView;
import com.pelrilia.antv.f2.F2Chart;
import com.pelrilia.antv.f2.F2Guide;
import com.pelrilia.antv.f2.F2Util;

import listener.CanvasTouchListener;

public class AiChartContainer extends FrameLayout implements ISizePopupDelegate, SizePopupDelegate.IChartItemChangeListener {

    private View mRoot;
    private TextView mMinPrice;
    private TextView mSkuName;
    private TextView mChangeSize;
    private LinearLayout mChangeSizeContainer;
    private F2CanvasView mCanvasView;
    /**
     * Null until the first renderChart call. Each ISizePopupDelegate method in this class forwards
     * to it and does nothing while it is null.
     */
    private ISizePopupDelegate mPopupDelegate;

    /**
     * Shared with the canvas adapter: created on its first draw, cleared at the start of every
     * drawChart, and destroyed and nulled in the adapter's onDestroy.
     */
    private F2Chart mChart;

    /**
     * Payload from the last non-empty renderChart call; chartItemChanged reads offerId from it.
     */
    private JSONObject mData;
    /**
     * Line color and stroke width applied to the chart line in drawChart.
     */
    private String lineColor = "#FF4000";
    private double lineWidth = 2;

    private String xField = "";
    private String yField = "";

    public AiChartContainer(@NonNull Context context) {
        this(context, null);
    }


    public AiChartContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public AiChartContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        if (context == null) {
            return;
        }
        // Inflated without a parent, then added below after removeAllViews, so the container holds
        // this one child.
        mRoot = LayoutInflater.from(context).inflate(R.layout.layout_melvitro_ai_chart, null);
        if (mRoot == null) {
            return;
        }

        // 趋势图最低价格
        mMinPrice = mRoot.findViewById(R.id.chart_min_price);
        // 规格名称
        mSkuName = mRoot.findViewById(R.id.sku_name);
        // 趋势图
        mCanvasView = mRoot.findViewById(R.id.canvas_view);
        // 选择规格
        mChangeSize = mRoot.findViewById(R.id.change_size);
        // 选择规格按钮
        mChangeSizeContainer = mRoot.findViewById(R.id.change_size_container);

        // Opens the SKU popup through onChangeSizeClick, which has no effect until renderChart has
        // created the delegate.
        mChangeSizeContainer.setOnClickListener(this::onChangeSizeClick);

        removeAllViews();
        addView(mRoot);
    }


    /**
     * 渲染折线图上面的标题
     */
    private void renderTitleArea(JSONObject data) {
        // init sku name
        String skuName = "";
        // 第一级，默认取 selectSkuName
        Object selectSkuName = data.get("selectSkuName");
        // A String selectSkuName wins even when it is empty, which shows a blank name. Any other
        // type, or no value, falls to the offerSkuList branch, whose isEmpty check always passes
        // because skuName is still empty there.
        if (selectSkuName instanceof String) {
            skuName = (String) selectSkuName;
            if (TextUtils.isEmpty(skuName)) {
                skuName = "";
            }
        } else if (TextUtils.isEmpty(skuName)) {
            // 第二级，默认取 offerSkuList 的第一个
            Object offerSkuList = data.get("offerSkuList");
            // Takes skuName from the first offerSkuList entry. If the list is missing or empty, or
            // its first item has no String skuName, the name stays empty.
            if (offerSkuList instanceof JSONArray) {
                JSONArray offerSkuListArr = (JSONArray) offerSkuList;
                if (!offerSkuListArr.isEmpty()) {
                    Object offerSku = offerSkuListArr.get(0);
                    if (offerSku instanceof JSONObject) {
                        JSONObject offerSkuListItem = (JSONObject) offerSku;
                        if (offerSkuListItem.get("skuName") instanceof String) {
                            skuName = (String) offerSkuListItem.get("skuName");
                        }
                    }
                }
            }
        }
        // 渲染 skuName
        if (mSkuName != null) {
            mSkuName.setText(skuName);
        }

        // init min price
        Object minPriceSrc = data.get("minPrice");
        // A String minPrice takes priority over offerPriceTrendSku.lowPrice, so minPrice "12.5"
        // shows "￥12.5". If neither is a String, the price text is left as it was.
        if (minPriceSrc instanceof String) {
            mMinPrice.setText("￥" + minPriceSrc);
        } else {
            Object offerPriceTrendSku = data.get("offerPriceTrendSku");
            if (offerPriceTrendSku instanceof JSONObject) {
                Object lowPrice = ((JSONObject) offerPriceTrendSku).get("lowPrice");
                if (lowPrice instanceof String) {
                    mMinPrice.setText("￥" + lowPrice);
                }
            }
        }
    }


    /**
     * 渲染趋势折线图
     */
    public void renderCanvasInterval(JSONObject data, String xField, String yField) {
        // Price points come from skuPriceList if it is an array, else from
        // offerPriceTrendSku.priceList. With neither, no adapter is installed and nothing is
        // drawn.
        JSONArray priceList = null;
        // 第一级 skuPriceList
        Object skuPriceList = data.get("skuPriceList");
        if (skuPriceList instanceof JSONArray) {
            priceList = (JSONArray) skuPriceList;
        } else {
            // 第二级 offerPriceTrendSku.priceList
            Object offerPriceTrendSku = data.get("offerPriceTrendSku");
            if (offerPriceTrendSku instanceof JSONObject) {
                Object skuPriceListInner = ((JSONObject) offerPriceTrendSku).get("priceList");
                if (skuPriceListInner instanceof JSONArray) {
                    priceList = (JSONArray) skuPriceListInner;
                }
            }
        }

        if (priceList == null) {
            return;
        }

        this.renderCanvasViewReal(priceList, xField, yField);
    }


    public void renderCanvasViewReal(final JSONArray priceList, final String xField, final String yField) {
        if (mCanvasView == null) {
            return;
        }
        final F2CanvasView canvasView = mCanvasView;
        // The canvas context is prepared before the adapter is set, and all drawing then happens
        // in the adapter's callbacks.
        canvasView.initCanvasContext();
        canvasView.setAdapter(new F2CanvasView.Adapter() {

            // Pixel coordinates of the last price point. The array is empty on the first draw, so
            // no guide dot is added; it is filled from getPosition before the second draw.
            public double[] position = new double[]{};

            // Recomputed on every onCanvasDraw. maxValue starts high and falls to the smallest
            // price, while minValue starts at the smallest positive double and rises to the
            // largest price.
            public double maxValue = Double.MAX_VALUE;
            public double minValue = Double.MIN_VALUE;

            // Starts with clear() and rebuilds the whole chart, so it can run twice in one draw
            // without stacking geometries.
            public void drawChart() {
                mChart.clear();
                if (priceList == null) {
                    return;
                }
                mChart.setCanvas(canvasView);
                mChart.source(priceList.toJSONString());
                // 设置四边边距
                mChart.padding(10, 10, 10, 10);
                // 设置X轴连续
                mChart.setScale(xField, new F2Chart.ScaleConfigBuilder().tickCount(2).range(new double[]{0, 0.95}));
                mChart.setAxis(xField, new F2Chart.AxisConfigBuilder().gridHidden());

                // The y scale runs from 0 to 1.2 times minValue, which holds the largest price.
                // For example, prices 8, 12 and 10 give a maximum of 14.4. Precision is 0 decimals
                // when minValue is at least 10, otherwise 2.
                mChart.setScale(yField, new F2Chart.ScaleConfigBuilder().min(0).max(minValue * 1.2).precision(minValue >= 10 ? 0 : 2));

                mChart.line().position(xField + "*" + yField)
                        .fixedColor(lineColor)
                        .fixedSize((float) lineWidth)
                        .fixedShape("smooth");
                mChart.tooltip("{\"crosshairsStyle\": {\"stroke\": \"red\", \"lineWidth\": 1, \"type\": \"dash\", \"dash\": [4, 4]}}");
                // F2交互区
                mChart.area().position(xField + "*" + yField)
                        .fixedColor(new F2Util.ColorLinearGradient().addColorStop(0f, "red").addColorStop(1f, "white").setPosition(0, 0, 0, canvasView.getHeight()))
                        .fixedShape("smooth");
                mChart.animate(false);
                canvasView.setOnCanvasTouchListener(new CanvasTouchListener(this));
                canvasView.setZ(-1);
                //<editor-fold defaultstate="collapsed" desc="前端渲染价格气泡">
                if (position != null && position.length == 2) {
                    // position holds pixels from getPosition, while the guide offsets are given in
                    // dp, so both values are converted first.
                    float xPoint = DensityUtil2.px2dp((float) position[0]);
                    float yPoint = DensityUtil2.px2dp((float) position[1]);
                    mChart.guide()
                            .point(new F2Guide.GuidePointConfigBuilder()
                                    .fill("#FF490D")
                                    .size(5f)
                                    .offsetX(xPoint)
                                    .offsetY(yPoint));
                    //</editor-fold>

                }
                mChart.render();
            }

            @Override
            public void onCanvasDraw(F2CanvasView canvasView) {

                //<editor-fold defaultstate="collapsed" desc="F2Chart对象构造">
                if (mChart == null) {
                    // Created on the first draw with the canvas's width and height at that moment;
                    // later draws reuse this chart until onDestroy.
                    mChart = F2Chart.create(mCanvasView.getContext(), "DXAIChart", mCanvasView.getWidth(), mCanvasView.getHeight());
                }
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="Y轴参数初始化">
                this.maxValue = Double.MAX_VALUE;
                this.minValue = Double.MIN_VALUE;
                // Example: yField prices 8, 12 and 10 end with maxValue 8 and minValue 12.
                if (priceList != null) {
                    for (int i = 0; i < priceList.size(); i++) {
                        JSONObject itemObj = priceList.getJSONObject(i);
                        // getDoubleValue yields 0 when yField is missing from a row, which pulls
                        // maxValue down to 0.
                        double price = itemObj.getDoubleValue(yField);
                        if (price < this.maxValue) {
                            this.maxValue = price;
                        }
                        if (price > this.minValue) {
                            this.minValue = price;
                        }
                    }
                }
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="初始化绘制">
                drawChart();
                //</editor-fold>

                // no last price to place a tag on
                if (priceList == null || priceList.isEmpty()) {
                    // An empty list still gets the first draw, but no price tag.
                    return;
                }

                //<editor-fold defaultstate="collapsed" desc="获取最后一个价格的坐标位置">
                JSONObject lastItem = priceList.getJSONObject(priceList.size() - 1);
                // The chart can map the last row to canvas pixels only after a first render. That
                // is why drawChart runs once before this call and again after it; the second pass
                // adds the guide dot.
                position = mChart.getPosition(lastItem.toString());
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="二次绘制以显示价格">
                drawChart();
                //</editor-fold>

                //<editor-fold defaultstate="collapsed" desc="价格标签气泡渲染">
                String priceText = lastItem.getString(yField);
                // 移除之前添加的气泡
                int priceTagId = R.id.melvitro_chart_price_id;
                // A tag left by an earlier draw is found by its fixed id and removed, so redraws
                // leave a single tag.
                View existingTagView = canvasView.findViewById(priceTagId);
                if (existingTagView != null) {
                    canvasView.removeView(existingTagView);
                }
                // 构建气泡
                TextView priceTagView = new TextView(canvasView.getContext());
                priceTagView.setId(priceTagId);
                priceTagView.setBackgroundResource(R.drawable.ai_bg_chart_price_tag);
                priceTagView.setText("￥" + priceText);
                priceTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                priceTagView.setIncludeFontPadding(false);
                priceTagView.setGravity(Gravity.CENTER);
                priceTagView.getPaint().setFakeBoldText(true);
                priceTagView.setMaxLines(1);
                priceTagView.setPadding(DensityUtil2.dp2px(4), 0, DensityUtil2.dp2px(4), 0);
                priceTagView.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams tracerLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(16));
                // Measured with the tag's own paint (11sp, fake bold), so the width used for
                // centering matches the drawn text.
                float textWidth = priceTagView.getPaint().measureText("￥" + priceText);
                double xPoint = position[0];
                double yPoint = position[1];
                // Centers the tag on the point by subtracting half the text width plus the 4dp
                // left padding. For example, x = 200px, textWidth = 40px and 4dp = 8px give a left
                // margin of 172 for a 56px-wide tag centered at 200.
                tracerLP.leftMargin = (int) (xPoint - DensityUtil2.dp2px(4) - textWidth / 2);
                // The top edge sits 24dp above the point, so the 16dp-high tag ends 8dp above it.
                tracerLP.topMargin = (int) yPoint - DensityUtil2.dp2px(24);
                canvasView.addView(priceTagView, tracerLP);
                //</editor-fold>
            }

            @Override
            public void onDestroy() {
                // Releases the chart and nulls the field, so the next onCanvasDraw creates a fresh
                // one.
                if (mChart != null) {
                    mChart.destroy();
                    mChart = null;
                }
            }
        });
    }


    public void renderChart(JSONObject data, String xField, String yField) {
        // Null or empty data leaves the view, mData and the cached fields unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        // 数据缓存
        mData = data;
        // 图表位置设置
        this.xField = xField;
        this.yField = yField;
        // 开始渲染
        try {
            // An exception anywhere in header, chart or popup setup is caught and printed, so a
            // bad payload can leave the card partly rendered.
            this.renderTitleArea(data);
            this.renderCanvasInterval(data, xField, yField);
            // 规格选择浮子
            if (mPopupDelegate == null) {
                // Assigned before initPopupConfigure runs, because that forwarding method does
                // nothing while mPopupDelegate is null.
                mPopupDelegate = SizePopupDelegate.createDelegate(this);
                Object offerSkuList = data.get("offerSkuList");
                if (offerSkuList instanceof JSONArray) {
                    this.initPopupConfigure(getContext(), (JSONArray) offerSkuList);
                }
                // Registers this container so that SKU picks come back through chartItemChanged.
                mPopupDelegate.setChartItemChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //<editor-fold defaultstate="collapsed" desc="点击事件">
    private void onChangeSizeClick(View clickView) {
        // The offsets -110 and 10 are passed unchanged to the delegate's showAsDropDown, with the
        // size button as the anchor.
        this.showAsDropDown(mChangeSizeContainer, -110, 10);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="ISizePopupDelegate">


    @Override
    public void initPopupConfigure(Context context, JSONArray offerSkuList) {
        if (mPopupDelegate != null) {
            mPopupDelegate.initPopupConfigure(context, offerSkuList);
        }
    }


    @Override
    public void setChartItemChangeListener(SizePopupDelegate.IChartItemChangeListener listener) {
        if (mPopupDelegate != null) {
            mPopupDelegate.setChartItemChangeListener(listener);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupDelegate != null) {
            mPopupDelegate.showAsDropDown(anchor, xOff, yOff);
        }
    }

    @Override
    public void clearDelegate() {
        if (mPopupDelegate != null) {
            mPopupDelegate.clearDelegate();
        }
    }

    @Override
    public void chartItemChanged(JSONObject changedChartItem) {
        // Only the SKU name label is updated; the chart and the minimum price are not redrawn
        // here.
        if (changedChartItem == null) {
            return;
        }
        // 规格更改，更新规格选择
        Object newSkuName = changedChartItem.get("skuName");
        if (newSkuName instanceof String) {
            mSkuName.setText((String) changedChartItem.get("skuName"));
        }
        if (mData == null) {
            return;
        }
        Object newOfferId = mData.get("offerId");
        Object newSkuId = changedChartItem.get("skuId");
        if (newOfferId instanceof String && newSkuId instanceof String) {
            // no action taken on sku change yet
        }
    }

    //</editor-fold>


}
