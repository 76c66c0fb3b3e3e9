/*
 * Dialog that shows a customer's membership grade, their trade progress toward the next grade, and
 * a tip about upgrading. The content view is inflated lazily, and views are looked up once and
 * cached in fields. onDestroy detaches listeners and clears those fields.
 * setUpgradeCustomerPrivate fills in the grade name, the progress bar and the tip text from a
 * WNPrivateUpgrade. The views must be found before it is called. Both buttons simply dismiss the
 * dialog.
 */
package com.alibaba.wireless.winport.uikit.widget.index.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateUpgrade;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivilegeModel;
import com.alibaba.wireless.winport.uikit.dialog.WNDialog;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexGradeProgressBar;

public class WNIndexVipDialog extends WNDialog implements View.OnClickListener {
    /**
     * Inflated on first request and reused; cleared by onDestroy.
     */
    private View mContentView;

    private ImageButton mClose;
    private Button mOk;

    private WNIndexGradeProgressBar mProgressBar;

    private TextView mGradeName;//当前的等级

    private TextView mPrivateInfo;

    private TextView mUpgradeGradeName;

    public WNIndexVipDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Close and confirm both only dismiss the dialog.
        if(v == mClose || v == mOk){
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching listeners and nulling every view field drops the dialog's hold on its views;
        // the null checks in findViewAndRegisterListener let them be found again later.
        if(mClose != null){
            mClose.setOnClickListener(null);
        }
        if(mOk != null){
            mOk.setOnClickListener(null);
        }
        mContentView = null;
        mClose = null;
        mOk = null;
        mGradeName = null;
        mPrivateInfo = null;
        mUpgradeGradeName = null;
        mProgressBar = null;
    }

