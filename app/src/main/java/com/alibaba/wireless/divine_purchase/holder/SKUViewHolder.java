/*
 * Binds one SKU row of a purchase list to its company, cargo and SKU models, showing spec text,
 * price, promotion, error text, a checkbox and a quantity counter. The constructor finds the views
 * and registers the holder on the default EventBus. initData must then run before any click or
 * event, since every handler reads the three models. Counter changes update the SKU model at once
 * and, after a 200 ms debounce, ask PurchaseCalculator to update the SKU. That in turn rechecks
 * the SKU, recalculates the company and posts a PCheckedStateEvent that every registered holder of
 * the same company uses to refresh. unRegist detaches the holder from EventBus.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PPromotionTag;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.SafeHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import elbera.PurchaseCalculator;

import service.ServiceLocator;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One instance serves one row view and acts as the click listener for its checkbox and its plus
 * and minus buttons.
 */
public class SKUViewHolder implements IMTOPDataObject, View.OnClickListener {

    private ImageService imageService = ServiceLocator.get(ImageService.class);

    /**
     * Created once per initData with the bound company, and the same instance is posted after each
     * check or edit change so that only holders of that company react.
     */
    private PCheckedStateEvent event;

    private ImageView checkbox;

    private TextView skuInfo;

    private LinearLayout skuPriceArea;
    private TextView skuPriceNow;
    private AlibabaImageView skuPriceNowTag;
    private TextView skuPriceMarket;

    private TextView skuPromotion;
    private ImageView skuPromotionLogo;
    private TextView skuErrorInfo;

    private LinearLayout skuCounterArea;
    private EditText skuCounter;
    private TextView skuQuantity;

    private ImageButton btnDecrease;
    private ImageButton btnIncrease;

    private GradientDrawable promotionBorderDrawable;

    public View itemView;

    /**
     * Working quantity shown in the counter; each change is copied into skuModel.quantity. The
     * plus and minus buttons keep it between the floor (1, or the sell-unit scale) and
     * maxQuantity.
     */
    private long targetQuantity;

    private PCompanyModel companyModel;
    private PCargoModel cargoModel;
    private PSKUModel skuModel;

    /**
     * Message code that the debounce handler listens for.
     */
    private static final int UPDATE_SKU_QUANTITY = 0;

