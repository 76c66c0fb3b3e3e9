/*
 * Handles the single-offer restock sheet: picking a colour or spec, changing the quantity, typing
 * a quantity and submitting. Both entry points read and change the shared RepidSingleDomainModel,
 * mainly its skuSelection. checkSelection guards every quantity change and the submit, and it
 * shows a toast when a required choice is missing. Typed quantities are clamped in onEditEvent and
 * stored in selectNum, which the submit path validates later.
 */
package app.repid.action;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferColorSpec;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuData;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferSkuModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSingleSpec;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSingleSpecModels;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSkuSelectionModel;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.List;

import domain.RepidSingleDomainModel;
import ut.PageEvent;
import ut.ViewClickEvent;
import viewmodel.ItemWrapper;

public final class RepidSingleSkuPresenter {
    private static transient ISurgeon $surgeonFlag;

    public final Activity activity;

    public final RepidSingleDomainModel domainModel;

    public RepidSingleSkuPresenter(RepidSingleDomainModel repidSingleDomainModel, Activity activity) {
        this.domainModel = repidSingleDomainModel;
        this.activity = activity;
    }

    /**
     * Returns true only when each dimension named in titleName has a selection; a missing model
     * returns false with no toast.
     */
    public final boolean checkSelection() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        RepidSingleDomainModel repidSingleDomainModel = this.domainModel;
        if (repidSingleDomainModel != null) {
            RepidSkuSelectionModel repidSkuSelectionModel = repidSingleDomainModel.skuSelection;
            if (repidSkuSelectionModel != null && repidSkuSelectionModel.getOfferModel() != null) {
                List<String> list = repidSingleDomainModel.skuSelection.getOfferModel().titleName;
                // Two or more titles require a colour and a spec; one title requires only the
                // colour; an empty list needs nothing and passes. With titles A and B and nothing
                // chosen, one toast names both A and B.
                if (list.size() > 1) {
                    if (!repidSingleDomainModel.skuSelection.hasSelectedColor() && !repidSingleDomainModel.skuSelection.hasSelectedSpec()) {
                        Toast.makeText(this.activity, "请选择" + list.get(0) + "和" + list.get(1), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (!repidSingleDomainModel.skuSelection.hasSelectedColor()) {
                        Toast.makeText(this.activity, "请选择" + list.get(0), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (!repidSingleDomainModel.skuSelection.hasSelectedSpec()) {
                        Toast.makeText(this.activity, "请选择" + list.get(1), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (list.size() > 0 && !repidSingleDomainModel.skuSelection.hasSelectedColor()) {
                    Toast.makeText(this.activity, "请选择" + list.get(0), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a click by the id of the clicked view; ids not handled below are ignored.
     */
    public final void onViewClick(ViewClickEvent viewClickEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, viewClickEvent});
            return;
        }
        int id = viewClickEvent.getView().getId();
        // Used without a null check in the colour, spec and quantity branches, so those need a
        // non-null model.
        RepidSingleDomainModel repidSingleDomainModel = this.domainModel;
        if (id == R.id.repid_single_colorid) {
            int position = viewClickEvent.getPosition();
            ISurgeon iSurgeon2 = $surgeonFlag;
            // The click position indexes colorItems, so it must be within that list; the wrapped
            // RepidOfferColorSpec becomes the selected colour.
            repidSingleDomainModel.skuSelection.onColorSelected((RepidOfferColorSpec) (InstrumentAPI.support(iSurgeon2, "3") ? (ItemWrapper) iSurgeon2.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(position)}) : (ItemWrapper) repidSingleDomainModel.skuSelection.colorItems.get().get(position)).getData());
            return;
        }
        if (id == R.id.repid_single_specid) {
            int position = viewClickEvent.getPosition();
            ISurgeon iSurgeon3 = $surgeonFlag;
            // Same as the colour branch, but the position indexes specItems and the data is a
            // RepidSingleSpec.
            repidSingleDomainModel.skuSelection.onSpecSelected((RepidSingleSpec) (InstrumentAPI.support(iSurgeon3, "4") ? (ItemWrapper) iSurgeon3.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(position)}) : (ItemWrapper) repidSingleDomainModel.skuSelection.specItems.get().get(position)).getData());
            return;
        }
        if (id == R.id.repid_singledecreaseid) {
            // The quantity cannot change until the selection is complete.
            if (checkSelection()) {
                repidSingleDomainModel.skuSelection.decreaseQuantity();
                return;
            }
            return;
        }
        if (id == R.id.repid_singleincreaseid) {
            if (checkSelection()) {
                repidSingleDomainModel.skuSelection.increaseQuantity();
                return;
            }
            return;
        }
        if (id == R.id.repid_single_closeid) {
            this.activity.finish();
            return;
        }
        if (id != R.id.repid_single_submitid) {
            // Tapping the quantity field sets adjust-pan 100 ms later, and it is only set after
            // that delay, not on the tap itself.
            if (id == R.id.repid_single_editextid) {
                new SafeHandler().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // java.lang.Runnable
                    public final void run() {
                        ISurgeon iSurgeon4 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon4, "1")) {
                            iSurgeon4.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            RepidSingleSkuPresenter.this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        }
                    }
                }, 100L);
                return;
            }
            return;
        }
        // Submit: selection first, then the quantity. Valid means a non-zero selectNum that is no
        // larger than the selected model's amountOnSale.
        if (checkSelection()) {
            boolean valid = true;
            ISurgeon iSurgeon4 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon4, "6")) {
                valid = ((Boolean) iSurgeon4.surgeon$dispatch("6", new Object[]{this})).booleanValue();
            } else if (repidSingleDomainModel != null) {
                RepidSkuSelectionModel repidSkuSelectionModel = repidSingleDomainModel.skuSelection;
                if (repidSkuSelectionModel != null && repidSkuSelectionModel.skuData != null) {
                    int intValue = repidSkuSelectionModel.selectNum.get().intValue();
                    // A quantity of 0 is refused with its own toast before stock is checked.
                    if (intValue == 0) {
                        Toast.makeText(this.activity, "请输入有效数字", Toast.LENGTH_SHORT).show();
                        valid = false;
                    } else {
                        RepidSingleSpecModels repidSingleSpecModels = repidSkuSelectionModel.selectedModels;
                        if (repidSingleSpecModels == null) {
                            valid = false;
                        } else if (intValue <= repidSingleSpecModels.amountOnSale) {
                            repidSkuSelectionModel.skuData.model.currentInt = intValue;
                        } else {
                            Toast.makeText(this.activity, "超出最大库存", Toast.LENGTH_SHORT).show();
                            valid = false;
                        }
                    }
                } else {
                    valid = false;
                }
            } else {
                valid = false;
            }
            if (valid) {
                // The domain model's skuData is posted on the view model's event bus. The success
                // toast still shows when that skuData is null and nothing is posted.
                if (repidSingleDomainModel != null && repidSingleDomainModel.skuData != null) {
                    repidSingleDomainModel.getViewModel().getEventBus().post(repidSingleDomainModel.skuData);
                }
                Toast.makeText(this.activity, "添加成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles a finished edit of the quantity field: it validates and clamps the typed number,
     * then hides the keyboard.
     */
    public final void onEditEvent(PageEvent pageEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, pageEvent});
            return;
        }
        RepidSingleDomainModel repidSingleDomainModel = this.domainModel;
        // Any missing link from the domain model down to the sku model ends the method without
        // feedback.
        if (repidSingleDomainModel == null) {
            return;
        }
        RepidOfferSkuData repidOfferSkuData = repidSingleDomainModel.skuData;
        if (repidOfferSkuData == null) {
            return;
        }
        RepidOfferSkuModel repidOfferSkuModel = repidOfferSkuData.model;
        if (repidOfferSkuModel == null) {
            return;
        }
        RepidSkuSelectionModel repidSkuSelectionModel = repidSingleDomainModel.skuSelection;
        // skuSelection is read with no null check; selectedModels may be null and is tested below.
        RepidSingleSpecModels repidSingleSpecModels = repidSkuSelectionModel.selectedModels;
        if (pageEvent.getView().getId() == R.id.repid_single_editextid) {
            EditText editText = (EditText) pageEvent.getView();
            String text = editText.getText().toString();
            // With an incomplete selection or no selected model, the method returns before the
            // keyboard is hidden.
            if (!checkSelection() || repidSingleSpecModels == null) {
                return;
            }
            Toast toast;
            // Empty text and any value that parses to zero, such as "0" or "00", get the centred
            // toast. Text that is not a decimal long makes Long.parseLong throw
            // NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(text) && Long.parseLong(text) != 0L) {
                // clamp the entered quantity to the amount on sale
                long parseInt = Long.parseLong(text);
                int amountOnSale = repidSingleSpecModels.amountOnSale;
                // Typing 50 with 20 on sale rewrites the field to "20" and stores 20; typing 7
                // stores 7.
                if (parseInt > amountOnSale) {
                    editText.setText(String.valueOf(amountOnSale));
                    repidOfferSkuModel.currentInt = repidSingleSpecModels.amountOnSale;
                } else {
                    repidOfferSkuModel.currentInt = (int) parseInt;
                }
                // selectNum mirrors currentInt, so a later submit checks the clamped value.
                repidSkuSelectionModel.selectNum.set(Integer.valueOf(repidOfferSkuModel.currentInt));
                toast = null;
            } else {
                toast = Toast.makeText(editText.getContext(), "请输入有效的数字", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Runs after both valid and invalid entries once the selection check has passed.
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }
}
