/*
 * Binds one SKU row of a purchase list to its company, cargo and SKU models. The row is drawn
 * either as a full editable row (price, promotion, quantity counter with plus and minus buttons,
 * error text) or as a compact quantity-only row when the company is out-type or its tab is in edit
 * mode. Quantity changes from the buttons or the keyboard update targetQuantity and
 * skuModel.quantity, then go through CalculateUtil.updateSkuInfo, whose callback runs the check
 * judgement and posts a PCheckedStateEvent. Holders whose company matches that event refresh their
 * checkbox, price and promotion. Each instance registers with EventBus on construction and stays
 * registered until unRegist is called.
 */
package com.alibaba.wireless.v5.purchase.holder;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.v5.purchase.common.util.CalculateUtil;
import com.alibaba.wireless.v5.purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.event.PEditStateEvent;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.widget.SafeHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Listens for taps on the checkbox and the plus and minus buttons, and receives checked-state and
 * edit-state events through EventBus.
 */
public class SKUViewHolder implements View.OnClickListener, IMTOPDataObject {

    /**
     * Message code for the delayed quantity sync handled by safeHandler.
     */
    private static final int UPDATE_SKU_QUANTITY = 0;
    public View itemView;
    private PCompanyModel companyModel;
    private PCargoModel cargoModel;
    private PSKUModel skuModel;
    /**
     * Quantity the row shows and has accepted. initData seeds it from skuModel.quantity, the
     * handlers change it, and each accepted change is copied back into skuModel.quantity.
     */
    private long targetQuantity;
    private ImageView checkbox;
    private TextView skuInfo;
    private LinearLayout skuPriceArea;
    private TextView skuPriceNow;
    private TextView skuPriceMarket;
    private TextView skuPromotion;
    private TextView skuErrorInfo;
    private EditText skuCounter;
    private LinearLayout skuCounterArea;
    private TextView skuQuantity;
    private ImageButton btnDecrease;
    private ImageButton btnIncrease;

    /**
     * Built once per initData for this company and reposted after every check or edit-selection
     * change, so other rows of the same company redraw.
     */
    private PCheckedStateEvent event;