    /**
     * Runs on the main looper. Every quantity click removes the pending message before posting a
     * new one 200 ms later, so three taps within 200 ms lead to a single updateSkuInfo with the
     * final count.
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==UPDATE_SKU_QUANTITY) {
                updateSkuInfo();
            }
        }
    };

    /**
     * View lookup must come before registration, because events delivered later touch these views.
     */
    public SKUViewHolder(View itemView) {
        this.itemView = itemView;
        initViews();
        // Stays registered until unRegist is called.
        EventBus.getDefault().register(SKUViewHolder.this);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void initData(PCompanyModel companyModel, PCargoModel cargoModel,PSKUModel skuModel) {
        this.companyModel = companyModel;
        this.cargoModel = cargoModel;
        this.skuModel = skuModel;
        // Seeds the working count from the model, so a rebind discards any count not yet written
        // back.
        targetQuantity = skuModel.quantity;
        event = new PCheckedStateEvent(companyModel);
        // Needs the models set just above; updateView dereferences all three.
        updateView();
    }

    public void initViews() {
        checkbox = (ImageView) itemView.findViewById(R.id.purchase_sku_checkbox);
        skuInfo = (TextView) itemView.findViewById(R.id.purchase_sku_info);

        skuPriceArea = (LinearLayout) itemView.findViewById(R.id.purchase_sku_price_area);
        skuPriceNow = (TextView) itemView.findViewById(R.id.purchase_sku_price_now);
        skuPriceNowTag = (AlibabaImageView) itemView.findViewById(R.id.purchase_sku_price_tag);
        skuPriceMarket = (TextView) itemView.findViewById(R.id.purchase_sku_price_market);

        skuPromotion = (TextView) itemView.findViewById(R.id.purchase_sku_promotion);
        skuPromotionLogo = (ImageView) itemView.findViewById(R.id.purchase_sku_promotion_logo);
        skuErrorInfo = (TextView) itemView.findViewById(R.id.purchase_sku_error_info);

        skuCounter = (EditText) itemView.findViewById(R.id.purchase_sku_counter_edittext);
        skuCounterArea = (LinearLayout) itemView.findViewById(R.id.purchase_sku_counter_area);
        skuQuantity = (TextView) itemView.findViewById(R.id.purchase_sku_quantity);

        btnDecrease = (ImageButton) itemView.findViewById(R.id.purchase_sku_decrease);
        btnIncrease = (ImageButton) itemView.findViewById(R.id.purchase_sku_increase);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.purchase_sku_checkbox) {
            // The edit-state array is indexed by tabSource. In edit mode a tap only toggles the
            // edit selection and broadcasts it, without recalculating prices.
            if(PurchaseMainFragment.editStateArray[companyModel.tabSource]){
                UTLog.pageButtonClick(companyModel.tabSource==0?"n-singleEditChecked":"n-singleEditChecked-tao");
                skuModel.updateEditState(companyModel,cargoModel);
                EventBus.getDefault().post(event);
            }else{
                UTLog.pageButtonClick(companyModel.tabSource==0?"n-singleChecked":"n-singleChecked-tao");
                handleSkuCheckState();
            }
        } else if (viewId == R.id.purchase_sku_increase) {
            // Cancels any pending debounced update so it is rescheduled after this change.
            safeHandler.removeMessages(UPDATE_SKU_QUANTITY);
            UTLog.pageButtonClick(companyModel.tabSource==0?
                    "n-cartSinglePlus":"n-cartSinglePlus-tao");
            long IntervalQuantity=0;
            // Example with scale 6 and max 20: 8 becomes 12 (8%6=2, so add 4), 12 becomes 18, and
            // 18 stays because 24 exceeds 20.
            if(cargoModel.needJudgeSellUnit()){
                // 按售卖单位递增：先补齐到 scale 的整数倍，否则加一个 scale
                if((targetQuantity)%cargoModel.scale!=0){
                    IntervalQuantity= cargoModel.scale-(targetQuantity)%cargoModel.scale;
                    if(targetQuantity+IntervalQuantity<=skuModel.maxQuantity) {
                        targetQuantity += IntervalQuantity;
                    }
                }else if(targetQuantity+cargoModel.scale<=skuModel.maxQuantity){
                    targetQuantity+=cargoModel.scale;
                }

            }else if(targetQuantity < skuModel.maxQuantity){
                targetQuantity += 1;
            }

            // The model is updated right away, while the server update waits for the debounce.
            skuModel.quantity=targetQuantity;
            handleButtonState();
            skuCounter.setText(String.valueOf(targetQuantity));
            safeHandler.sendEmptyMessageDelayed(UPDATE_SKU_QUANTITY, 200);
        } else if (viewId == R.id.purchase_sku_decrease) {
            safeHandler.removeMessages(UPDATE_SKU_QUANTITY);
            UTLog.pageButtonClick(companyModel.tabSource==0?"n-cartSingleMinus":"n-cartSingleMinus-tao");
            long IntervalQuantity=0;
            if(cargoModel.needJudgeSellUnit()){
                // Steps down to a multiple of scale, with scale itself as the floor. With scale 6:
                // 14 becomes 12, 12 becomes 6, 6 stays (0 is below 6), and 4 stays because 4-4=0
                // is below 6.
                if(targetQuantity%cargoModel.scale!=0){
                    IntervalQuantity= targetQuantity%cargoModel.scale;
                    if(targetQuantity-IntervalQuantity>=cargoModel.scale) {
                        targetQuantity -= IntervalQuantity;
                    }
                }else if(targetQuantity-cargoModel.scale>=cargoModel.scale){
                    targetQuantity-=cargoModel.scale;
                }
            }else{
                // Without sell units the floor is 1.
                if(targetQuantity > 1) {
                    targetQuantity -= 1;
                }
            }
            skuModel.quantity=targetQuantity;
            handleButtonState();
            skuCounter.setText(String.valueOf(targetQuantity));
            safeHandler.sendEmptyMessageDelayed(UPDATE_SKU_QUANTITY, 200);
        }
    }

