/*
 * Handles taps and the keyboard's editor action on a single-offer order panel, turning them into
 * changes on the order held in repidSingleModel.repidSingleOrder. Taps on color or spec chips look
 * up the tapped item by list position and record it as the selection. Decrease, increase and
 * submit are gated by isSelectColorS, which shows a toast naming any unchosen title and returns
 * false. Submit also runs isCurrentNums to check the quantity against stock before posting
 * singleData on the view model's event bus. A typed quantity is clamped to the current spec's
 * amountOnSale and written both to the observable repidquantity and to the sku model's currentInt.
 * Every method first checks $surgeonFlag and, when it supports the method's key, hands the call
 * and its arguments over and skips its own body.
 */
package com.alibaba.wireless.divine_repid.onclick;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.mtop.RepidSingleModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferColorSpec;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSingleSpec;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSingleSpecModels;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.List;

public class RepidSingleOnclick {
    /**
     * When set and supporting a method's key, this object receives that method's call in place of
     * the body; the anonymous Runnable below keeps its own flag.
     */
    private static transient ISurgeon $surgeonFlag;
    public RepidSingleModel repidSingleModel;
    public Activity activity;

    public RepidSingleOnclick(RepidSingleModel repidSingleModel, Activity activity) {
        this.repidSingleModel = repidSingleModel;
        this.activity = activity;
    }

