/*
 * Shows the products of a PublishModel as a full-width list dialog docked to the bottom. The
 * Builder stores a serializable ObjectLocator in the fragment arguments. onActivityCreated uses it
 * to find the PublishModel for the current context, then hands that model to
 * GoodsDetailListAdapter. The list height is set to show at most three rows, and EVENT_START and
 * EVENT_STOP are reported through sendResult as the dialog starts and stops.
 */
package com.taobao.taopai.business.module.smartR;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.ui.common.FragmentBuilder;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.view.NoLastDividerItemDecoration;

public class GoodsDetailDialogFragment extends ResponseDialogFragment {

    /**
     * Row limit used by doConfigureViewHeight, and the list background also changes when the item
     * count is above this value.
     */
    private static final int VISIBLE_COUNT_MAX = 3;
    /**
     * Result codes passed to sendResult, one from onStart and one from onStop.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_STOP = 2;
    private static final String KEY_LOCATOR = "locator";

    private PublishModel model;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * setModel must be called before the fragment is built. Otherwise a null locator is stored,
     * and onActivityCreated throws when it calls locate on it.
     */
    public static class Builder extends FragmentBuilder<GoodsDetailDialogFragment> {

        private ObjectLocator<Context> locator;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        @Override
        protected GoodsDetailDialogFragment newFragment() {
            return new GoodsDetailDialogFragment();
        }

        public Builder setModel(ObjectLocator<Context> locator) {
            this.locator = locator;
            return this;
        }

        @Override
        protected void fillArguments(Bundle bundle) {
            super.fillArguments(bundle);
            // The locator goes into the arguments as a Serializable, and onActivityCreated reads
            // it back under the same key.
            bundle.putSerializable(KEY_LOCATOR, locator);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Taopai_Dialog_CardList);
    }

    /**
     * 用来控制底部弹出时,点击其他地方弹框消失
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Docks the window at the bottom, and a dimAmount of 0 leaves the screen behind it
        // undimmed.
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0;
        window.setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Gravity is set again on each start, and the width fills the screen while the height
        // follows the content.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        window.setAttributes(layoutParams);
        // EVENT_START is sent after the window layout has been applied.
        sendResult(EVENT_START, null);
    }
    @Override
    public void onStop() {
        // EVENT_STOP is sent before super.onStop, while the fragment is still in its started
        // state.
        sendResult(EVENT_STOP, null);
        super.onStop();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater,
                                       @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_dialog_fragment_goodsdetail, container, false);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Unchecked cast, because the arguments only hold what Builder.fillArguments put there.
        ObjectLocator<Context> locator = (ObjectLocator<Context>)
                getArguments().getSerializable(KEY_LOCATOR);

        Context context = getContext();
        Resources r = context.getResources();
        // The model is found through the locator for this context, and the adapter then reads
        // items from it.
        this.model = locator.locate(context, PublishModel.class);

        RecyclerView rv = getView().findViewById(R.id.rv_goods_detail);
        rv.setAdapter(new GoodsDetailListAdapter(r, model));

        // NoLastDividerItemDecoration is used here so that the last row gets no divider.
        DividerItemDecoration decoration = new NoLastDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.taopai_goods_detail_item_divider));
        rv.addItemDecoration(decoration);

        // Must run after setAdapter, because the row count is read from the adapter.
        doConfigureViewHeight(rv);
    }


    // sizes the list to at most VISIBLE_COUNT_MAX rows
    private void doConfigureViewHeight(RecyclerView list) {
        View containerView = getView();
        Resources r = containerView.getResources();
        int count = list.getAdapter().getItemCount();

        int dialogPaddingBottom = r.getDimensionPixelSize(R.dimen.taopai_goods_detail_dialog_padding);
        int itemHeight = r.getDimensionPixelSize(R.dimen.taopai_goods_detail_item_height);
        // Row spacing and the container's side padding both use the dialog padding dimension.
        int itemDivideHeight = r.getDimensionPixelSize(R.dimen.taopai_goods_detail_dialog_padding);
        int showCount = count;

        // Above three items, only three rows are shown, the bottom padding is dropped and the long
        // background is used. Three items or fewer keep the padding and use the short background.
        if (showCount > VISIBLE_COUNT_MAX) {
            showCount = VISIBLE_COUNT_MAX;
            dialogPaddingBottom = 0;
            list.setBackgroundResource(R.drawable.taopai_goods_detail_list_background_long);
        } else {
            // 列表背景
            list.setBackgroundResource(R.drawable.taopai_goods_detail_list_background_short);
        }
        containerView.setPadding(itemDivideHeight, 0, itemDivideHeight, dialogPaddingBottom);

        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Rows plus the gaps between them. With itemHeight 100, a gap of 10 and 5 items, showCount
        // is capped at 3, so the height is 3*100 + 2*10 = 320.
        params.height = itemHeight * showCount + itemDivideHeight * (showCount - 1);

        list.setLayoutParams(params);
    }

}