    /**
     * State 0 checks the SKU, and states 1 and 5 reset it to 0 and uncheck. Any other state leaves
     * the tap without effect.
     */
    private void handleSkuCheckState() {
        int skuCheckState = skuModel.getState();
        switch (skuCheckState) {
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
     * When checking a SKU that is not yet calculable, isB1JudgeDone is called on the cargo first.
     * The judge-and-post step then runs twice: once immediately so the row reacts at once, and
     * again when the company recalculation reports completion.
     */
    private void doSkuCheckAction(final boolean checked) {
        if (!skuModel.isCalculateAble() && checked) {
            skuModel.isB1JudgeDone(cargoModel);
        }
        doWithCalculateOver(checked);
        PurchaseCalculator.getInstance().calculateCompany(companyModel, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doWithCalculateOver(checked);
            }
        });
    }

    /**
     * Posting the shared event makes every holder of this company refresh its checkbox, price and
     * promotion.
     */
    private void doWithCalculateOver(boolean checked) {
        if (checked) {
            skuModel.doJudgeSkuOnCheck(companyModel, cargoModel);
        } else {
            PSKUModel.doJudgeSkuUnCheck(companyModel, cargoModel);
        }
        EventBus.getDefault().post(event);
    }



    /**
     * Both buttons are first re-enabled, so each call fully recomputes their state from
     * targetQuantity.
     */
    private void handleButtonState() {
        btnDecrease.setEnabled(true);
        btnIncrease.setEnabled(true);

        // Increase is off at the top and decrease at the floor; both are off when the two meet.
        if (targetQuantity>=skuModel.maxQuantity) {
            btnIncrease.setEnabled(false);
        } else if (cargoModel.needJudgeSellUnit()&&((targetQuantity)%cargoModel.scale==0)&&(targetQuantity+cargoModel.scale)>skuModel.maxQuantity){
            btnIncrease.setEnabled(false);
        }
        // Minus is off at 1, or at exactly one scale when sell units apply, matching the floors
        // used in onClick.
        if (targetQuantity==1||(cargoModel.needJudgeSellUnit()&&targetQuantity==cargoModel.scale)) {
            btnDecrease.setEnabled(false);
        }
    }