    public void onClick(ClickEvent clickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, clickEvent});
            return;
        }
        // Branches on the id of the view that raised the event; ids not listed here are ignored.
        int id = clickEvent.getSource().getId();
        if (id == R.id.repid_single_colorid) {
            // The event's position indexes the current color list, and the item's wrapped POJO is
            // cast to RepidOfferColorSpec and recorded as the selected color.
            this.repidSingleModel.repidSingleOrder.setRepidtagColorList((RepidOfferColorSpec) getPojo(clickEvent.getPosition()).getPojo());
        } else if (id == R.id.repid_single_specid) {
            // Same lookup against the spec list, recording a RepidSingleSpec.
            this.repidSingleModel.repidSingleOrder.setRepidtagSpeciList((RepidSingleSpec) getSpecPojo(clickEvent.getPosition()).getPojo());
        } else if (id == R.id.repid_singledecreaseid) {
            // Stepping the quantity is refused until the required selection is complete;
            // isSelectColorS shows the reason as a toast.
            if (isSelectColorS()) {
                this.repidSingleModel.repidSingleOrder.delSingledecreaseEnable();
            }
        } else if (id == R.id.repid_singleincreaseid) {
            if (isSelectColorS()) {
                this.repidSingleModel.repidSingleOrder.addSingleincreaseEnable();
            }
        } else if (id == R.id.repid_single_closeid) {
            this.activity.finish();
        } else if (id == R.id.repid_single_submitid) {
            // The && short-circuits, so the quantity check and its toasts run only once the
            // selection is complete, and at most one error toast appears per tap.
            if (isSelectColorS() && isCurrentNums()) {
                if (this.repidSingleModel != null && this.repidSingleModel.singleData != null) {
                    // Posting hands singleData to event-bus subscribers; the success toast below
                    // is shown whether or not anything was posted.
                    this.repidSingleModel.getViewModel().getEventBus().post(this.repidSingleModel.singleData);
                }
                // The toast text means "added successfully".
                Toast.makeText(this.activity, "添加成功", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.repid_single_editextid) {
            // Switch the window to adjustResize shortly after the input field is tapped
            new SafeHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                // Runs on SafeHandler 100 ms after the quantity field is tapped and touches only
                // the window, not the order.
                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Pan mode shifts the window to keep the focused field visible rather than
                    // resizing it.
                    RepidSingleOnclick.this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }, 100);
        }
    }

    /**
     * Reacts to the keyboard action on the quantity field: reads the text, clamps it to stock,
     * stores it, then hides the keyboard. Nothing happens unless singleData and its model exist.
     */
    public void onEditorAction(EditorActionEvent editorActionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, editorActionEvent});
            return;
        }
        if (this.repidSingleModel != null && this.repidSingleModel.singleData != null
                && this.repidSingleModel.singleData.model != null) {
            RepidOfferSkuModel repidOfferSkuModel = this.repidSingleModel.singleData.model;
            // Spec entry of the current selection; its amountOnSale is the upper bound for the
            // typed quantity.
            RepidSingleSpecModels repidSingleSpecModels = this.repidSingleModel.repidSingleOrder.cuurentSpecList;
            if (editorActionEvent.getSource().getId() == R.id.repid_single_editextid) {
                EditText editText = (EditText) editorActionEvent.getSource();
                String text = editText.getText().toString();
                // Returning here leaves the keyboard open and the typed text unchanged.
                if (!isSelectColorS()) {
                    return;
                }
                Toast toast;
                // Empty text counts as 0; otherwise the text is parsed as a long, so a value
                // beyond int range is still compared with stock before narrowing.
                long quantity = TextUtils.isEmpty(text) ? 0L : Long.parseLong(text);
                if (quantity != 0L) {
                    // Clamp the entered quantity to the stock on sale
                    if (quantity > repidSingleSpecModels.amountOnSale) {
                        // Example: typing 150 with amountOnSale 100 rewrites the field to "100"
                        // and stores 100; typing 40 stores 40 as typed.
                        editText.setText(String.valueOf(repidSingleSpecModels.amountOnSale));
                        repidOfferSkuModel.currentInt = repidSingleSpecModels.amountOnSale;
                    } else {
                        repidOfferSkuModel.currentInt = (int) quantity;
                    }
                    // Mirrors the stored value into the observable repidquantity, which
                    // isCurrentNums reads on submit.
                    this.repidSingleModel.repidSingleOrder.repidquantity.set(Integer.valueOf(repidOfferSkuModel.currentInt));
                    toast = null;
                } else {
                    // A zero or empty entry leaves the stored quantity as it was and shows a
                    // centered "please enter a valid number" toast.
                    toast = Toast.makeText(editText.getContext(), "请输入有效的数字", Toast.LENGTH_SHORT);
                }
                if (toast != null) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // The keyboard is hidden after both valid and zero input.
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }
    }

    public ViewModelPOJO getPojo(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ViewModelPOJO) surgeon.surgeon$dispatch("3", new Object[]{this, i});
        }
        // List.get throws if the color list holds fewer than i+1 entries; onClick passes the
        // event's position.
        return (ViewModelPOJO) this.repidSingleModel.repidSingleOrder.repidtagColorList.get().get(i);
    }

    public ViewModelPOJO getSpecPojo(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ViewModelPOJO) surgeon.surgeon$dispatch("4", new Object[]{this, i});
        }
        return (ViewModelPOJO) this.repidSingleModel.repidSingleOrder.repidtagSpeciList.get().get(i);
    }

    /**
     * Returns true when every selection the offer's titleName list asks for has been made. With
     * two or more titles, entry 0 is checked against the color selection and entry 1 against the
     * spec; with one title only a color is needed; with none, nothing is. A missing order or model
     * yields false without a toast.
     */
    public boolean isSelectColorS() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        if (this.repidSingleModel != null && this.repidSingleModel.repidSingleOrder != null
                && this.repidSingleModel.repidSingleOrder.getModel() != null) {
            List<String> list = this.repidSingleModel.repidSingleOrder.getModel().titleName;
            if (list.size() > 1) {
                // Example: titles [A, B] with neither chosen shows one toast "please select A and
                // B" instead of two separate ones.
                if (!this.repidSingleModel.repidSingleOrder.isSelectColors()
                        && !this.repidSingleModel.repidSingleOrder.isSelectSpec()) {
                    Toast.makeText(this.activity, "请选择" + list.get(0) + "和" + list.get(1), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!this.repidSingleModel.repidSingleOrder.isSelectColors()) {
                    Toast.makeText(this.activity, "请选择" + list.get(0), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!this.repidSingleModel.repidSingleOrder.isSelectSpec()) {
                    Toast.makeText(this.activity, "请选择" + list.get(1), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (list.size() > 0 && !this.repidSingleModel.repidSingleOrder.isSelectColors()) {
                // Reached only with exactly one title.
                Toast.makeText(this.activity, "请选择" + list.get(0), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Validates the quantity in repidquantity on submit and, on success, copies it into
     * repidOfferSkuData.model.currentInt. Fails with a toast on zero or above stock, and silently
     * when no spec is selected or the order data is missing.
     */
    public boolean isCurrentNums() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        if (this.repidSingleModel != null && this.repidSingleModel.repidSingleOrder != null
                && this.repidSingleModel.repidSingleOrder != null
                && this.repidSingleModel.repidSingleOrder.repidOfferSkuData != null) {
            int intValue = this.repidSingleModel.repidSingleOrder.repidquantity.get().intValue();
            if (intValue == 0) {
                Toast.makeText(this.activity, "请输入有效数字", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (this.repidSingleModel.repidSingleOrder.cuurentSpecList == null) {
                return false;
            }
            // Example: 120 against amountOnSale 100 fails with an "exceeds max stock" toast;
            // exactly 100 passes.
            if (intValue > this.repidSingleModel.repidSingleOrder.cuurentSpecList.amountOnSale) {
                Toast.makeText(this.activity, "超出最大库存", Toast.LENGTH_SHORT).show();
                return false;
            }
            this.repidSingleModel.repidSingleOrder.repidOfferSkuData.model.currentInt = intValue;
            return true;
        }
        return false;
    }
}
