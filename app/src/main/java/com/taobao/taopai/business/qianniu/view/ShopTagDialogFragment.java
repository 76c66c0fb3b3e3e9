/*
 * Shows a dialog that lays out tag strings as single-select buttons, three per row, and reports
 * the chosen tag through a Callback. newInstance stores the tag list and the previously chosen tag
 * in the arguments. createRadioTags, run from onCreateView, reads them to build the rows and
 * preselect the old tag. selectedTag and preSelectedView hold the current choice; each tag's click
 * listener updates them and the OK button reads selectedTag.
 */
package com.taobao.taopai.business.qianniu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;

public class ShopTagDialogFragment extends DialogFragment {
    public static final String tAG_LIST = "tagList";
    public static final String OLD_TAG = "oldTag";
    /**
     * Set through setOkCallback. While it is null, pressing OK does nothing and the dialog stays
     * open.
     */
    private Callback okCallback = null;
    private String selectedTag;
    private TextView preSelectedView;

    public static final int COLUMN_MAX = 3;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * The list and old tag live in the arguments Bundle, so they survive fragment re-creation. A
     * null oldTag means nothing starts selected.
     */
    public static ShopTagDialogFragment newInstance(@NonNull ArrayList<String> tagList, String oldTag) {
        ShopTagDialogFragment fragment = new ShopTagDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putStringArrayList(tAG_LIST, tagList);
        bundle.putString(OLD_TAG, oldTag);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void setOkCallback(Callback callback) {
        okCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Taopai_Dialog_iPhoneOS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taopai_template_edit_tag_container, container, false);

        view.findViewById(R.id.tp_choose_tag_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().remove(ShopTagDialogFragment.this).commitAllowingStateLoss();
            }
        });

        TextView tips = view.findViewById(R.id.tv_tips);
        tips.setText(view.getContext().getResources().getString(R.string.tp_qn_share_shop_tag_tips));

        LinearLayout tagContainer = (LinearLayout)view.findViewById(R.id.radioGroup_container);
        createRadioTags(tagContainer);

        view.findViewById(R.id.tp_tag_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != okCallback) {
                    // A null or empty selection shows a toast and keeps the dialog open, so the
                    // callback only receives a non-empty tag.
                    if (TextUtils.isEmpty(selectedTag)) {
                        ToastUtil.toastShow(view.getContext(), "请选择一个标签！");
                        return;
                    }

                    okCallback.onSelectTagOk(selectedTag);
                    getFragmentManager().beginTransaction().remove(ShopTagDialogFragment.this).commitAllowingStateLoss();
                }
            }
        });

        return view;
    }

    @NonNull
    private LinearLayout getLineLayout() {
        LinearLayout lineContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT);
        lineContainer.setLayoutParams(
            layoutParams);
        lineContainer.setOrientation(LinearLayout.HORIZONTAL);
        return lineContainer;
    }

    private TextView createTagItemView() {
        TextView tagItem = new TextView(getContext());

        tagItem.setBackgroundResource(R.drawable.taopai_share_shop_tag_item_bg);
        tagItem.setTextColor(
            getContext().getResources().getColorStateList(R.color.taopai_share_shop_tag_item_text_color));
        tagItem.setGravity(Gravity.CENTER);

        return tagItem;
    }

    public void createRadioTags(LinearLayout viewGroup) {
        Bundle args = getArguments();
        ArrayList<String> tagList = args.getStringArrayList(tAG_LIST);
        // With no tags, no rows are built and selectedTag is left unset.
        if (null == tagList || tagList.size() == 0) {
            return;
        }

        // The old tag becomes the selection even if no list entry matches it; then no view is
        // highlighted, but OK still accepts it.
        selectedTag = args.getString(OLD_TAG);

        Context context = viewGroup.getContext();

        int size = tagList.size();
        // Rows are the tag count divided by three, rounded up. For example, 7 tags give ceil(2.33)
        // = 3 rows holding 3, 3 and 1.
        int lineCount = (int)Math.ceil(size / (3.0));

        for (int i = 0; i < lineCount; i++) {
            LinearLayout lineContainer = getLineLayout();

            for (int j = 0; j < COLUMN_MAX; j++) {
                int index = i * COLUMN_MAX + j;

                if (index >= size) {
                    break;
                }

                TextView tagItem = createTagItemView();
                // Width 0 with weight 1 splits a row evenly among its views, so tags in a shorter
                // last row come out wider. Each tag is 30dp high with 10dp margins on all sides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                                                                                       TPViewUtil.dip2px(context, 30),
                                                                                       1);

                int layoutMargin = TPViewUtil.dip2px(context, 10);
                layoutParams.setMargins(layoutMargin, layoutMargin, layoutMargin, layoutMargin);
                String tagStr = tagList.get(index);
                tagItem.setText(tagStr);

                // If the old tag appears more than once, every match is marked selected and
                // preSelectedView keeps the last one.
                if (TextUtils.equals(tagStr, selectedTag)) {
                    tagItem.setSelected(true);
                    preSelectedView = tagItem;
                }

                lineContainer.addView(tagItem, layoutParams);

                tagItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the selected tag does nothing, so a selection can only move to
                        // another tag, never be cleared.
                        if (view.isSelected()) {
                            return;
                        }

                        view.setSelected(true);

                        TextView currentView = (TextView)view;

                        selectedTag = (String)currentView.getText();

                        // The previous highlight is cleared after the new one is set, and the
                        // clicked view becomes the one to clear on the next click.
                        if (null != preSelectedView) {
                            preSelectedView.setSelected(false);
                        }

                        preSelectedView = currentView;
                    }
                });
            }

            viewGroup.addView(lineContainer);
        }

        viewGroup.invalidate();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // The window is pinned to the bottom at full width with content height. Back presses and
        // outside touches do not cancel it, so the close and OK buttons are its in-dialog exits.
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Receives the chosen tag when OK is pressed with a non-empty selection, just before the
     * dialog is removed.
     */
    public interface Callback {
        void onSelectTagOk(String tag);
    }
}
