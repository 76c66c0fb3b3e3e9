/*
 * Shows a dialog with one or two scrolling option columns, a title, and confirm and cancel
 * buttons. Callers set the texts, option arrays, starting indexes, the column mode and the
 * listeners through the setters before the view is created, because onViewCreated and createPicker
 * read those fields only once. createPicker wraps each string array into indexed MyData rows and
 * builds one ScrollPickerView per column. Scroll selections go to OnDataChangedListener, with a
 * flag that tells which column moved. Confirm and cancel report true or false to OnConfirmListener
 * and then dismiss the dialog.
 */
package com.alibaba.triver.basic.picker;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.triver.basic.picker.library.adapter.ScrollPickerAdapter;
import com.alibaba.triver.basic.picker.library.view.ScrollPickerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class PickerFragment extends DialogFragment {
    private View root;
    private TextView title;
    private TextView confirm;
    private TextView cancel;
    private LinearLayout pickerContainer;
    private String titleText;
    private String confirmText;
    private String cancelText;
    private String[] optionsOne;
    private String[] optionsTwo;
    /**
     * Defaults to one column; setSingle(false) makes createPicker add a second column fed from
     * optionsTwo and selectedTwoIndex.
     */
    private boolean single = true;
    /**
     * Row positions to pin at the top of each column on creation; unset values stay 0, which is
     * the first row.
     */
    private int selectedOneIndex;
    private int selectedTwoIndex;
    private OnDataChangedListener dataChangedListener;
    private OnConfirmListener confirmListener;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated looks up child views on root rather than on its
        // view parameter, which is the same view returned here.
        root = inflater.inflate(R.layout.view_picker_layout, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = root.findViewById(R.id.picker_title);
        confirm = root.findViewById(R.id.picker_confirm);
        cancel = root.findViewById(R.id.picker_cancel);
        pickerContainer = root.findViewById(R.id.picker_container);
        title.setText(titleText);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        // The listener field is read at click time, so a listener set after the view exists still
        // gets the result.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(true);
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(false);
                }
                dismiss();
            }
        });
        // Runs last so that pickerContainer has already been found before any column is added to
        // it.
        createPicker();
    }

    /**
     * Expects onViewCreated to have set pickerContainer; each call appends new picker views to the
     * container and removes none.
     */
    public void createPicker() {
        if (single) {
            List<MyData> dataList = convertStringToMyData(optionsOne);
            final ScrollPickerView mScrollPickerView = new ScrollPickerView(getActivity());
            mScrollPickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Every column uses the same builder settings: five visible rows, the selected row at
            // offset 2, divider color #ED5275 and MyViewProvider for the row views.
            mScrollPickerView.setAdapter(new ScrollPickerAdapter.ScrollPickerAdapterBuilder<MyData>(getActivity())
                    .setDataList(dataList)
                    .selectedItemOffset(2)
                    .visibleItemNumber(5)
                    .setDivideLineColor("#ED5275")
                    .setItemViewProvider(new MyViewProvider())
                    .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                        @Override
                        public void onScrolled(View view) {
                            // Casts the row's tag to MyData; a tag of any other type would throw
                            // ClassCastException here.
                            MyData data = (MyData) view.getTag();
                            // As in the two-column branch, this one skips rows whose tag is null,
                            // so an item without bound data fires no callback.
                            if (dataChangedListener != null && data != null) {
                                dataChangedListener.onDataChanged(true, data.data, data.index);
                            }
                        }
                    })
                    .build());
            pickerContainer.addView(mScrollPickerView);
            // scrollToPosition brings the row into view; scrollToPositionWithOffset with offset 0
            // then pins it to the top edge, so selectedOneIndex 3 shows the fourth option first.
            mScrollPickerView.scrollToPosition(selectedOneIndex);
            // The cast holds because the manager set a few lines above is a LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mScrollPickerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(selectedOneIndex, 0);

        } else {
            // The first column in two-column mode is built like the single column but also gets
            // layout params with a right margin.
            List<MyData> dataList = convertStringToMyData(optionsOne);
            final ScrollPickerView mScrollPickerView = new ScrollPickerView(getActivity());
            mScrollPickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mScrollPickerView.setAdapter(new ScrollPickerAdapter.ScrollPickerAdapterBuilder<MyData>(getActivity())
                    .setDataList(dataList)
                    .selectedItemOffset(2)
                    .visibleItemNumber(5)
                    .setDivideLineColor("#ED5275")
                    .setItemViewProvider(new MyViewProvider())
                    .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                        @Override
                        public void onScrolled(View view) {
                            MyData data = (MyData) view.getTag();
                            // Here the tag is null-checked too, so a row with no MyData tag fires
                            // no callback.
                            if (dataChangedListener != null && data != null) {
                                dataChangedListener.onDataChanged(true, data.data, data.index);
                            }
                        }
                    })
                    .build());
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels: 16 px on the right here plus 16 px on the left of the
            // second column leave 32 px between the columns, and WRAP_CONTENT sizes each column to
            // its rows.
            layoutParams1.setMargins(0, 0, 16, 0);
            mScrollPickerView.setLayoutParams(layoutParams1);
            pickerContainer.addView(mScrollPickerView);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mScrollPickerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(selectedOneIndex, 0);

            // A null or empty optionsTwo still adds a second column, but it has no rows.
            List<MyData> dataList2 = convertStringToMyData(optionsTwo);
            final ScrollPickerView mScrollPickerView2 = new ScrollPickerView(getActivity());
            mScrollPickerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
            mScrollPickerView2.setAdapter(new ScrollPickerAdapter.ScrollPickerAdapterBuilder<MyData>(getActivity())
                    .setDataList(dataList2)
                    .selectedItemOffset(2)
                    .visibleItemNumber(5)
                    .setDivideLineColor("#ED5275")
                    .setItemViewProvider(new MyViewProvider())
                    .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                        @Override
                        public void onScrolled(View view) {
                            MyData data = (MyData) view.getTag();
                            if (dataChangedListener != null && data != null) {
                                // false marks the second column, so a listener can tell which
                                // array data.index refers to.
                                dataChangedListener.onDataChanged(false, data.data, data.index);
                            }
                        }
                    })
                    .build());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 0, 0, 0);
            mScrollPickerView2.setLayoutParams(layoutParams);
            pickerContainer.addView(mScrollPickerView2);
            LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) mScrollPickerView2.getLayoutManager();
            linearLayoutManager2.scrollToPositionWithOffset(selectedTwoIndex, 0);
        }
    }


    /**
     * Pairs each string with its array position; null or empty input gives an empty list. Example:
     * {"Red","Blue"} becomes (0,"Red") and (1,"Blue"). Duplicate strings stay separate rows with
     * distinct indexes.
     */
    private List<MyData> convertStringToMyData(String[] objects) {
        if (objects == null || objects.length == 0) {
            return new ArrayList<>();
        }
        List<MyData> result = new ArrayList<>(objects.length);
        int index = 0;
        for (String object : objects) {
            MyData myData = new MyData();
            myData.index = index;
            myData.data = object;
            index++;
            result.add(myData);
        }
        return result;
    }

    public static interface OnDataChangedListener {
        /**
         * isFirst is true for the first or only column; itemIndex is the option's position in that
         * column's array.
         */
        void onDataChanged(boolean isFirst, String data, int itemIndex);
    }

    public static interface OnConfirmListener {
        /**
         * Receives true from the confirm button and false from cancel; the dialog dismisses itself
         * after either call.
         */
        void onConfirmClick(boolean confirm);
    }

    /**
     * Like the other setters, this only stores the value, which takes effect when the view is next
     * created.
     */
    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOptionsOne(String[] optionsOne) {
        this.optionsOne = optionsOne;
    }

    public void setOptionsTwo(String[] optionsTwo) {
        this.optionsTwo = optionsTwo;
    }

    public void setSelectedOneIndex(int selectedOneIndex) {
        this.selectedOneIndex = selectedOneIndex;
    }

    public void setSelectedTwoIndex(int selectedTwoIndex) {
        this.selectedTwoIndex = selectedTwoIndex;
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