    /**
     * Returns 0 for text that is not a valid long, including values that overflow, and callers
     * treat 0 as invalid input.
     */
    private static long parseQuantity(String quantity) {
        try {
            return Long.parseLong(quantity);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 更新sku
    private void updateSkuInfo() {
        // The flag is true only for tabSource 1. When the update completes, the SKU is run through
        // the check action, so changing a quantity also checks that SKU.
        PurchaseCalculator.getInstance().updateSku(companyModel.tabSource== 1?true:false,cargoModel.sellerUserId,
                skuModel.cartId,targetQuantity,new CalculateListener() {
                    @Override
                    public void onCalculateOver() {
                        doSkuCheckAction(true);
                    }
                });
    }

    /**
     * The later blocks overwrite the earlier error text: a changed-quantity message wins over the
     * over-maximum message, which wins over the disabled message. In edit mode the error line is
     * hidden.
     */
    private void handleCheckboxState() {
        if (PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
            CheckBoxUtil.handleCheckStateEdit(checkbox, skuModel.checkedStateEdit);
        } else {
            CheckBoxUtil.handleCheckState(checkbox, skuModel.getState());
        }

        if (skuModel.isDisable() && !PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
            skuErrorInfo.setVisibility(View.VISIBLE);
            skuErrorInfo.setText(skuModel.getErrorInfo());
        } else {
            skuErrorInfo.setVisibility(View.GONE);
        }

        if(targetQuantity>skuModel.maxQuantity&&!skuModel.isDisable()){
            skuErrorInfo.setVisibility(PurchaseMainFragment.editStateArray[companyModel.tabSource]?View.GONE:View.VISIBLE);
            // Shown when the count exceeds maxQuantity, for example a count from the server above
            // a lowered limit.
            skuErrorInfo.setText(String.format("最多可买%d%s",skuModel.maxQuantity,cargoModel.unit));
        }
        if(PurchaseDataManager.getInstance().isSkuQuantityChanged(cargoModel.cargoIdentity,skuModel.specId)
                &&!skuModel.isDisable()){
            skuErrorInfo.setVisibility(PurchaseMainFragment.editStateArray[companyModel.tabSource]?View.GONE:View.VISIBLE);
            skuErrorInfo.setText(skuModel.getErrorInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Edit-mode toggles are per tab, so only rows on the toggled tab redraw their checkbox.
        if (event.getPosition()==companyModel.tabSource) {
            handleCheckboxState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
        // Refreshes only rows of the company whose selection changed.
        if (event.isEqual(companyModel)) {
            handleCheckboxState();
            handleShowPrice();
            handShowPromotions();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void updateView() {
        // Sets the row layout (normal versus invalid/edit) before any content is filled in.
        handleCompanyType();

        skuInfo.setText(skuModel.getSpecInfo());

        // Only normal companies get the counter, listeners, price and button states; other types
        // keep the plain quantity label set by handleCompanyType.
        if (companyModel.isTypeNormal()) {
            handleCheckboxState();
            skuCounter.setText(String.valueOf(targetQuantity));
            skuCounter.setImeOptions(EditorInfo.IME_ACTION_DONE);

            skuCounter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        UTLog.pageButtonClick(companyModel.tabSource==0?"n-cartSingleSure":"n-cartSingleSure-tao");
                        String numStr =  skuCounter.getText().toString();
                        String errorInfo = null;
                        // An empty entry, zero or text that is no valid long restores the last
                        // valid count and sends no update.
                        if (TextUtils.isEmpty(numStr) || parseQuantity(numStr) == 0) {
                            skuCounter.setText(String.valueOf(targetQuantity));
                            errorInfo = "请输入有效的数字";
                        } else {
                            long targetNumInput = parseQuantity(numStr);
                            // Input above the limit is clamped, for example 50 with max 30 becomes
                            // 30 with a toast. Typed values are not rounded to the sell-unit
                            // scale.
                            if (targetNumInput > skuModel.maxQuantity) {
                                skuCounter.setText(String.valueOf(skuModel.maxQuantity));
                                targetQuantity = skuModel.maxQuantity;
                                errorInfo = "最多可买" + skuModel.maxQuantity + cargoModel.unit;
                            } else {
                                targetQuantity = targetNumInput;
                            }
                            skuModel.quantity=targetQuantity;
                            handleButtonState();
                            // Unlike the buttons, a confirmed entry updates the SKU at once
                            // without the debounce.
                            updateSkuInfo();
                        }
                        if(errorInfo != null){
                            ToastUtils.showToastSafe(0, errorInfo,false);
                        }
                    }
                    // The action is not consumed, so the framework's default handling still runs.
                    return false;
                }
            });

            skuCounter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus loss, any text that differs from the committed count is reset to
                    // it, so typing without pressing Done is discarded.
                    if (!hasFocus) {
                        String str = skuCounter.getText().toString();
                        if (!TextUtils.isEmpty(str) && parseQuantity(str) != 0) {
                            if (parseQuantity(str) != targetQuantity) {
                                skuCounter.setText(String.valueOf(targetQuantity));
                            }
                        } else {
                            skuCounter.setText(String.valueOf(targetQuantity));
                        }
                    }
                }
            });

            // Listeners are set on every updateView call, and each call replaces the previous
            // listener.
            checkbox.setOnClickListener(this);

            btnIncrease.setOnClickListener(this);
            btnDecrease.setOnClickListener(this);
            handleShowPrice();
            handleButtonState();

        }
    }

    private void handleShowPrice() {
        if(!TextUtils.isEmpty(skuModel.priceTagIcon)){
            skuPriceNowTag.setVisibility(View.VISIBLE);
            imageService.bindImage(skuPriceNowTag,skuModel.priceTagIcon);
        }else{
            skuPriceNowTag.setVisibility(View.GONE);
        }
        // The market price appears only when price and unitPrice differ.
        skuPriceMarket.setVisibility(skuModel.price==skuModel.unitPrice?View.GONE:View.VISIBLE);
        skuPriceNow.setText(skuModel.getNowPriceInfo(cargoModel.unit));
        if (skuPriceMarket.getVisibility() == View.VISIBLE) {
            skuPriceMarket.setText(skuModel.getMarketPriceInfo(cargoModel.unit));
        }

    }

