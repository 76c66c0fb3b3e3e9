/*
 * Binds the header row of one supplier (company) in the purchase list: checkbox, company name,
 * tags, promotion link, coupon entry and the checked-item summary. The row needs initData and
 * initViews before updateView, which fills the views from purchaseMemberModel and routes clicks to
 * onClick. handleCheckboxState switches between edit mode and normal mode, using the static
 * PurchaseMainFragment.editStateArray indexed by the company's tabSource. Checking the company in
 * normal mode pushes the state down to its cargos and SKUs, judges the company again and posts a
 * PCheckedStateEvent. It posts once at once and again when CalculateUtil reports that validation
 * is over.
 */
package com.alibaba.wireless.v5.purchase.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.purchase.common.util.CalculateUtil;
import com.alibaba.wireless.v5.purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.event.PCouponEvent;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PTag;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;

import de.greenrobot.event.EventBus;

public class PurchaseNormalViewHolder extends PurchaseOutViewHolder implements View.OnClickListener{

    public static final String TAG = PurchaseMainFragment.class
            .getSimpleName();
    private View volume;
    private ImageView checkBox;
    private AlibabaImageView tagIcon;
    private TextView tagTxt;
    private TextView companyName;
    private TextView promotion;
    private TextView checkedOfferSkuQuantity;
    private TextView checkedOfferSkuPrice;
    /**
     * Built once per initData around the bound company and posted after every state change, so
     * each holder whose onEvent isEqual check matches this company refreshes its checkbox.
     */
    private PCheckedStateEvent event;
    /**
     * Reused for every coupon click; its tab index and user id are overwritten just before each
     * post.
     */
    private PCouponEvent pCouponEvent;
    private View divider;


