/*
 * Wraps an Android Dialog that lets the user type a quantity for a SKU. The constructor inflates
 * the layout, finds the confirm button, close icon and input field, sets the window's system UI
 * visibility and wires the click, text and layout listeners. bindSkuData stores the SKU item and
 * text data that ConfirmClickListener reads when confirm is tapped. The adjusted quantity is then
 * reported through OnModifyQuantityListener, so bindSkuData should run before the dialog is shown.
 * Each method first checks the instrumentation flag and hands the call to it when that method's
 * index is supported.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuQuantityTextData;


import lightoff.sku.ui.SkuConfirmClickListener;
import lightoff.sku.ui.SkuLayoutListener;
import lightoff.sku.ui.SkuQuantityWatcher;

 public final class SkuPriceQuantityDialog {
    private static transient ISurgeon $surgeonFlag;

    public Dialog dialog;

    public final Context context;

    /**
     * Copied from the SKU item in bindSkuData, so it does not follow later changes to that item.
     */
    public int maxQuantity;

    public String moreThanMaxText;

    public SkuItem skuItem;

    public SkuQuantityTextData quantityText;

    /**
     * May stay null; ConfirmClickListener checks it before reporting.
     */
    public OnModifyQuantityListener modifyListener;

    public TextView confirmButton;

    public ImageView closeIcon;

    /**
     * ConfirmClickListener reads its current text on confirm, and setQuantityText writes to it.
     */
    public EditText quantityInput;

    public interface OnModifyQuantityListener {
        void quantityCallBack(String str);
    }

    /**
     * The activity serves both as the stored context and as the dialog's owner.
     */
    public SkuPriceQuantityDialog(Activity activity) {
        this.context = activity;
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            this.dialog = new Dialog(activity, R.style.dialog);
            this.dialog.setContentView(R.layout.dialog_sku_quantity_input_layout);
            this.confirmButton = (TextView) this.dialog.findViewById(R.id.tv_resend_sure);
            this.closeIcon = (ImageView) this.dialog.findViewById(R.id.icon_dialog_close);
            TextView titleView = (TextView) this.dialog.findViewById(R.id.tv_title);
            this.quantityInput = (EditText) this.dialog.findViewById(R.id.edit_quantity_content);
            this.dialog.setCanceledOnTouchOutside(false);
        } else {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // This block uses the dialog and views found above. When index "4" is dispatched instead,
        // they must already be set before this point.
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            Window window = this.dialog.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                    InstrumentAPI.support($surgeonFlag, "11") ? ((Integer) $surgeonFlag.surgeon$dispatch(
                            "11",
                            new Object[]{this})).intValue() : 5890);
            }
            this.dialog.setCanceledOnTouchOutside(false);
            // The close icon starts with this listener, and setCloseClickListener replaces it.
            this.closeIcon.setOnClickListener(new SkuConfirmClickListener(this));
            // The confirm listener reads skuItem, quantityText, quantityInput and modifyListener
            // from this object at tap time, not at wiring time.
            this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
            // Both listeners are given this wrapper, so they work on the same fields the setters
            // change.
            this.quantityInput.addTextChangedListener(new SkuQuantityWatcher(this));
            this.quantityInput.getViewTreeObserver().addOnGlobalLayoutListener(new SkuLayoutListener(this));
            return;
        }
        $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
    }

    public void dismiss() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        } else {
            this.dialog.dismiss();
        }
    }

    public void setQuantityText(String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            // Setting text here also triggers the text watcher added in the constructor.
            this.quantityInput.setText(str);
        }
    }

    public void setCloseClickListener(android.view.View.OnClickListener multiClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, multiClickListener});
        } else {
            // This replaces the listener set in the constructor rather than adding a second one.
            this.closeIcon.setOnClickListener(multiClickListener);
        }
    }

    public void setModifyListener(OnModifyQuantityListener onModifyQuantityListener) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, onModifyQuantityListener});
        } else {
            this.modifyListener = onModifyQuantityListener;
        }
    }

    /**
     * Both arguments are dereferenced, so neither may be null. maxQuantity and moreThanMaxText are
     * taken from them at this moment.
     */
    public void bindSkuData(SkuItem skuItem, SkuQuantityTextData skuQuantityTextData) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, skuItem, skuQuantityTextData});
            return;
        }
        this.skuItem = skuItem;
        this.quantityText = skuQuantityTextData;
        this.maxQuantity = skuItem.maxQuantity;
        this.moreThanMaxText = skuQuantityTextData.getMoreThanMaxText();
    }

    public void setConfirmButtonText() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            // The same fixed label is passed to the dispatch when index "8" is supported.
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, "确定"});
        } else {
            this.confirmButton.setText("确定");
        }
    }

    public void show() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        } else {
            // bindSkuData should already have run, since a confirm tap hands skuItem and
            // quantityText to the adjuster.
            this.dialog.show();
        }
    }

}