    private void handleCompanyType() {
        //失效 编辑 隐藏 三种展开状态 一一展开
        boolean isInvalidExHiddensEdit=companyModel.isTypeOut()|| PurchaseMainFragment.editStateArray[companyModel.tabSource];
        //常规展开
        boolean isNormal=!isInvalidExHiddensEdit;
        // Out-type companies hide the checkbox but keep its space with INVISIBLE, while edit mode
        // keeps it visible for edit selection.
        if(isInvalidExHiddensEdit){
            // 失效 隐藏
            if(companyModel.isTypeOut()){
                checkbox.setVisibility(View.INVISIBLE);
            } else {
                checkbox.setVisibility(View.VISIBLE);
            }
            showOutOrEditUI();
            // The compact height suits the single quantity line; normal rows reserve 65 dp for
            // price and counter.
            itemView.setMinimumHeight(DensityUtil2.dip2px(10));
        }else if(isNormal){
            itemView.setMinimumHeight(DensityUtil2.dip2px(65));
            checkbox.setVisibility(View.VISIBLE);
            showNormalUI();
        }
    }

    public void showOutOrEditUI() {
        skuPriceArea.setVisibility(View.GONE);
        skuPromotion.setVisibility(View.GONE);
        skuCounterArea.setVisibility(View.GONE);
        skuErrorInfo.setVisibility(View.GONE);
        skuQuantity.setVisibility(View.VISIBLE);
        // Shows the working count followed by the cargo unit, for example 12 and a unit text
        // joined without a space.
        skuQuantity.setText(targetQuantity +cargoModel.unit);

    }

    private void showNormalUI() {
        skuPriceArea.setVisibility(View.VISIBLE);
        skuCounterArea.setVisibility(View.VISIBLE);
        skuErrorInfo.setVisibility(View.VISIBLE);
        skuQuantity.setVisibility(View.GONE);

        handShowPromotions();
    }

    private void handShowPromotions() {
        if(companyModel.isTypeNormal()){
            String promotionInfo = skuModel.getPromotionInfo();
            PPromotionTag promotionTag = skuModel.getPromotionTag();
            // The logo appears only for showType 1. A positive width is given in dp and converted
            // to pixels before it is applied.
            if (promotionTag != null && promotionTag.showType == 1) {
                skuPromotionLogo.setVisibility(View.VISIBLE);
                if (promotionTag.width > 0) {
                    ViewGroup.LayoutParams lp = skuPromotionLogo.getLayoutParams();
                    lp.width = DensityUtil2.dip2px(promotionTag.width);
                    skuPromotionLogo.setLayoutParams(lp);
                }
                imageService.bindImage(skuPromotionLogo,promotionTag.iconLink);
            } else {
                skuPromotionLogo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(promotionInfo)) {
                skuPromotion.setVisibility(View.VISIBLE);
                skuPromotion.setText(promotionInfo);
                // Any exception from parsing the font or border color is swallowed, so an
                // unparsable color leaves the text with whatever styling it had before.
                try{
                    skuPromotion.setTextColor(Color.parseColor(skuModel.getPromotionFontColor()));
                    if (!TextUtils.isEmpty(skuModel.getPromotionBorderColor())) {
                        // One border drawable per holder is created lazily and reused, and only
                        // its stroke color changes between binds.
                        if (promotionBorderDrawable == null) {
                            promotionBorderDrawable = new GradientDrawable();
                            promotionBorderDrawable.setColor(Color.TRANSPARENT);
                        }
                        promotionBorderDrawable.setStroke(DensityUtil2.dip2px(1f), Color.parseColor(skuModel.getPromotionBorderColor()));
                        skuPromotion.setBackgroundDrawable(promotionBorderDrawable);
                        int horizontal = DensityUtil2.dip2px(3f);
                        int vertical = DensityUtil2.dip2px(3f);
                        skuPromotion.setPadding(horizontal, vertical, horizontal, vertical);
                    } else {
                        // Clearing the background and padding undoes the bordered style that a
                        // previous bind may have applied.
                        skuPromotion.setBackgroundDrawable(null);
                        skuPromotion.setPadding(0, 0, 0, 0);
                    }
                }catch (Exception e){}

            } else {
                skuPromotion.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Must be called when the holder is discarded, otherwise EventBus keeps delivering events to
     * it.
     */
    public void unRegist(){
        EventBus.getDefault().unregister(this);
    }
}
