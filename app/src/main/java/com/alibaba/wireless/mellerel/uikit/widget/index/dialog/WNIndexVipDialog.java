/*
 * Fills a dialog that shows a customer's current grade, a trade progress bar and a tip about the
 * next grade, all taken from a WNPrivateUpgrade. The content view is inflated once and cached.
 * findViewAndRegisterListener binds the views and the two dismiss buttons.
 * setUpgradeCustomerPrivate then writes the grade name, the progress bar and the privilege tip, in
 * that order, from the current and next privilege models. A current grade of 4 gets the top-grade
 * handling throughout, and onDestroy unhooks the listeners and drops every view reference, so the
 * views must be bound again before reuse.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateUpgrade;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivilegeModel;
import com.alibaba.wireless.mellerel.uikit.dialog.WNDialog;
import com.alibaba.wireless.mellerel.uikit.widget.index.WNIndexGradeProgressBar;

public class WNIndexVipDialog extends WNDialog implements View.OnClickListener {

    private ImageButton mClose;

    private Button mOk;

    private TextView mGradeName;
    private TextView mPrivateInfo;
    private TextView mUpgradeGradeName;

    private WNIndexGradeProgressBar mProgressBar;

    /**
     * Cached inflated layout; null until getContentView first runs, and null again after
     * onDestroy.
     */
    private View mContentView;

    /**
     * Falls back to the default grade-name string when the model has none, and reuses that
     * resolved name inside the upgrade tip format, so both text views show the same name.
     */
    private void setGradeNameWithName(WNPrivilegeModel currentModel) {
        String gradeName = currentModel.getGradeName();
        if (TextUtils.isEmpty(gradeName)) {
            gradeName = getContext().getResources().getString(R.string.wn_home_default_grade_name_tip);
        }

        mGradeName.setText(gradeName);

        String upgradeTip = getContext().getResources().getString(R.string.wn_home_upgrade_private_tip);
        mUpgradeGradeName.setText(String.format(upgradeTip, gradeName));
    }

    private void setTradeProgress(WNPrivilegeModel currentModel, int grade, String customType) {

        // Hidden first so that every early return leaves the bar hidden; it is shown only when the
        // grade condition is 1 and a trade type is given.
        mProgressBar.setVisibility(View.GONE);
        if (grade != 1 || TextUtils.isEmpty(customType)) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);

        int currentProgress;
        int totalProgress;

        // Any type other than "num" takes the money branch, unknown values included. Example:
        // "num" with a trade total of 3 and a next total of 10 gives progress 3 of 10.
        if (TextUtils.equals("num", customType)) {
            // Values are narrowed to int before they reach the bar.
            currentProgress = (int) currentModel.getTradeTotalNum();
            totalProgress = (int) currentModel.getNextTradeTotalNum();
            // At grade 4 the total comes from getTradeNumCount instead of the next-grade
            // threshold.
            if (currentModel.getGrade() == 4) {
                //顶级达到累计购买笔数
                totalProgress = (int) currentModel.getTradeNumCount();
            }
        } else {
            currentProgress = (int) currentModel.getTradeTotalMoney();
            totalProgress = (int) currentModel.getNextTradeTotalMoney();
            if (currentModel.getGrade() == 4) {
                //顶级达到累计购买金额
                totalProgress = (int) currentModel.getTradeMoneyCount();
            }
        }

        mProgressBar.setProgress(currentProgress, totalProgress);
    }

    private void setDiscountWithNextGrade(WNPrivilegeModel nextModel, WNPrivilegeModel currentModel,
                                          String shopType, int grade, int autoStatus) {

        // The top-grade check runs first, so grade 4 shows the top-grade tip even when the grade
        // condition or auto status is not 1.
        if (currentModel.getGrade() == 4) {
            String topGradeTip = getContext().getResources().getString(R.string.wn_home_top_grade_tip);
            mPrivateInfo.setText(String.format(topGradeTip, currentModel.getMinDiscountTip()));
            return;
        }

        // If either value differs from 1, the generic upgrade prompt is shown without any amounts.
        if (grade != 1 || autoStatus != 1) {
            mPrivateInfo.setText(R.string.wn_home_upgrade_please_tip);
            return;
        }

        displayNextGradeDiscount(nextModel, currentModel, shopType);
    }

    private void displayNextGradeDiscount(WNPrivilegeModel nextModel,
                                          WNPrivilegeModel currentModel,
                                          String shopType) {
        // Uses the same default name as the current grade when the next name is empty.
        String nextGradeName = currentModel.getNextGradeName();
        if (TextUtils.isEmpty(nextGradeName)) {
            nextGradeName = getContext().getResources().getString(R.string.wn_home_default_grade_name_tip);
        }

        String plusString;
        boolean shouldShowPrivile = false;
        // The gap is shown only when the next threshold is strictly above the current total.
        // Example: next 10 and current 3 give a gap of 7 with the 笔 suffix, while equal or lower
        // values fall back to the generic prompt.
        if (TextUtils.equals("num", shopType)) {
            if (currentModel.getNextTradeTotalNum() > currentModel.getTradeTotalNum()) {
                shouldShowPrivile = true;
            }
            plusString = "" + (currentModel.getNextTradeTotalNum() - currentModel.getTradeTotalNum()) + "笔";
        } else {
            if (currentModel.getNextTradeTotalMoney() > currentModel.getTradeTotalMoney()) {
                shouldShowPrivile = true;
            }
            plusString = "" + (currentModel.getNextTradeTotalMoney() - currentModel.getTradeTotalMoney()) + "元";
        }

        String privilegeTipString;
        if (!shouldShowPrivile) {
            privilegeTipString = getContext().getResources().getString(R.string.wn_home_upgrade_please_tip);
        } else {
            privilegeTipString = getStringWithFormat(nextModel, nextGradeName, plusString);
        }

        mPrivateInfo.setText(privilegeTipString);
    }

    /**
     * Builds the tip from three formatted pieces joined in this order: the amount still to add,
     * the next grade name and the next model's minimum discount.
     */
    private String getStringWithFormat(WNPrivilegeModel nextModel, String nextGradeName, String plusStr) {
        String plusString = getContext().getResources().getString(R.string.wn_home_again_add_tip);

        String nextGradeTip = getContext().getResources().getString(R.string.wn_home_next_grade_tip);
        String discountTip = getContext().getResources().getString(R.string.wn_home_grade_upgrade_discount_tip);

        String nextGradeStr = String.format(nextGradeTip, nextGradeName);
        String discountStr = String.format(discountTip, nextModel.getMinDiscountTip());
        plusString = String.format(plusString, plusStr);
        return plusString + nextGradeStr + discountStr;
    }


    /**
     * Each lookup runs only while its field is null, so repeated calls neither search again nor
     * register listeners twice. It must run before setUpgradeCustomerPrivate, which writes to
     * these views.
     */
    @Override
    public void findViewAndRegisterListener() {
        if (mClose == null) {
            mClose = (ImageButton) findViewById(R.id.dialog_wn_home_vip_close);
            mClose.setOnClickListener(this);
        }

        if (mOk == null) {
            mOk = (Button) findViewById(R.id.dialog_wn_home_vip_ok);
            mOk.setOnClickListener(this);
        }

        if (mGradeName == null) {
            mGradeName = (TextView) findViewById(R.id.dialog_wn_home_vip_grade_name);
        }

        if (mPrivateInfo == null) {
            mPrivateInfo = (TextView) findViewById(R.id.dialog_wn_home_vip_upgrade_private_info);
        }

        if (mUpgradeGradeName == null) {
            mUpgradeGradeName = (TextView) findViewById(R.id.dialog_wn_home_vip_upgrade_grade_name);
        }

        if (mProgressBar == null) {
            mProgressBar = (WNIndexGradeProgressBar) findViewById(R.id.dialog_wn_home_vip_grade_progress);
        }
    }

    @Override
    public View getContentView() {
        // Inflated without a parent, so the root's XML layout params are not applied; later calls
        // return the same view.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wn_index_vip_layout, null);
        }
        return mContentView;
    }

    public WNIndexVipDialog(Context context) {
        super(context);
    }

    /**
     * A null argument leaves the previous content in place.
     */
    public void setUpgradeCustomerPrivate(WNPrivateUpgrade customerPrivate) {
        if (customerPrivate == null) {
            return;
        }

        WNPrivilegeModel nextModel = customerPrivate.getNextPrivilegeModel();
        WNPrivilegeModel currentModel = customerPrivate.getCurrentPrivilegeModel();
        int grade = customerPrivate.getGradeCondiction();
        String shopType = customerPrivate.getShowTradeType();

        setGradeNameWithName(currentModel);
        int autoStatus = customerPrivate.getAutoGradeStatus();
        setTradeProgress(currentModel, grade, shopType);
        setDiscountWithNextGrade(nextModel, currentModel, shopType, grade, autoStatus);
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss, and only these two views register this listener.
        if (v == mClose || v == mOk) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover onDestroy running before the views were bound.
        if (mClose != null) {
            mClose.setOnClickListener(null);
        }

        if (mOk != null) {
            mOk.setOnClickListener(null);
        }

        // Clearing mContentView makes the next getContentView call inflate a fresh layout.
        mContentView = null;
        mClose = null;
        mOk = null;
        mGradeName = null;
        mPrivateInfo = null;
        mUpgradeGradeName = null;
        mProgressBar = null;
    }
}
