/*
 * Shows every filter group as a titled section of value cells in a four-column grid, where the
 * user toggles values and then confirms or resets. setData flattens the rows into one list of
 * SNTitle headers, each followed by copies of that group's values tagged with the group's
 * position, so taps change only the copies. For single-choice groups a tap also clears the rest of
 * its group and the linked province or city group. The confirm button writes the copies' selection
 * back onto the original rows and passes them to onSubmit before closing; closing any other way
 * leaves the originals untouched. setData must run before any tap, confirm or close.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import com.alibaba.wireless.home.findfactory.view.MultiItemDecoration;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNMultiPopupWindowAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNFilterPopupWindowItem;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNGroup;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNRows;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNTitle;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SNMultiPopupWindow extends PopupWindow {

    private Context mContext;
    private SNMultiPopupWindowAdapter adapter;
    private RecyclerView popRecyclerView;
    private TextView resetTv;
    private TextView sureTv;

    private OnMultiActionListener mOnMultiActionListener;
    private SNFilterConfig mSnFilterConfig;

    /**
     * Flattened display list: one SNTitle per group followed by that group's copied values, in row
     * order.
     */
    private List<SNFilterPopupWindowItem> mCurrentSnFilterItems = new ArrayList<>();
    private SNRows mOriginSnRows;
    /**
     * Group type mapped to its position in the rows, used to find the province and city groups
     * that clear each other.
     */
    private Map<String, Integer> mGroupIndexMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-1844050941);
    }

    /**
     * onSubmit receives the original rows after the chosen selection has been written back;
     * onReset fires after the displayed copies are cleared.
     */
    interface OnMultiActionListener {
        void onSubmit(SNRows snRows);

        void onReset();

        void onDismiss();
    }

    public SNMultiPopupWindow(Context context, SNFilterConfig snFilterConfig, OnMultiActionListener onMultiActionListener) {
        super(context);
        this.mContext = context;
        this.mSnFilterConfig = snFilterConfig;
        this.mOnMultiActionListener = onMultiActionListener;
        View view = LayoutInflater.from(context).inflate(R.layout.ak_popupwindow_filter_multi, null);
        popRecyclerView = view.findViewById(R.id.popup_window_fastener_filter_rv);
        initRv();

        resetTv = view.findViewById(R.id.popup_window_fastener_filter_reset_tv);
        // Both buttons take their text colour and background from the config; the colour string is
        // parsed with Color.parseColor.
        resetTv.setTextColor(Color.parseColor(snFilterConfig.getFilterPopResetBtnTxtColor()));
        resetTv.setBackgroundResource(snFilterConfig.getFilterPopResetBtnBg());
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the displayed copies and keeps the popup open; the original
                // rows change only on a later confirm.
                reset();
                if (mOnMultiActionListener != null)
                    mOnMultiActionListener.onReset();
            }
        });

        sureTv = view.findViewById(R.id.popup_window_fastener_filter_sure_tv);
        sureTv.setTextColor(Color.parseColor(snFilterConfig.getFilterPopSureBtnTxtColor()));
        sureTv.setBackgroundResource(snFilterConfig.getFilterPopSureBtnBg());
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit runs before dismiss, so onSubmit fires before onDismiss.
                submit();
                dismiss();
            }
        });

        View bg = view.findViewById(R.id.popup_window_fastener_filter_bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A backdrop tap closes without submitting, so pending toggles never reach the
                // original rows.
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
        adapter = new SNMultiPopupWindowAdapter(new ArrayList<SNFilterPopupWindowItem>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views not tagged with an SNValue are ignored.
                if (v.getTag() instanceof SNValue) {
                    SNValue item = (SNValue) v.getTag();
                    item.setSelected(!item.isSelected());
                    // The toggle is applied first, so singleChoice works from the item's new
                    // state.
                    singleChoice(item);
                    adapter.notifyDataSetChanged();
                }
            }
        }, mSnFilterConfig);
        // A value takes one of four columns while a header takes all four, so each group starts on
        // a new grid line.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext , 4);
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = adapter.getItemViewType(position);
                        // view type 1 (group title) spans the full row
                        if (type == 1) {
                            return 4;
                        }
                        return 1;
                    }
                }
        );

        // Adds white spacing of 6dp between grid cells.
        MultiItemDecoration decoration = new MultiItemDecoration.Builder()
                .color(Color.WHITE)
                .widthAndHeight(DisplayUtil.dipToPixel(6.0f))
                .build();
        popRecyclerView.addItemDecoration(decoration);

        popRecyclerView.setLayoutManager(layoutManager);
        popRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 省市联动
     * @param changedItem 进行了操作的item
     */
    private void singleChoice(SNValue changedItem) {
        // The group id is the position assigned in setData; an id past the end of the rows is
        // ignored.
        if (changedItem.getGroupId() >= mOriginSnRows.getSnRows().size()) return;
        SNGroup changedGroup = mOriginSnRows.getSnRows().get(changedItem.getGroupId());
        // Multi-choice groups keep only the toggle already applied.
        if (changedGroup != null && changedGroup.isSingleChoice()) {
            int needClearGroupId = -1;
            if ("city".equals(changedGroup.getType())) {
                // Stays -1 if no "province" group was seen in setData; the same holds for
                // "city" below.
                Integer provinceIndex = mGroupIndexMap.get("province");
                needClearGroupId = provinceIndex != null ? provinceIndex : -1;
            } else if ("province".equals(changedGroup.getType())) {
                Integer cityIndex = mGroupIndexMap.get("city");
                needClearGroupId = cityIndex != null ? cityIndex : -1;
            }
            for (SNFilterPopupWindowItem popItem : mCurrentSnFilterItems) {
                if (popItem instanceof SNValue) {
                    SNValue snValue = (SNValue) popItem;
                    if (snValue.getGroupId() == changedItem.getGroupId()) {
                        // Within the tapped group a value stays selected only if the tapped item
                        // is now selected and matches it by non-empty id or name; with A selected,
                        // tapping B leaves only B, and tapping B again clears the whole group.
                        snValue.setSelected(changedItem.isSelected() && (
                                (!TextUtils.isEmpty(snValue.getId()) && snValue.getId().equals(changedItem.getId()))
                                        || (!TextUtils.isEmpty(snValue.getName()) && snValue.getName().equals(changedItem.getName())))
                        );
                    }
                    // Clears the linked group: picking in a city group clears every province,
                    // picking in a province group clears every city; -1 matches no group, so
                    // nothing extra is cleared.
                    if (snValue.getGroupId() == needClearGroupId) {
                        snValue.setSelected(false);
                    }
                }
            }
        }
    }

    private void reset() {
        // Only the copies are cleared here, so the original rows keep their state until a submit.
        for (SNFilterPopupWindowItem item : mCurrentSnFilterItems) {
            if (item instanceof SNValue) {
                ((SNValue) item).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void submit() {
        // Keys are the id concatenated with the name of each selected copy.
        Set<String> selectedItems = new HashSet<>();
        for (SNFilterPopupWindowItem item : mCurrentSnFilterItems) {
            if (item instanceof SNValue) {
                SNValue snValue = (SNValue) item;
                if (snValue.isSelected()) {
                    selectedItems.add(snValue.getId() + snValue.getName());
                }
            }
        }
        if (mOriginSnRows != null && mOriginSnRows.getSnRows() != null) {
            for (SNGroup group : mOriginSnRows.getSnRows()) {
                for (SNValue item : group.getChildren()) {
                    // Every original value is set selected exactly when its id-plus-name key is in
                    // the set, so originals whose copies were deselected are cleared too.
                    item.setSelected(selectedItems.contains(item.getId() + item.getName()));
                }
            }
        }
        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onSubmit(mOriginSnRows);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close of this popup passes through here, which marks the rows closed and notifies
        // the listener.
        mOriginSnRows.setOpen(false);
        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onDismiss();
        }
    }

    public void setData(SNRows snRows) {
        mOriginSnRows = snRows;
        mCurrentSnFilterItems.clear();
        mGroupIndexMap.clear();
        // Null rows or a null group list leave the display empty.
        if (snRows != null && snRows.getSnRows() != null) {
            for (int i = 0; i < snRows.getSnRows().size(); i++) {
                SNGroup snGroup = snRows.getSnRows().get(i);
                SNTitle title = new SNTitle();
                if (snGroup.getTitle() != null) {
                    title.setTitle(snGroup.getTitle().getName());
                }
                // Maps group type to its position; entries from earlier data are cleared above, so a
                // type missing from the new rows has no index.
                mGroupIndexMap.put(snGroup.getType(), i);
                mCurrentSnFilterItems.add(title);
                for (int j = 0; j < snGroup.getChildren().size(); j ++) {
                    // Values are copied so toggles stay off the original rows until submit;
                    // groupId records the group's position and indexInGroup the value's position
                    // within it.
                    SNValue item = snGroup.getChildren().get(j).copy();
                    item.setIndexInGroup(j);
                    item.setGroupId(i);
                    mCurrentSnFilterItems.add(item);
                }
            }
        }
        // The adapter gets the same list that taps, reset and submit iterate, so their changes
        // show after notifyDataSetChanged.
        adapter.resetData(mCurrentSnFilterItems);
    }

}
