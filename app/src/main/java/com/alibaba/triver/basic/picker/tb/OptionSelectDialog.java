/*
 * Shows a bottom-anchored dialog with one or two scroll pickers, a title, a confirm button and a
 * close icon. The setters store texts, option arrays, starting indexes, the column mode and the
 * listeners. onCreateDialog reads these once while it builds the dialog, so they must be set
 * before the dialog is shown. It inflates the layout and sizes the window. initView then wires the
 * buttons, and init adds the pickers made by createPickerView, which highlights the selected row
 * and forwards its text and index to the PickerFragment listener types.
 */
package com.alibaba.triver.basic.picker.tb;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.triver.basic.picker.PickerFragment;
import com.alibaba.triver.basic.picker.library.adapter.ScrollPickerAdapter;
import com.alibaba.triver.basic.picker.library.view.ScrollPickerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class OptionSelectDialog extends DialogFragment {
    private TextView title;
    private TextView confirm;
    private ImageView cancel;
    private LinearLayout container;
    private String titleText;
    private String cancelText;
    private String confirmText;
    private String[] optionsOne;
    private String[] optionsTwo;
    private ScrollPickerView mScrollPickerView;
    private PickerFragment.OnDataChangedListener dataChangedListener;
    private PickerFragment.OnConfirmListener confirmListener;
    /**
     * Defaults to one column; false puts the two option arrays into two separate frames inside the
     * container.
     */
    private boolean single = true;
    private int selectedOneIndex;
    private int selectedTwoIndex;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built here rather than in onCreateView, so every view lookup goes through
        // the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.TbBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_tb_option_select_dialog);
        // Found before init runs because init adds the pickers to it; init adds nothing if the
        // layout has no view with this id.
        container = dialog.findViewById(R.id.triver_tb_option_select_list_container);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Anchors the window to the bottom at full width, with the height following the
            // content.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // Color 0 is fully transparent, so only the layout's own background shows.
            ColorDrawable dw = new ColorDrawable(0);
            dialogWindow.setBackgroundDrawable(dw);
        }
        // A back press can dismiss the dialog without going through the close button, so
        // confirmListener is not called on that path.
        dialog.setCancelable(true);
        // Views and button listeners are wired first, then the pickers are added; both steps read
        // the fields set by the setters.
        initView(dialog);
        init();
        return dialog;
    }

    private void initView(Dialog dialog) {
        title = dialog.findViewById(R.id.triver_tb_option_select_title);
        confirm = dialog.findViewById(R.id.triver_tb_option_select_button);
        cancel = dialog.findViewById(R.id.triver_tb_option_select_close_button);
        // The title and confirm views are null-checked before their text is set.
        if (title != null) {
            title.setText(titleText);
        }
        if (confirm != null) {
            confirm.setText(confirmText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(false);
                }
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(true);
                }
                dismiss();
            }
        });
    }

    /**
     * In single mode the picker goes straight into the container; in two-column mode each picker
     * goes into its own FrameLayout child, found by id.
     */
    private void init() {
        if (single) {
            ScrollPickerView scrollPickerView = createPickerView(true, convertStringToMyData(optionsOne), selectedOneIndex);
            if (container != null) {
                container.addView(scrollPickerView);
            }
        } else {
            List<TBPickerData> list1 = convertStringToMyData(optionsOne);
            List<TBPickerData> list2 = convertStringToMyData(optionsTwo);
            // Each column gets its own listener instance and so keeps its own highlighted row.
            ScrollPickerView scrollPickerView1 = createPickerView(true, list1, selectedOneIndex);
            ScrollPickerView scrollPickerView2 = createPickerView(false, list2, selectedTwoIndex);
            if (container != null) {
                FrameLayout child1 = container.findViewById(R.id.triver_tb_option_select_list_container_1);
                child1.addView(scrollPickerView1);
                FrameLayout child2 = container.findViewById(R.id.triver_tb_option_select_list_container_2);
                child2.addView(scrollPickerView2);
            }
        }
    }

    private ScrollPickerView createPickerView(final boolean isFirst, List<TBPickerData> tbPickerDateList, int selectedIndex) {
        ScrollPickerView scrollPickerView = new ScrollPickerView(getActivity());
        scrollPickerView.setTbPicker(true);
        scrollPickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Four visible rows with the selected row at offset 1, and row views from TBViewProvider.
        scrollPickerView.setAdapter(new ScrollPickerAdapter.ScrollPickerAdapterBuilder<TBPickerData>(getActivity())
                .setDataList(tbPickerDateList)
                .selectedItemOffset(1)
                .visibleItemNumber(4)
                .setDivideLineColor("#ED5275")
                .setItemViewProvider(new TBViewProvider())
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View itemView) {
                    }
                })
                .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                    // Remembers the highlighted row between callbacks; it lives in each listener,
                    // so each column tracks its own.
                    View lastView = null;

                    @Override
                    public void onScrolled(View selectedView) {
                        // highlight the newly selected row and reset the previous one
                        if (!selectedView.equals(lastView)) {
                            if (lastView != null) {
                                lastView.setBackgroundColor(Color.parseColor("#EFEFEF"));
                            }
                            lastView = selectedView;
                            lastView.setBackgroundColor(Color.parseColor("#EFD9D0"));
                        }

                        if (dataChangedListener != null) {
                            // The cast and the field reads throw when the tag is null, which
                            // TBViewProvider sets for null data, or is not a TBPickerData; the
                            // catch prints the trace and drops that callback.
                            try {
                                TBPickerData tbPickerData = (TBPickerData) selectedView.getTag();
                                // id is the option's array position, as assigned in
                                // convertStringToMyData.
                                dataChangedListener.onDataChanged(isFirst, tbPickerData.text, tbPickerData.id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .build());
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollPickerView.setLayoutParams(layout);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) scrollPickerView.getLayoutManager();
        // Pins the starting row to the top edge, so selectedIndex 2 shows the third option first.
        linearLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
        return scrollPickerView;
    }

    /**
     * Stores each string's position as id and the string as text; null or empty arrays give an
     * empty list. Example: {"S","M"} gives (0,"S") and (1,"M").
     */
    private List<TBPickerData> convertStringToMyData(String[] objects) {
        if (objects == null || objects.length == 0) {
            return new ArrayList<>();
        }
        List<TBPickerData> result = new ArrayList<>(objects.length);
        int index = 0;
        for (String object : objects) {
            TBPickerData myData = new TBPickerData();
            myData.id = index;
            myData.text = object;
            index++;
            result.add(myData);
        }
        return result;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOptionsOne(String[] optionsOne) {
        this.optionsOne = optionsOne;
    }

    public void setOptionsTwo(String[] optionsTwo) {
        this.optionsTwo = optionsTwo;
    }

    public void setDataChangedListener(PickerFragment.OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setConfirmListener(PickerFragment.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setSelectedOneIndex(int selectedOneIndex) {
        this.selectedOneIndex = selectedOneIndex;
    }

    public void setSelectedTwoIndex(int selectedTwoIndex) {
        this.selectedTwoIndex = selectedTwoIndex;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }
}
