/*
 * Shows one product from a PasterItemBean as a small dialog docked to the left. It shows the
 * product's image and name, and a tap opens that product's page. Callers put the bean into
 * arguments with newArguments. onCreateView reads it back before onViewCreated binds the views,
 * and onStart sets the window's size and position each time the dialog is shown.
 */
package com.taobao.taopai.business.module.capture;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.NavSupport;

public class GoodsDialogFragment extends DialogFragment {


    /**
     * Argument key for the serialized PasterItemBean that onCreateView reads back.
     */
    public static final String GOODS_ITEM = "goods_item";
    public static final String GOODS_ITEM_ID = "item_id";

    private LinearLayout goodsItem;//底部条目整体
    private ImageView logoImage;//商品照片
    private TextView goodsDes;//商品描述

    private PasterItemBean goodsDetailModel;
    /**
     * The click handler fills %s with the bean's itemId through String.format.
     */
    public static String ADDCARD_URL = "http://a.m.taobao.com/sku%s.htm";

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style passed here has to be set in onCreate, before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only a touch outside the window is set to close the dialog here, and the back key is
        // handled elsewhere.
        dialog.setCanceledOnTouchOutside(true);//在外部点击会关闭dialog，单击返回的响应不在这里，点击外面的是dismiss时候的响应
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xcc000000));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        // The window is shown with this transparent background, because this call replaces the one
        // set a few lines above.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The window sits at the left edge, pushed right by one twentieth of the screen width and
        // half as wide. On a screen 1080 px wide that gives x = 54 and width = 540.
        params.gravity = Gravity.LEFT;
        params.x = dm.widthPixels / 20;
        params.width = dm.widthPixels * 1 / 2;

        // Height follows the inflated layout, so the dialog is as tall as its content.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("GoodsDialogFragment", "GoodsDialogFragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("GoodsDialogFragment", "GoodsDialogFragment onDestroyView");

    }

    @Override
    public @Nullable View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                                       @Nullable final Bundle savedInstanceState) {

        // The model is read here because onViewCreated runs after this method and uses it. With no
        // arguments it stays null, and the views are left empty.
        Bundle data = getArguments();
        if (data != null) {
            goodsDetailModel = (PasterItemBean) data.getSerializable(GOODS_ITEM);
        }

        return inflater.inflate(R.layout.taopai_dialog_paster_goodsdetail, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodsItem = view.findViewById(R.id.tp_goods);
        logoImage = view.findViewById(R.id.tp_goods_logo);
        goodsDes = view.findViewById(R.id.tp_goods_des);
        // Both the image and the name are skipped when the bean or its main image URL is null.
        if (goodsDetailModel != null && goodsDetailModel.itemMainUrl != null) {

            TPAdapterInstance.mImageAdapter.setImage(goodsDetailModel.itemMainUrl, logoImage);

            goodsDes.setText(goodsDetailModel.itemName);
        }

        goodsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tap does nothing when there is no bean or its itemId is null or empty, so no
                // page opens without an id.
                if (goodsDetailModel != null) {
                    String itemId = goodsDetailModel.itemId;
                    if (!TextUtils.isEmpty(itemId)) {
                        String addCardUrl = String.format(ADDCARD_URL, itemId);
                        NavSupport.openH5Page(GoodsDialogFragment.this.getContext(), addCardUrl);
                    }
                }
            }
        });
    }


    /**
     * Only the first entry of itemIds is stored, and a null or empty array stores null under
     * GOODS_ITEM_ID.
     */
    public static Bundle newArguments(PasterItemBean itemBean, String[] itemIds) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GOODS_ITEM, itemBean);
        bundle.putString(GOODS_ITEM_ID, itemIds != null && itemIds.length > 0 ? itemIds[0] : null);
        return bundle;
    }


}