    public PurchaseNormalViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initData(Context context, PCompanyModel companyModel) {
        super.initData(context,companyModel);
        // Must follow super.initData, because the events wrap pCompanyModel, which the base class
        // sets.
        event = new PCheckedStateEvent(pCompanyModel);
        pCouponEvent = new PCouponEvent(pCompanyModel.tabSource,null);
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        // The base initViews hides both areas; a normal company row always shows them.
        companyInfoArea.setVisibility(View.VISIBLE);
        companyPriceArea.setVisibility(View.VISIBLE);
        checkBox = (ImageView) itemView
                .findViewById(R.id.purchase_company_checkbox);
        tagIcon = (AlibabaImageView) itemView
                .findViewById(R.id.purchase_company_tag_icon);
        tagTxt = (TextView) itemView.findViewById(R.id.purchase_company_tag_txt);
        companyName = (TextView) itemView
                .findViewById(R.id.purchase_company_name);
        promotion = (TextView) itemView
                .findViewById(R.id.purchase_company_promotion);
        volume = itemView.findViewById(R.id.purchase_company_volume);
        checkedOfferSkuQuantity = (TextView) itemView.findViewById(R.id.purchase_company_checked_offer_sku_quantity);
        checkedOfferSkuPrice = (TextView) itemView.findViewById(R.id.purchase_company_checked_offer_sku_price);
        divider = itemView.findViewById(R.id.purchase_company_checked_offer_sku_quantity_divider);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Type 1 uses INVISIBLE, so the checkbox keeps its space. This must run before
        // handleCheckboxState, which does nothing unless the checkbox is visible.
        checkBox.setVisibility(pCompanyModel.type == 1 ? View.INVISIBLE : View.VISIBLE);
        handleCheckboxState();
        checkBox.setOnClickListener(this);
        companyName.setOnClickListener(this);
        tagIcon.setOnClickListener(this);
        tagTxt.setOnClickListener(this);
        // A default only; the branches below set volume again from isShowVolume, or hide it when
        // there is no member model.
        volume.setVisibility(View.VISIBLE);
        if(pCompanyModel.purchaseMemberModel != null){
            companyName.setText(pCompanyModel.purchaseMemberModel.companyName);
            if(pCompanyModel.purchaseMemberModel.hasTag()){
                // The first tag only decides the image icon; a text first tag just hides tagIcon.
                PTag tag = pCompanyModel.purchaseMemberModel.getTag(0);
                if(tag.isImg()){
                    imageService.bindImage(tagIcon,tag.iconLink);
                    tagIcon.setVisibility(View.VISIBLE);
                }else{
                    tagIcon.setVisibility(View.GONE);
                }
                // The second tag only fills the text label; when the list has exactly one tag
                // tagTxt is hidden.
                if(pCompanyModel.purchaseMemberModel.tagList.size() > 1){
                    tag = pCompanyModel.purchaseMemberModel.getTag(1);
                    if(!tag.isImg()){
                        tagTxt.setText(tag.name);
                        // textColor and backgroundColor must be strings Color.parseColor accepts,
                        // or it throws IllegalArgumentException.
                        tagTxt.setTextColor(Color.parseColor(tag.textColor));
                        tagTxt.setBackgroundColor(Color.parseColor(tag.backgroundColor));
                        tagTxt.setVisibility(View.VISIBLE);
                    }else{
                        tagTxt.setVisibility(View.GONE);
                    }
                }else{
                    tagTxt.setVisibility(View.GONE);
                }
            }else{
                tagIcon.setVisibility(View.GONE);
                tagTxt.setVisibility(View.GONE);
            }
            promotion.setVisibility(pCompanyModel.purchaseMemberModel.hasPromotion()?View.VISIBLE:View.GONE);
            promotion.setOnClickListener(this);
            volume.setVisibility(!pCompanyModel.purchaseMemberModel.isShowVolume?View.GONE:View.VISIBLE);
            volume.setOnClickListener(this);
        }else{
            // The name listener is detached, but tagIcon and tagTxt keep theirs; both views are
            // GONE, so they cannot be clicked.
            companyName.setText("");
            companyName.setOnClickListener(null);
            tagIcon.setVisibility(View.GONE);
            tagTxt.setVisibility(View.GONE);
            promotion.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleCheckboxState() {
        if(checkBox.getVisibility() == View.VISIBLE){
            // Edit state is kept per tab, so the same company can be in edit mode on one tab and
            // in normal mode on another.
            if(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]){
                // Edit mode reads checkedStateEdit, which is separate from checkedState, and shows
                // only the checked quantity, with no divider and no price.
                CheckBoxUtil.handleCheckStateEdit(checkBox,pCompanyModel.checkedStateEdit);
                divider.setVisibility(View.GONE);
                checkedOfferSkuPrice.setVisibility(View.GONE);
                checkedOfferSkuQuantity.setText(pCompanyModel.getCheckedOfferSkuQuantity());
            }else{
                CheckBoxUtil.handleCheckState(checkBox,pCompanyModel.checkedState);
                // Shown again here because normal mode shows the price next to the quantity.
                companyPriceArea.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                checkedOfferSkuPrice.setVisibility(View.VISIBLE);
                checkedOfferSkuQuantity.setText(pCompanyModel.getCheckedOfferSkuQuantity());
                checkedOfferSkuPrice.setText(pCompanyModel.getCheckedOfferSkuPrice());
            }
        }
    }

    /**
     * Returns at once for a null model or an empty cargo list. Only cargos whose isChecked is
     * false have their SKUs changed: checking runs isB1JudgeDone on each SKU not yet checked, and
     * unchecking sets each SKU to state 0. Every cargo, changed or not, then sums up its SKUs with
     * the current tab's edit flag, and the company sums up its cargos.
     */
    private void doCompanyCheckAction(final boolean checkAction) {
        if (pCompanyModel == null || CollectionUtil.isEmpty(pCompanyModel.cargoList)) {
            return;
        }
        for (PCargoModel cargoModel : pCompanyModel.cargoList) {
            if (!cargoModel.isChecked()) {
                for (PSKUModel pskuModel : cargoModel.skuModels) {
                    if (checkAction) {
                        if (!pskuModel.isCheckedState()) {
                            pskuModel.isB1JudgeDone(cargoModel);
                        }
                    } else {
                        pskuModel.setState(0);
                    }
                }
            }
            cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]);
        }
        pCompanyModel.checkAllCargoChecked();
        // Runs before validation starts, so the UI updates from the local states at once; the
        // listener below runs the same judge and posts the same event again once CalculateUtil
        // finishes.
        doWithCalculateOver(checkAction);
        CalculateUtil.getInstance().validateSkuInfoBeforeCheckJudge(pCompanyModel, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                doWithCalculateOver(checkAction);
            }
        });
    }
    private void doWithCalculateOver(boolean checkAction){
        if (checkAction) {
            pCompanyModel.doJudgeCompanyOnCheck();
        } else {
            pCompanyModel.doJudgeCompanyUnCheck();
        }
        EventBus.getDefault().post(event);
    }

    /**
     * checkedState 0 leads to a check and 1 to an uncheck. Any other value is ignored, so a click
     * in that state changes nothing.
     */
    private void handleCompanyCheckState() {
        switch (pCompanyModel.checkedState) {
            case 0:
                doCompanyCheckAction(true);
                break;
            case 1:
                doCompanyCheckAction(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.purchase_company_volume) {
            // Set just before the post because the event object is shared across clicks and
            // rebinding.
            pCouponEvent.setTabIndex(pCompanyModel.tabSource);
            pCouponEvent.setUserId(pCompanyModel.purchaseMemberModel.userId);
            EventBus.getDefault().post(pCouponEvent);
        } else if (viewId == R.id.purchase_company_checkbox) {
            // In edit mode the click only toggles the edit selection and posts the event, with no
            // CalculateUtil validation.
            if (PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]) {
                UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ?
                        "n-orderAllEditChecked" : "n-orderAllEditChecked-tao");
                pCompanyModel.updateEditState();
                EventBus.getDefault().post(event);
            } else {
                UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ?
                        "n-orderAllChecked" : "n-orderAllChecked-tao");
                handleCompanyCheckState();
            }
        }else if (viewId == R.id.purchase_company_name ||
                viewId == R.id.purchase_company_tag_icon ||
                viewId == R.id.purchase_company_tag_txt) {
            UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ?
                    "n-cartToMellerel" : "n-cartToMellerel-tao");
            // The memberId fills the %s in the store page query string, and Nav starts from
            // mContext.
            Nav.from(mContext).to(Uri.parse(String.format("http://storefront.example/page/index.html?memberId=%s", pCompanyModel.purchaseMemberModel.memberId)));
        }else if(viewId == R.id.purchase_company_promotion){
            UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ?
                    "n-cartOrderBundle" : "n-cartOrderBundle-tao");
            // The cast needs mContext to be an Activity. The dialog title reuses the promotion
            // label's current text, and the message comes from getPromotionInfo.
            new AlibabaAlertDialog((Activity) mContext).hiddenButtons().setCloseButtonSrc(R.drawable.purchase_icon_close)
                    .setContentLayoutParams(DisplayUtil.dipToPixel(18.0F), DisplayUtil.dipToPixel(14.0F))
                    .setTitle(promotion.getText().toString()).setMessage(pCompanyModel.purchaseMemberModel.getPromotionInfo())
                    .show();
        }
    }
}