    @Override
    public View getContentView(){
        if(mContentView == null){
            // Inflated once per instance so repeated calls return the same view.
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wn_index_vip_layout,null);
        }
        return mContentView;
    }

    @Override
    public void findViewAndRegisterListener(){
        // Each lookup is guarded by a null check, so calling this again only refills cleared
        // fields and never registers a click listener twice.
        if(mClose == null){
            mClose = (ImageButton) findViewById(R.id.dialog_wn_home_vip_close);
            mClose.setOnClickListener(this);
        }
        if(mOk == null){
            mOk = (Button) findViewById(R.id.dialog_wn_home_vip_ok);
            mOk.setOnClickListener(this);
        }

        if(mGradeName == null){
            mGradeName = (TextView)findViewById(R.id.dialog_wn_home_vip_grade_name);
        }

        if(mPrivateInfo == null){
            mPrivateInfo = (TextView)findViewById(R.id.dialog_wn_home_vip_upgrade_private_info);
        }

        if(mUpgradeGradeName == null){
            mUpgradeGradeName = (TextView)findViewById(R.id.dialog_wn_home_vip_upgrade_grade_name);
        }

        if(mProgressBar == null){
            mProgressBar = (WNIndexGradeProgressBar)findViewById(R.id.dialog_wn_home_vip_grade_progress);
        }
    }

    /**
     * The setters below write straight into the cached view fields, so findViewAndRegisterListener
     * must have run first. A null privateUpgrade leaves the dialog unchanged, but the current
     * privilege model is dereferenced without a check.
     */
    public void setUpgradeCustomerPrivate(WNPrivateUpgrade privateUpgrade) {
        if(privateUpgrade != null){
            WNPrivilegeModel nextPrivilegeModel = privateUpgrade.getNextPrivilegeModel();
            WNPrivilegeModel currentPrivilegeModel = privateUpgrade.getCurrentPrivilegeModel();
            int gradeSettingType = privateUpgrade.getGradeCondiction();
            String showTradeType = privateUpgrade.getShowTradeType();

            // The grade name is set first, then the progress bar, then the tip text, which depends
            // on grade, setting type and auto-grade status.
            setGradeNameWithName(currentPrivilegeModel);
            int autoGradeStatus = privateUpgrade.getAutoGradeStatus();

            setTradeProgress(currentPrivilegeModel,gradeSettingType,showTradeType);
            setDiscountWithNextGrade(nextPrivilegeModel,currentPrivilegeModel,showTradeType,gradeSettingType,autoGradeStatus);

        }
    }

    /**
     * Falls back to a default name when the grade name is empty, and reuses the same name in the
     * formatted upgrade headline.
     */
    private void setGradeNameWithName(WNPrivilegeModel currentPrivilegeModel){
        String gradeName = currentPrivilegeModel.getGradeName();
        if(TextUtils.isEmpty(gradeName)){
            gradeName = getContext().getResources().getString(R.string.wn_home_default_grade_name_tip);
        }
        mGradeName.setText(gradeName);

        String upgradeTip =  getContext().getResources().getString(R.string.wn_home_upgrade_private_tip);
        mUpgradeGradeName.setText(String.format(upgradeTip,gradeName));
    }

    private void setTradeProgress(WNPrivilegeModel currentPrivilegeModel,int gradeSettingType,String showTradeType){
        // Hidden by default; shown only for grade setting type 1 with a non-empty trade type.
        mProgressBar.setVisibility(View.GONE);
        if(gradeSettingType == 1 && !TextUtils.isEmpty(showTradeType)){
            mProgressBar.setVisibility(View.VISIBLE);
            // "num" tracks the trade count, and any other non-empty type tracks trade money.
            if(TextUtils.equals("num",showTradeType)){
                int nextTradeTotalNum = (int)currentPrivilegeModel.getNextTradeTotalNum();
                // At grade 4 the bar's maximum comes from the count field instead of the
                // next-grade total.
                if(currentPrivilegeModel.getGrade() == 4){
                    nextTradeTotalNum = (int) currentPrivilegeModel.getTradeNumCount();
                }
                // Current and target values are truncated to int before they reach the bar.
                mProgressBar.setProgress((int) currentPrivilegeModel.getTradeTotalNum(), nextTradeTotalNum);
            }else{
                int nextTradeTotalMoney = (int)currentPrivilegeModel.getNextTradeTotalMoney();
                if(currentPrivilegeModel.getGrade() == 4){
                    nextTradeTotalMoney = (int) currentPrivilegeModel.getTradeMoneyCount();
                }
                // The money branch mirrors the count branch, using money totals and, at grade 4,
                // getTradeMoneyCount as the maximum.
                mProgressBar.setProgress((int) currentPrivilegeModel.getTradeTotalMoney(), nextTradeTotalMoney);
            }
        }
    }

    /**
     * Joins three formatted resource strings: the remaining amount, the next grade's name, and
     * that grade's minimum discount tip.
     */
    private String getStringWithFormat(WNPrivilegeModel nextPrivilegeModel,String nextGradeName,String result){
        String please = getContext().getResources().getString(R.string.wn_home_again_add_tip);
        String next_grade_tip = getContext().getResources().getString(R.string.wn_home_next_grade_tip);
        String next_discount_tip = getContext().getResources().getString(R.string.wn_home_grade_upgrade_discount_tip);

        return String.format(please,result) + String.format(next_grade_tip,nextGradeName) + String.format(next_discount_tip,nextPrivilegeModel.getMinDiscountTip());
    }

    private void displayNextGradeDiscount(WNPrivilegeModel nextPrivilegeModel,WNPrivilegeModel currentPrivilegeModel,String showTradeType){
        String nextGradeName = currentPrivilegeModel.getNextGradeName();
        // Uses the same default name fallback as setGradeNameWithName.
        if(TextUtils.isEmpty(nextGradeName)){
            nextGradeName = getContext().getResources().getString(R.string.wn_home_default_grade_name_tip);
        }

        String result;
        boolean canUpgrade = false; //能不能升级
        if(TextUtils.equals("num",showTradeType)){

            // An upgrade is possible only while the next-grade threshold is strictly above the
            // current total; an equal or lower value shows the generic tip instead.
            if(currentPrivilegeModel.getNextTradeTotalNum() > currentPrivilegeModel.getTradeTotalNum()){
                canUpgrade = true;
            }

            // Example: a next total of 10 and a current total of 7 give 3 followed by the count
            // unit.
            result = currentPrivilegeModel.getNextTradeTotalNum() - currentPrivilegeModel.getTradeTotalNum() + "笔";
        }else{
            if(currentPrivilegeModel.getNextTradeTotalMoney() > currentPrivilegeModel.getTradeTotalMoney() ){
                canUpgrade = true;
            }

            // The money difference gets the currency unit appended in the same way.
            result = currentPrivilegeModel.getNextTradeTotalMoney() - currentPrivilegeModel.getTradeTotalMoney() + "元" ;
        }

        String tip;
        if(!canUpgrade){
            tip = getContext().getResources().getString(R.string.wn_home_upgrade_please_tip);//还是不能升级，请达成条件
        }else{
            tip = getStringWithFormat(nextPrivilegeModel,nextGradeName,result);
        }
        mPrivateInfo.setText(tip);
    }

    private void setDiscountWithNextGrade(WNPrivilegeModel nextPrivilegeModel,WNPrivilegeModel currentPrivilegeModel,String showTradeType,int gradeSettingType,int autoGradeStatus){
        // Grade 4 takes precedence and shows the top-grade text with the current minimum discount.
        // Next-grade details appear only when the grade setting type and auto-grade status are
        // both 1; otherwise the generic tip is shown.
        if(currentPrivilegeModel.getGrade() == 4){
            String top_grade_tip =  getContext().getResources().getString(R.string.wn_home_top_grade_tip);
            mPrivateInfo.setText(String.format(top_grade_tip,currentPrivilegeModel.getMinDiscountTip()));
        }else if(gradeSettingType == 1 && autoGradeStatus == 1) {
            displayNextGradeDiscount(nextPrivilegeModel, currentPrivilegeModel, showTradeType);
        }else{
            mPrivateInfo.setText(R.string.wn_home_upgrade_please_tip);
        }
    }
}
