/*
 * Form row that lets a logged-in user attach at most one coupon: tapping the arrow opens
 * PickCouponActivity, the chosen CouponModel comes back through onActivityResult_2, and the row
 * expands to show its type, validity and price. mCoupon holds the selection; getResult turns it
 * into a Result tagged with view type 4 and an id of the form couponId|type, and the delete button
 * clears it and collapses the row. Each method first offers the call to the ISurgeon hook and runs
 * its own body only when that is declined.
 */
package com.alibaba.wireless.pick.publish.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.publish.card.PickCouponActivity;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;

public class AddCouponItemView extends BaseItemView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 1 << 13 = 8192, distinct from the offer row's 4096, so onActivityResult_2 can tell which row
     * a returning result belongs to.
     */
    private static final int REQ_COUPON = 1 << 13;

    public AddCouponItemView(Context context) {
        super(context);
    }

    public AddCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewGroup mViewRoot;
    private TextView mCouponType;
    private TextView mValidTime;
    private TextView mCouponName;
    private View mDelete;
    private TextView mPriceUnit;

    /**
     * Result object reused across getResult calls; set back to null on delete so the next call
     * builds a fresh one.
     */
    private Result mResult;

    private CouponModel mCoupon;

    @Override
    protected void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onCreate();
        setIcon(R.drawable.feed_header_add_offer);
        setTitle("添加优惠券");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);
        setViewType(4);

        // The coupon detail layout is added under the base row and the views below are looked up
        // inside it, so this must run before updateCouponInfo touches them.
        mViewRoot = (ViewGroup) addChild(R.layout.pick_add_coupon_item);
        mCouponType = (TextView) mViewRoot.findViewById(R.id.title);
        mValidTime = (TextView) mViewRoot.findViewById(R.id.valid_time);
        mCouponName = (TextView) mViewRoot.findViewById(R.id.price);
        mDelete = mViewRoot.findViewById(R.id.img_del);
        mPriceUnit = (TextView) mViewRoot.findViewById(R.id.price_unit);

        // Delete clicks arrive in this view's onClick, which tells them apart by comparing the
        // clicked view with mDelete.
        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestory();
    }

    @Override
    protected boolean canOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // True only while a coupon is selected.
        return mCoupon != null;
    }

    @Override
    protected void onArrowClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onArrowClick();
        AliMemberService aliMemberService = AliMemberHelper.getService();
        // The picker opens only for a logged-in user; otherwise a login is started and no picker
        // opens on this tap.
        if (aliMemberService.isLogin()){
            startPickCouponActivity();
        }else {
            aliMemberService.login(true);
        }
    }

    private void startPickCouponActivity(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        Intent intent = new Intent(getContext(), PickCouponActivity.class);
        // Restricting the intent to this app's package keeps it from resolving to another app's
        // activity.
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, REQ_COUPON);
    }

    private String getCouponPrice(CouponModel model){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, model});
        }
        // Examples: "￥5" gives "5" with the currency sign dropped, a name starting with "包邮" gives
        // just "包邮", and a null model, an empty name or any other name gives "-/-".
        if (model != null && !TextUtils.isEmpty(model.getCouponName())){
            if (model.getCouponName().startsWith("￥")){
                return model.getCouponName().substring(1);
            }else if (model.getCouponName().startsWith("包邮")){
                return "包邮";
            }
        }
        return "-/-";
    }

    private String getValidTime(CouponModel model){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this, model});
        }
        if (model != null && !TextUtils.isEmpty(model.getValidTime())){
            // Drops the three-character "有效期" prefix, e.g. "有效期7天" becomes "7天"; other non-empty
            // text is returned unchanged, and a null model or empty text gives "".
            if (model.getValidTime().startsWith("有效期")){
                return model.getValidTime().substring(3);
            }
            return model.getValidTime();
        }
        return "";
    }

    private void updateCouponInfo(CouponModel couponModel){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, couponModel});
            return;
        }
        if (couponModel != null){
            expand();

            //设置优惠券数据
            mCouponType.setText(couponModel.getCouponType());
            mValidTime.setText(getValidTime(couponModel));
            mCouponName.setText(getCouponPrice(couponModel));
            // Type 8 hides the price unit; INVISIBLE keeps its space so the rest of the row does
            // not shift.
            if (couponModel.getType() == 8){
                mPriceUnit.setVisibility(INVISIBLE);
            }else {
                mPriceUnit.setVisibility(VISIBLE);
            }

            setDesc("已添加");
        }else {
            // Empty state: the row collapses, the texts are cleared, the price falls back to "-/-"
            // through getCouponPrice(null), and the desc and arrow return to the not-added look.
            close();

            mCouponType.setText("");
            mValidTime.setText("");
            mCouponName.setText(getCouponPrice(couponModel));

            setDesc("最多添加一个");
            setArrow(R.drawable.feed_arrow_right);
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, requestCode, resultCode, data});
        }
        // The result code is not checked: any return carrying a non-null couponModel extra
        // replaces the current coupon, one without it leaves the coupon as is, and the request is
        // reported as handled by returning true either way.
        if (requestCode == REQ_COUPON){
            CouponModel couponModel;
            if (data != null){
                couponModel = (CouponModel) data.getSerializableExtra("couponModel");
                if (couponModel != null){
                    // Stored before updateCouponInfo so canOpen and getResult see the new coupon.
                    mCoupon = couponModel;
                    updateCouponInfo(couponModel);
                }
            }

            return true;
        }
        return super.onActivityResult_2(requestCode, resultCode, data);
    }

    @Override
    public Result getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Result) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        if (mResult == null) {
            mResult = new CouponResult();
        }
        // The cast below holds because mResult is only ever assigned a CouponResult here or set to
        // null on delete.
        mResult.reset();
        mResult.setType(getViewType());
        if (mCoupon != null) {
            mResult.setResult(true);
            ((CouponResult) mResult).addCouponId(mCoupon);
        }
        return mResult;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, v});
            return;
        }
        super.onClick(v);
        // Delete clears both the coupon and the cached result, then resets the row to its empty
        // state.
        if (v == mDelete) {
            mCoupon = null;
            mResult = null;
            updateCouponInfo(null);
        }
    }

    /**
     * Result whose ids encode a coupon as couponId|type.
     */
    public static class CouponResult extends Result {
        private static transient ISurgeon $surgeonFlag;

        public void addCouponId(CouponModel model) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, model});
                return;
            }
            addId(makeId(model));
        }

        private String makeId(CouponModel model) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this, model});
            }
            if (model == null) {
                return "";
            }
            // E.g. coupon id 123 with type 8 yields "123|8"; a null model yields "".
            return model.getCouponId() + "|" + model.getType();
        }
    }


}
