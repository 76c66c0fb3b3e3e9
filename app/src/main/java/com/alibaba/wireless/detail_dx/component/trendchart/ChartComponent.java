/*
 * Shows a trend line chart with a month/week toggle and a tips popup. createView inflates the
 * layout, routes every clickable view to onClick and sets up the F2 canvas. bindData then builds a
 * TrendLineChart adapter from the bound data and hands it to the canvas. The toggle handlers swap
 * the adapter's list and queue a redraw, and onDestroy releases the canvas. currentIndex is the
 * state shared by bindData and both toggle handlers.
 */
package com.alibaba.wireless.detail_dx.component.trendchart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail_dx.dxui.trendqa.TrendQAEventHandler;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.pelrilia.antv.f2.F2CanvasView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

public class ChartComponent extends RocUIComponent<ChartComponentData> implements View.OnClickListener {
    private F2CanvasView mCanvasView;
    private ViewGroup mContainer;
    private ImageView mQaIcon;
    private TextView mTitle;
    private TextView mMonth;
    private TextView mWeek;
    /**
     * Selected toggle, INDEX_MONTH or IndEX_WEEK; it starts at month to match a new adapter, which
     * begins on the month list.
     */
    private int currentIndex = 0;
    private final static int INDEX_MONTH = 0;
    private final static int IndEX_WEEK = 1;
    private TrendLineChart mAdapter;

    public ChartComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ChartComponentData> getTransferClass() {
        return ChartComponentData.class;
    }

    @Override
    protected View createView() {
        // mContext must be a PageContext here, or the cast throws ClassCastException; with a null
        // parent the root's own layout_ attributes are not applied.
        View v = LayoutInflater.from(((PageContext) mContext).getBaseContext()).inflate(R.layout.chart_component_layout, null);
        mCanvasView = v.findViewById(R.id.canvasView);
        mContainer = v.findViewById(R.id.container);
        mQaIcon = v.findViewById(R.id.qa_icon);
        mTitle = v.findViewById(R.id.title);
        mMonth = v.findViewById(R.id.month);
        mWeek = v.findViewById(R.id.week);

        mTitle.setOnClickListener(this);
        mMonth.setOnClickListener(this);
        mWeek.setOnClickListener(this);
        mQaIcon.setOnClickListener(this);
        // Changes the container's current layout params in place, so the new width is used on the
        // view's next layout pass.
        mContainer.getLayoutParams().width = DXScreenTool.getPx(mContext, "357", 0);
        mCanvasView.initCanvasContext(
                new F2CanvasView.ConfigBuilder()
                        .canvasId("F2AntCanvas")
                        .asyncRender(false)
                        .setOption("canvasBizId", "F2NativeDemo")
                        .setOption("appId", "1000")
                        .build()
        );
        return v;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The title and the icon both open the same tips popup.
        if (id == R.id.title || id == R.id.qa_icon) {
            onClickQa();
        } else if (id == R.id.month) {
            onClickMonth();
        } else if (id == R.id.week) {
            onClickWeek();
        }
    }

    private void onClickQa() {
        // mHost is passed as the view the handler walks up from to find the activity; a missing
        // mData, result or data makes the chained reads throw, and that NullPointerException is
        // caught so the tap does nothing.
        try {
            new TrendQAEventHandler().handleEvent(mHost, "default", mData.result.data.typeTips, mData, null);
        } catch (NullPointerException e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void onClickMonth() {
        // Tapping the tab that is already selected returns early, so no list is rebuilt and no
        // redraw is queued.
        if (currentIndex == INDEX_MONTH) {
            return;
        }
        currentIndex = INDEX_MONTH;
        mMonth.setTextColor(Color.parseColor("#FF2900"));
        mWeek.setTextColor(Color.parseColor("#999999"));
        // With no adapter yet, only currentIndex and the label colours change.
        if (mAdapter != null) {
            mAdapter.switchToMonth();
            // switchToMonth only swaps the list, so this redraw request is what makes onCanvasDraw
            // rebuild the chart from it.
            mCanvasView.postCanvasDraw();
        }
    }

    private void onClickWeek() {
        if (currentIndex == IndEX_WEEK) {
            return;
        }
        currentIndex = IndEX_WEEK;
        mWeek.setTextColor(Color.parseColor("#FF2900"));
        mMonth.setTextColor(Color.parseColor("#999999"));
        if (mAdapter != null) {
            mAdapter.switchToWeek();
            mCanvasView.postCanvasDraw();
        }
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data instanceof ChartComponentData) {
            ChartComponentData componentData = (ChartComponentData) data;

            // With no result or data, the previous adapter and title stay on screen.
            if (componentData.result == null || componentData.result.data == null) {
                return;
            }

            // A new adapter always starts on the month list, so the toggle is reset to month here.
            mAdapter = new TrendLineChart(componentData.result.data);
            currentIndex = INDEX_MONTH;
            mMonth.setTextColor(Color.parseColor("#FF2900"));
            mWeek.setTextColor(Color.parseColor("#999999"));
            mCanvasView.setAdapter(mAdapter);
            mTitle.setText(componentData.result.data.typeName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCanvasView != null) {
            mCanvasView.destroy();
        }
    }
}
