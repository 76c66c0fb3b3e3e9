/*
 * Opens a popup that lists the trend tips. handleEvent accepts a non-empty list of TipItem and
 * builds a board, popup and adapter on the activity found from the given view. It uses the first
 * tip's title as the heading and binds the whole list to the rows. Each call creates new instances
 * and overwrites the fields.
 */
package com.alibaba.wireless.detail_dx.dxui.trendqa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.component.trendchart.ChartComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class TrendQAEventHandler extends AbsDinamicEventHandler {

    private TrendQaBoard board;
    private PopUpView popUp;
    private TrendQaAdapter adapter;

    @Override
    public void handleEvent(View view, String module, Object data, Object org, Object dinamicContext) {
        super.handleEvent(view, module, data, org, dinamicContext);
        if (data instanceof List) {
            // The cast does not check element types; items must be TipItem, or reading title
            // throws ClassCastException.
            List<ChartComponentData.TipItem> tipData = (List<ChartComponentData.TipItem>) data;
            if (tipData.size() > 0) {
                Activity activity = getActivity(view);
                board = new TrendQaBoard(activity);
                popUp = new PopUpView(activity);
                adapter = new TrendQaAdapter(activity);

                board.setTitle(tipData.get(0).title);
                board.setButtonText("关闭");
                board.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUp.unShow();
                    }
                });
                board.setAdapter(adapter);

                // Content is added and rows are bound before the popup is attached to the activity
                // and shown.
                popUp.addContentView(board);
                adapter.bind((List<ChartComponentData.TipItem>) data);
                popUp.addToActivity(activity);
                popUp.show();
            }

        }

    }

    // walks up the view tree to the content frame and returns its activity
    public static Activity getActivity(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        while (view != null && parent.getId() != android.R.id.content) {
            view = parent;
            parent = (ViewGroup) view.getParent();
        }
        return (Activity)parent.getContext();
    }
}
