/*
 * Renders the header row for one seller group in the purchase cart: a selection checkbox, the
 * company name, up to three tag slots, a promotion link, a coupon entry and the checked quantity
 * and price. bind keeps the company model and creates the two events this holder posts.
 * refreshView then lays out the header from purchaseMemberModel and calls refresh, which draws the
 * checkbox and totals according to whether the tab at companyModel.tabSource is in edit mode. A
 * checkbox click either toggles edit selection or walks every cargo and SKU through checkCargo,
 * recomputes totals through PurchaseCalculator and posts a PCheckedStateEvent so that holders for
 * this company redraw through the parent's subscriber.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AlertBuilder;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PCouponEvent;
import com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PTag;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ListUtil;

import de.greenrobot.event.EventBus;

import app.nav2.NavRouter;

import elbera.PurchaseCalculator;

public class PurchaseNormalViewHolder extends PurchaseOutViewHolder implements View.OnClickListener {

    public static final int ZERO = 0;
    public ImageView checkBox;
    public AlibabaImageView tagIcon;
    public AlibabaImageView tagBackIcon;
    public TextView tagText;
    public TextView companyName;

    public TextView promotionText;
    public View checkedQuantityDivider;
    /**
     * 选中的sku的数量
     */
    public TextView checkedQuantityText;

    /**
     * 选中的sku的金额
     */
    public TextView checkedPriceText;

    public View volumeView;
    public TextView couponText;
    /**
     * Built around the model on each bind and reposted unchanged after every check or edit change;
     * subscribers compare it with their own companyModel to decide whether to refresh.
     */
    public PCheckedStateEvent checkedStateEvent;
    /**
     * One instance is reused for every coupon click; onClick fills its tab index and user id just
     * before each post.
     */
    public PCouponEvent couponEvent;

    public PurchaseNormalViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Context context, PCompanyModel companyModel) {
        super.bind(context, companyModel);
        // super.bind must run first so that this.companyModel is already the new model when it is
        // wrapped in the event.
        checkedStateEvent = new PCheckedStateEvent(this.companyModel);
        couponEvent = new PCouponEvent(companyModel.tabSource, null);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Visibility is set before refresh because refresh draws the checkbox and totals only
        // while the checkbox is VISIBLE. INVISIBLE keeps the checkbox's space for type 1 rows.
        checkBox.setVisibility(companyModel.type == 1 ? View.INVISIBLE : View.VISIBLE);
        refresh();
        checkBox.setOnClickListener(this);
        companyName.setOnClickListener(this);
        tagIcon.setOnClickListener(this);
        tagText.setOnClickListener(this);
        // Shown by default and hidden again below when there is no member model or isShowVolume is
        // false.
        volumeView.setVisibility(View.VISIBLE);

        if (companyModel.purchaseMemberModel != null) {
            companyName.setText(companyModel.purchaseMemberModel.companyName);
            // All three slots are reset because the holder is recycled; the loop below then treats
            // GONE as meaning a slot is still free, so later tags never overwrite earlier ones.
            tagIcon.setVisibility(View.GONE);
            tagBackIcon.setVisibility(View.GONE);
            tagText.setVisibility(View.GONE);
            if (companyModel.purchaseMemberModel.hasTag()) {
                for (int i = 0; i < companyModel.purchaseMemberModel.tagList.size(); ++i) {
                    PTag tag = companyModel.purchaseMemberModel.getTag(i);
                    if (tag.isImg()) {
                        // A back-flagged image takes the back slot if it is free, otherwise the
                        // front slot. For example, tags [text A, back image B, back image C, image
                        // D] give tagText A, tagBackIcon B and tagIcon C, and D is dropped.
                        if (tag.isBack() && tagBackIcon.getVisibility() == View.GONE) {
                            imageService.bindImage(tagBackIcon, tag.iconLink);
                            tagBackIcon.setVisibility(View.VISIBLE);
                        } else if (tagIcon.getVisibility() == View.GONE){
                            imageService.bindImage(tagIcon, tag.iconLink);
                            tagIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (tagText.getVisibility() == View.GONE){
                        tagText.setText(tag.name);
                        // textColor and backgroundColor must be strings that Color.parseColor
                        // accepts, such as #RRGGBB; any other value makes it throw
                        // IllegalArgumentException.
                        tagText.setTextColor(Color.parseColor(tag.textColor));
                        tagText.setBackgroundColor(Color.parseColor(tag.backgroundColor));
                        tagText.setVisibility(View.VISIBLE);
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the layout from shifting when there is no
            // promotion.
            promotionText.setVisibility(companyModel.purchaseMemberModel.hasPromotion() ? View.VISIBLE : View.INVISIBLE);
            promotionText.setOnClickListener(this);
            volumeView.setOnClickListener(this);
            if (companyModel.purchaseMemberModel.isShowVolume) {
                volumeView.setVisibility(View.VISIBLE);
                // The coupon hint is shown only if the volume text is non-empty and no coupon has
                // been clicked today; see showCouponText.
                showCouponText(volumeView, companyModel.purchaseMemberModel.volumeText);
            } else {
                volumeView.setVisibility(View.GONE);
                couponText.setVisibility(View.GONE);
            }

        } else {
            // Resets every member-driven view, so a recycled row shows nothing left over from the
            // company it was bound to before.
            companyName.setText("");
            companyName.setOnClickListener(null);
            tagIcon.setVisibility(View.GONE);
            tagBackIcon.setVisibility(View.GONE);
            tagText.setVisibility(View.GONE);
            promotionText.setVisibility(View.GONE);
            volumeView.setVisibility(View.GONE);
            couponText.setVisibility(View.GONE);
        }

    }

    /**
     * PurchaseMainFragment.hasClickCouponToday is static and shared by all holders, so one coupon
     * click keeps the hint hidden on every row refreshed after it.
     */
    private void showCouponText(View view, String couponTxt) {
        if (!TextUtils.isEmpty(couponTxt) && !PurchaseMainFragment.hasClickCouponToday) {
            couponText.setText(couponTxt);
            couponText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The parent's initViews hides both areas, so this must run after super.initViews to show
        // them again.
        infoArea.setVisibility(View.VISIBLE);
        priceArea.setVisibility(View.VISIBLE);

        checkBox = (ImageView)rootView.findViewById(R.id.purchase_company_checkbox);
        tagIcon = (AlibabaImageView) rootView.findViewById(R.id.purchase_company_tag_icon);
        tagBackIcon = (AlibabaImageView) rootView.findViewById(R.id.purchase_company_tag_back_icon);
        tagText = (TextView)rootView.findViewById(R.id.purchase_company_tag_txt);
        companyName = (TextView)rootView.findViewById(R.id.purchase_company_name);
        promotionText = (TextView)rootView.findViewById(R.id.purchase_company_promotion);
        volumeView = rootView.findViewById(R.id.purchase_company_volume);
        couponText = (TextView) rootView.findViewById(R.id.coupon_text);
        checkedQuantityText = (TextView)rootView.findViewById(R.id.purchase_company_checked_offer_sku_quantity);
        checkedPriceText = (TextView)rootView.findViewById(R.id.purchase_company_checked_offer_sku_price);
        checkedQuantityDivider = rootView.findViewById(R.id.purchase_company_checked_offer_sku_quantity_divider);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the volume, name, tag and promotion views read purchaseMemberModel. The name
        // listener is removed while it is null; the other views are hidden then.
        if (id == R.id.purchase_company_volume) {
            // Both fields are refreshed before each post because the same event object is reused
            // across clicks and companies.
            couponEvent.setTabIndex(companyModel.tabSource);
            couponEvent.setUserId(companyModel.purchaseMemberModel.userId);
            EventBus.getDefault().post(couponEvent);
            // Only the first click while the hint is showing hides it, sets the static flag and
            // stores the click time in milliseconds under "purchase_click_coupon_ts".
            if (couponText.getVisibility() == View.VISIBLE) {
                couponText.setVisibility(View.GONE);
                PurchaseMainFragment.hasClickCouponToday = true;
                CommonPreferences.getInstance(context).setLong("purchase_click_coupon_ts", System.currentTimeMillis());
            }
        } else if (id == R.id.purchase_company_checkbox) {
            // editStateArray is indexed by tabSource, so tabSource must be a valid index into it.
            // In edit mode the click toggles the edit selection; otherwise checkCompany toggles
            // the purchase selection. A tabSource other than 0 logs the "-tao" variant of each
            // name.
            if (PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
                UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-orderAllEditChecked" : "n-orderAllEditChecked-tao");
                companyModel.updateEditState();
                EventBus.getDefault().post(checkedStateEvent);
            } else {
                UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-orderAllChecked" : "n-orderAllChecked-tao");
                checkCompany();
            }
        } else if (id == R.id.purchase_company_name ||
                id == R.id.purchase_company_tag_icon || id == R.id.purchase_company_tag_txt) {
            UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartToMellerel" : "n-cartToMellerel-tao");
            NavRouter nav = NavRouter.create(context);
            // Formats memberId into the query string of the storefront page URI and opens it
            // through NavRouter.
            nav.navigate(Uri.parse(String.format("http://storefront.example/page/index.html?memberId=%s", companyModel.purchaseMemberModel.memberId)));

        } else if (id == R.id.purchase_company_promotion) {
            UTLog.pageButtonClick(companyModel.tabSource == 0 ? "n-cartOrderBundle" : "n-cartOrderBundle-tao");
            // context is cast to Activity, so this holder must be bound with an Activity context.
            // The dialog title copies the promotion link's text, and its message comes from
            // getPromotionInfo.
            new AlertBuilder((Activity) context)
                    .show()
                    .setIcon(R.drawable.purchase_icon_close)
                    .setSize(DensityUtil2.dp2px(18.0F), DensityUtil2.dp2px(14.0F))
                    .setTitle(promotionText.getText().toString())
                    .setMessage(companyModel.purchaseMemberModel.getPromotionInfo())
                    .create();
        }
    }

    /**
     * 全选点击
     */
    private void checkCompany() {
        // checkedState 1 unchecks the whole company and 0 checks it. Any other value leaves the
        // selection unchanged.
        switch (companyModel.checkedState) {
            case 1:
                checkCargo(false);
                break;
            case 0:
                checkCargo(true);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for a null model or an empty cargo list. Only cargos that are not yet checked
     * have their SKUs touched: when checking, each SKU not in the checked state goes through
     * isB1JudgeDone with its cargo; when unchecking, each SKU's state is set to 0.
     */
    public void checkCargo(boolean checked) {
        if (companyModel != null && !ListUtil.isEmpty(companyModel.cargoList)) {

            for (PCargoModel cargoModel : companyModel.cargoList) {
                if (!cargoModel.isChecked()) {
                    for (PSKUModel sku : cargoModel.skuModels) {
                        if (checked) {
                            if (!sku.isCheckedState()) {
                                sku.isB1JudgeDone(cargoModel);
                            }
                        } else {
                            sku.setState(0);
                        }
                    }
                }
                // Runs for every cargo, including ones skipped above, so each cargo's own state is
                // recomputed against the current tab's edit flag.
                cargoModel.checkAllSkuChecked(PurchaseMainFragment.editStateArray[companyModel.tabSource]);
            }
            // The cargo states must be settled before the company state is recomputed from them.
            companyModel.checkAllCargoChecked();
            // judgeCompany runs once now and again in the listener once PurchaseCalculator
            // finishes, so the header redraws immediately and again after the totals are
            // recalculated. The listener can capture checked because it is never reassigned.
            judgeCompany(checked);
            PurchaseCalculator.getInstance().calculateCompany(companyModel, new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    judgeCompany(checked);
                }
            });
        }
    }

    @Override
    public void refresh() {
        // In edit mode only the checked quantity is shown and the divider and price are hidden.
        // Normal mode restores priceArea and shows both quantity and price.
        if (checkBox.getVisibility() == View.VISIBLE) {
            if (PurchaseMainFragment.editStateArray[companyModel.tabSource]) {
                CheckBoxUtil.handleCheckStateEdit(checkBox, companyModel.checkedStateEdit);
                checkedQuantityDivider.setVisibility(View.GONE);
                checkedPriceText.setVisibility(View.GONE);
                checkedQuantityText.setText(companyModel.getCheckedOfferSkuQuantity());
            } else {
                CheckBoxUtil.handleCheckState(checkBox, companyModel.checkedState);
                priceArea.setVisibility(View.VISIBLE);
                checkedQuantityDivider.setVisibility(View.VISIBLE);
                checkedPriceText.setVisibility(View.VISIBLE);
                checkedQuantityText.setText(companyModel.getCheckedOfferSkuQuantity());
                checkedPriceText.setText(companyModel.getCheckedOfferSkuPrice());
            }
        }


    }

    /**
     * Picks the company-level check or uncheck judgement, then posts checkedStateEvent so that
     * holders for this company refresh.
     */
    public void judgeCompany(boolean checked) {
        if(checked) {
            companyModel.doJudgeCompanyOnCheck();
        } else {
            companyModel.doJudgeCompanyUnCheck();
        }
        EventBus.getDefault().post(checkedStateEvent);
    }



}