    /**
     * Runs on the main looper, so the delayed UPDATE_SKU_QUANTITY message calls updateSkuInfo on
     * the UI thread after the tap burst ends.
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SKU_QUANTITY:
                    updateSkuInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up the child views and subscribes to events. The subscription lasts until unRegist is
     * called.
     */
    public SKUViewHolder(View view) {
        itemView = view;
        initViews();
        EventBus.getDefault().register(this);
    }

    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before the row is shown: it resets targetQuantity from the model and rebuilds the
     * shared event before redrawing.
     */
    public void initData(PCompanyModel companyModel, PCargoModel cargoModel, PSKUModel skuModel) {
        this.companyModel = companyModel;
        this.cargoModel = cargoModel;
        this.skuModel = skuModel;
        this.targetQuantity = skuModel.quantity;
        event = new PCheckedStateEvent(companyModel);
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent editStateEvent) {
        // Only edit-mode switches for this company's tab affect the checkbox and error text.
        if (editStateEvent.getPosition() == companyModel.tabSource) {
            handleCheckboxState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
        // Matching uses isEqual, so an event posted by a sibling row of the same company refreshes
        // this row too.
        if (event.isEqual(companyModel)) {
            handleCheckboxState();
            handleShowPrice();
            handShowPromotions();
        }
    }

    public void initViews() {
        checkbox = (ImageView) itemView.findViewById(R.id.purchase_sku_checkbox);
        skuInfo = (TextView) itemView.findViewById(R.id.purchase_sku_info);
        skuPriceArea = (LinearLayout) itemView.findViewById(R.id.purchase_sku_price_area);
        skuPriceNow = (TextView) itemView.findViewById(R.id.purchase_sku_price_now);
        skuPriceMarket = (TextView) itemView.findViewById(R.id.purchase_sku_price_market);
        skuPromotion = (TextView) itemView.findViewById(R.id.purchase_sku_promotion);
        skuErrorInfo = (TextView) itemView.findViewById(R.id.purchase_sku_error_info);
        skuCounter = (EditText) itemView.findViewById(R.id.purchase_sku_counter_edittext);
        skuCounterArea = (LinearLayout) itemView.findViewById(R.id.purchase_sku_counter_area);
        skuQuantity = (TextView) itemView.findViewById(R.id.purchase_sku_quantity);
        btnDecrease = (ImageButton) itemView.findViewById(R.id.purchase_sku_decrease);
        btnIncrease = (ImageButton) itemView.findViewById(R.id.purchase_sku_increase);
    }

    /**
     * Out-type companies hide the checkbox with INVISIBLE, which keeps its space in the layout.
     * Edit mode keeps it visible. Both use the compact quantity layout with a 10dp minimum height;
     * otherwise the full row gets 65dp.
     */
    private void handleCompanyType() {
        if (companyModel.isTypeOut() || PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
            if (companyModel.isTypeOut()) {
                checkbox.setVisibility(View.INVISIBLE);
            } else {
                checkbox.setVisibility(View.VISIBLE);
            }
            showOutOrEditUI();
            itemView.setMinimumHeight(DisplayUtil.dipToPixel(10));
        } else {
            itemView.setMinimumHeight(DisplayUtil.dipToPixel(65));
            checkbox.setVisibility(View.VISIBLE);
            showNormalUI();
        }
    }

    private void showNormalUI() {
        skuPriceArea.setVisibility(View.VISIBLE);
        skuCounterArea.setVisibility(View.VISIBLE);
        skuErrorInfo.setVisibility(View.VISIBLE);
        skuQuantity.setVisibility(View.GONE);
        handShowPromotions();
    }

    /**
     * Acts only for normal-type companies; for other types, showOutOrEditUI has already hidden the
     * promotion view.
     */
    private void handShowPromotions() {
        if (companyModel.isTypeNormal()) {
            String promotionInfo = skuModel.getPromotionInfo();
            if (!TextUtils.isEmpty(promotionInfo)) {
                skuPromotion.setVisibility(View.VISIBLE);
                skuPromotion.setText(promotionInfo);
            } else {
                skuPromotion.setVisibility(View.GONE);
            }
        }
    }

    public void showOutOrEditUI() {
        skuPriceArea.setVisibility(View.GONE);
        skuPromotion.setVisibility(View.GONE);
        skuCounterArea.setVisibility(View.GONE);
        skuErrorInfo.setVisibility(View.GONE);
        skuQuantity.setVisibility(View.VISIBLE);
        // The number and the unit text are joined with no separator.
        skuQuantity.setText(targetQuantity + cargoModel.unit);
    }

    /**
     * Out-type and edit-mode rows only get their spec text and layout here. Listeners, counter
     * text, price and button states are set up only for normal-type companies.
     */
    public void updateView() {
        handleCompanyType();
        skuInfo.setText(skuModel.getSpecInfo());
        if (companyModel.isTypeNormal()) {
            //初始化数据
            handleCheckboxState();
            // The counter starts from targetQuantity, not from any text left over from an earlier
            // binding of this view.
            skuCounter.setText(String.valueOf(targetQuantity));
            skuCounter.setImeOptions(EditorInfo.IME_ACTION_DONE);
            skuCounter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartSingleSure" : "n-cartSingleSure-tao");
                        Toast toast = null;
                        String quantity = skuCounter.getText().toString();
                        // Empty input or zero is rejected and the last accepted quantity is
                        // restored. Non-numeric or overflowing text is treated as invalid too.
                        if (!TextUtils.isEmpty(quantity) && parseQuantity(quantity) != 0) {
                            final long number = parseQuantity(quantity);
                            // Values above the limit are clamped. For example, with maxQuantity
                            // 50, typing 80 shows 50, stores 50 and raises a toast naming the
                            // maximum.
                            if (number > skuModel.maxQuantity) {
                                skuCounter.setText(String.valueOf(skuModel.maxQuantity));
                                targetQuantity = skuModel.maxQuantity;
                                toast = Toast.makeText(itemView.getContext(), "最多可买" + skuModel.maxQuantity + cargoModel.unit, Toast.LENGTH_SHORT);
                            } else {
                                targetQuantity = number;
                            }
                            // The accepted value is written to the model before the button states
                            // and the server sync use it.
                            skuModel.quantity = targetQuantity;
                            handleButtonState();
                            updateSkuInfo();
                        } else {
                            skuCounter.setText(String.valueOf(targetQuantity));
                            toast = Toast.makeText(itemView.getContext(), "请输入有效的数字", Toast.LENGTH_SHORT);
                        }
                        if (toast != null) {
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    // Returning false leaves the default handling of the Done action in place.
                    return false;
                }
            });
            skuCounter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the field without pressing Done discards the typed text: anything
                    // that does not equal targetQuantity is reset to it, so only Done commits a
                    // value.
                    if (!hasFocus) {
                        String quantity = skuCounter.getText().toString();
                        if (!TextUtils.isEmpty(quantity) && parseQuantity(quantity) != 0) {
                            final long number = parseQuantity(quantity);
                            if (number != targetQuantity) {
                                skuCounter.setText(String.valueOf(targetQuantity));
                            }
                        } else {
                            skuCounter.setText(String.valueOf(targetQuantity));
                        }
                    }
                }
            });

            checkbox.setOnClickListener(this);
            btnIncrease.setOnClickListener(this);
            btnDecrease.setOnClickListener(this);
            handleShowPrice();
            handleButtonState();
        }
    }

    private void handleShowPrice() {
        // The market price appears only when price and unitPrice differ, and its text is set only
        // in that case.
        skuPriceMarket.setVisibility(skuModel.price == skuModel.unitPrice ? View.GONE : View.VISIBLE);
        skuPriceNow.setText(skuModel.getNowPriceInfo(cargoModel.unit));
        if (skuPriceMarket.getVisibility() == View.VISIBLE) {
            skuPriceMarket.setText(skuModel.getMarketPriceInfo(cargoModel.unit));
        }
    }

    /**
     * State 0 leads to a check. States 1 and 5 are reset to 0 and then unchecked. Any other state
     * leaves the SKU untouched.
     */
    private void handleSkuCheckState() {
        switch (skuModel.getState()) {
            case 0:
                doSkuCheckAction(true);
                break;
            case 1:
            case 5:
                skuModel.setState(0);
                doSkuCheckAction(false);
                break;
        }
    }

    /**
     * The judgement runs twice: once right away with the data already held, and again when
     * validateSkuInfoBeforeCheckJudge reports back. The shared event is therefore posted twice per
     * action.
     */
    private void doSkuCheckAction(final boolean checkAction) {
        if (!skuModel.isCalculateAble() && checkAction) {
            //预验证B1库存是否超过GDATA库存
            skuModel.isB1JudgeDone(cargoModel);
        }

        doWithCalculateOver(checkAction);
        //预验证验证库存是否足够,取最新库存
        CalculateUtil.getInstance().validateSkuInfoBeforeCheckJudge(companyModel, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doWithCalculateOver(checkAction);
            }
        });
    }

    /**
     * Applies the check or uncheck judgement to the models, then broadcasts the shared event so
     * all rows of the company redraw.
     */
    private void doWithCalculateOver(boolean checkAction) {
        if (checkAction) {
            skuModel.doJudgeSkuOnCheck(companyModel, cargoModel);
        } else {
            skuModel.doJudgeSkuUnCheck(companyModel, cargoModel);
        }

        EventBus.getDefault().post(event);
    }

    /**
     * A tabSource of 1 selects the B1 path. The callback always runs a check action, so any
     * committed quantity change also selects this SKU.
     */
    private void updateSkuInfo() {
        boolean isB1 = companyModel.tabSource == 1;
        final boolean isCheckForSure = true;
        CalculateUtil.getInstance().updateSkuInfo(isB1, cargoModel.sellerUserId, skuModel.cartId, targetQuantity, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doSkuCheckAction(isCheckForSure);
            }
        });
    }

    /**
     * The checkbox shows the edit-selection flag in edit mode and the model state otherwise. Error
     * text is hidden in edit mode in every branch.
     */
    private void handleCheckboxState() {
        if (PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
            CheckBoxUtil.handleCheckStateEdit(checkbox, skuModel.checkedStateEdit);
        } else {
            CheckBoxUtil.handleCheckState(checkbox, skuModel.getState());
        }
        if (skuModel.isDisable()) {
            if (!PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
                skuErrorInfo.setVisibility(View.VISIBLE);
                skuErrorInfo.setText(skuModel.getErrorInfo());
            } else {
                skuErrorInfo.setVisibility(View.GONE);
            }
        } else if (targetQuantity > skuModel.maxQuantity && !skuModel.isDisable()) {
            skuErrorInfo.setVisibility(PurchaseMainFragment.editStateArray[companyModel.tabSource] ? View.GONE : View.VISIBLE);
            skuErrorInfo.setText(String.format("最多可买%d%s", skuModel.maxQuantity, cargoModel.unit));
        } else {
            skuErrorInfo.setVisibility(View.GONE);
        }

        // Runs last, so a quantity-changed notice from PurchaseDataManager replaces any error text
        // set above for enabled SKUs.
        if (PurchaseDataManager.getInstance().isSkuQuantityChanged(cargoModel.cargoIdentity, skuModel.specId) && !skuModel.isDisable()) {
            skuErrorInfo.setVisibility(PurchaseMainFragment.editStateArray[companyModel.tabSource] ? View.GONE : View.VISIBLE);
            skuErrorInfo.setText(skuModel.getErrorInfo());
        }
    }

    /**
     * Plus is off at or above the maximum, or when the quantity is a multiple of scale and one
     * more step would pass the maximum. For example, scale 10, maxQuantity 35 and targetQuantity
     * 30 give 40 > 35, so plus is disabled. Minus is off at 1 or at exactly one scale.
     */
    private void handleButtonState() {
        btnDecrease.setEnabled(true);
        btnIncrease.setEnabled(true);
        if (targetQuantity >= skuModel.maxQuantity) {
            btnIncrease.setEnabled(false);
        } else if (cargoModel.needJudgeSellUnit() && (targetQuantity % cargoModel.scale == 0) && (targetQuantity + cargoModel.scale > skuModel.maxQuantity)) {
            btnIncrease.setEnabled(false);
        }
        if ((targetQuantity == 1) || (cargoModel.needJudgeSellUnit() && (targetQuantity == cargoModel.scale))) {
            btnDecrease.setEnabled(false);
        }
    }

    /**
     * Returns 0 for text that is not a number or does not fit in a long, so callers treat 0 as
     * invalid input.
     */
    private static long parseQuantity(String quantity) {
        try {
            return Long.parseLong(quantity);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // The ids of the three views bound to this listener select the branch.
        int id = v.getId();
        if (id == R.id.purchase_sku_checkbox) {
            // In edit mode a tap only toggles the edit selection and broadcasts it; no stock check
            // or calculation runs.
            if (PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
                UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-singleEditChecked" : "n-singleEditChecked-tao");
                skuModel.updateEditState(companyModel, cargoModel);
                EventBus.getDefault().post(event);
            } else {
                UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-singleChecked" : "n-singleChecked-tao");
                handleSkuCheckState();
            }
        } else if (id == R.id.purchase_sku_increase) {
            // Cancelling the pending sync means a burst of taps sends a single update, 200ms after
            // the last tap.
            safeHandler.removeMessages(UPDATE_SKU_QUANTITY);
            UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartSinglePlus" : "n-cartSinglePlus-tao");
            // Quantities are rounded up to the next multiple of scale. With scale 10, a target of
            // 23 gets delta 7 and becomes 30, and 30 becomes 40. Either move happens only if the
            // result stays within maxQuantity.
            if (cargoModel.needJudgeSellUnit()) {
                if ((targetQuantity % cargoModel.scale) != 0) {
                    long delta = cargoModel.scale - targetQuantity % cargoModel.scale;
                    if (targetQuantity + delta <= skuModel.maxQuantity) {
                        targetQuantity += delta;
                    }
                } else {
                    if (targetQuantity + cargoModel.scale <= skuModel.maxQuantity) {
                        targetQuantity += cargoModel.scale;
                    }
                }
            } else {
                if (targetQuantity < skuModel.maxQuantity) {
                    targetQuantity++;
                }
            }
            // The model, the button states and the counter text are updated at once; only the
            // server sync waits for the delayed message.
            skuModel.quantity = targetQuantity;
            handleButtonState();
            skuCounter.setText(String.valueOf(targetQuantity));
            safeHandler.sendEmptyMessageDelayed(UPDATE_SKU_QUANTITY, 200L);
        } else if (id == R.id.purchase_sku_decrease) {
            safeHandler.removeMessages(UPDATE_SKU_QUANTITY);
            UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartSingleMinus" : "n-cartSingleMinus-tao");
            if (cargoModel.needJudgeSellUnit()) {
                // Quantities are rounded down to a multiple of scale, never below one scale. With
                // scale 10, 23 drops by 3 to 20, 30 becomes 20, and 10 stays at 10.
                if ((targetQuantity % cargoModel.scale) != 0) {
                    long delta = targetQuantity % cargoModel.scale;
                    if (targetQuantity - delta >= cargoModel.scale) {
                        targetQuantity -= delta;
                    }
                } else {
                    if (targetQuantity - cargoModel.scale >= cargoModel.scale) {
                        targetQuantity -= cargoModel.scale;
                    }
                }
            } else {
                // Without a sell unit the quantity moves one at a time and stops at 1.
                if (targetQuantity > 1) {
                    targetQuantity--;
                }
            }
            skuModel.quantity = targetQuantity;
            handleButtonState();
            skuCounter.setText(String.valueOf(targetQuantity));
            safeHandler.sendEmptyMessageDelayed(UPDATE_SKU_QUANTITY, 200L);
        }
    }
}
