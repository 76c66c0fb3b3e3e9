/*
 * Shows one filter group's values as a vertical list in a full-width popup, where a tap toggles a
 * value and then closes the popup. setData must run before the popup is shown or closed, because
 * it supplies the rows that dismiss marks closed and the group that is reported. Only the first
 * group of the rows is used. The list holds that group's own SNValue objects, so each toggle
 * writes straight into the model that onSelected later receives. In single-choice groups, each tap
 * clears every other value in the group.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNSinglePopupWindowAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNGroup;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNRows;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SNSinglePopupWindow extends PopupWindow {

    private Context mContext;
    private SNSinglePopupWindowAdapter adapter;
    private RecyclerView popRecyclerView;

    private OnSingleActionListener mOnSingleActionListener;
    private SNFilterConfig mSnFilterConfig;
    private boolean mIsSingleChoice = false;

    private ArrayList<SNValue> mCurrentSnFilterItems = new ArrayList<>();
    private SNRows mSnRows;
    private SNGroup mSnGroup;

    static {
        ReportUtil.addClassCallTime(-604659948);
    }

    /**
     * Callbacks to the owner; after an item tap dismiss runs first, so onDismiss fires before
     * onSelected.
     */
    interface OnSingleActionListener {

        void onSelected(SNGroup group);

        void onDismiss();
    }

    /**
     * Inflates the layout and wires the adapter, then sizes the popup to the full screen width
     * with wrap-content height; a transparent background drawable is set together with
     * focusability so the popup takes input focus while shown.
     */
    public SNSinglePopupWindow(Context context, SNFilterConfig snFilterConfig, OnSingleActionListener onSingleActionListener) {
        super(context);
        this.mContext = context;
        this.mSnFilterConfig = snFilterConfig;
        this.mOnSingleActionListener = onSingleActionListener;
        View view = LayoutInflater.from(context).inflate(R.layout.ak_popupwindow_filter_single, null);
        popRecyclerView = view.findViewById(R.id.popup_window_fastener_filter_rv);
        initRv();
        // Tapping the backdrop around the list closes the popup without changing any selection.
        View bg = view.findViewById(R.id.popup_window_fastener_filter_bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

    }

    private void initRv() {

        // The adapter starts with an empty list; setData fills it later through resetData.
        adapter = new SNSinglePopupWindowAdapter(new ArrayList<SNValue>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views not tagged with an SNValue are ignored.
                if (v.getTag() instanceof SNValue) {
                    SNValue item = (SNValue) v.getTag();
                    item.setSelected(!item.isSelected());
                    // Compares by id, so the tapped value keeps its new state and all others are
                    // cleared; with A selected, tapping B leaves only B selected, and tapping B
                    // again leaves none.
                    if (mIsSingleChoice) {
                        for (SNValue popItem : mCurrentSnFilterItems) {
                            if (!popItem.getId().equals(item.getId())) {
                                popItem.setSelected(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Closes before reporting, so the rows are already marked closed when
                    // onSelected runs.
                    dismiss();
                    if (mOnSingleActionListener != null) {
                        mOnSingleActionListener.onSelected(mSnGroup);
                    }
                }
            }
        }, mSnFilterConfig);

        popRecyclerView.setAdapter(adapter);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Backdrop taps and item taps both close through this override, so each one marks the rows
        // closed and notifies the listener.
        mSnRows.setOpen(false);
        if (mOnSingleActionListener != null) {
            mOnSingleActionListener.onDismiss();
        }
    }

    public void setData(SNRows snRows) {
        mSnRows = snRows;
        // The same list instance is handed to the adapter on every call, so it is emptied before
        // being refilled.
        mCurrentSnFilterItems.clear();

        // Only the first group is taken; any later groups in the rows are not shown here.
        mSnGroup = snRows.getSnRows().get(0);
        mIsSingleChoice = mSnGroup.isSingleChoice() ;
        mCurrentSnFilterItems.addAll(mSnGroup.getChildren());

        adapter.resetData(mCurrentSnFilterItems);
    }

}
