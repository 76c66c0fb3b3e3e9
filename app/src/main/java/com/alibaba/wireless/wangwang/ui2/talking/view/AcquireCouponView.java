/*
 * Shows one coupon as a RelativeLayout that inflates the coupon layout into itself, caches its
 * five text views and fills four of them from a CouponInfoModel. Callers store a model with
 * setCouponInfoModel and then call bindDatas, which reads only that stored model and does nothing
 * until one has been set. Clicks reach the caller through setOnAcauireCouponListener, which
 * attaches the listener to the acquire text view. Both constructors inflate the layout before
 * looking up views, because the lookups search this view's own children.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;

public class AcquireCouponView extends WWBaseView{
    /**
     * Checked at the top of every method: when InstrumentAPI.support accepts it for that method's
     * key, the call and its arguments go to surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private TextView tv_coupon_name;
    private TextView tv_coupon_condition;
    private TextView tv_coupon_type_name;
    private TextView tv_coupon_avalibleTime;
    private TextView tv_acquire_coupon_info;
    private CouponInfoModel couponInfoModel;
    private Context mContext;
    private View.OnClickListener acquireClickListener;

    public AcquireCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews, since findViewById searches this view's
        // children and would otherwise return null for every field.
        setContentView(R.layout.coupon_layout);
        mContext = context;
        initViews();
    }

    public AcquireCouponView(Context context) {
        super(context);
        setContentView(R.layout.coupon_layout);
        mContext = context;
        //TODO initViews必须在最后执行， 是findViewById的根结点
        initViews();
    }

    private void initViews(){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        // These casts assume each id in the layout is a TextView; a different view type would
        // throw ClassCastException here.
        tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
        tv_coupon_condition = (TextView) findViewById(R.id.tv_coupon_condition);
        tv_coupon_type_name = (TextView) findViewById(R.id.tv_coupon_type_name);
        tv_coupon_avalibleTime = (TextView) findViewById(R.id.tv_coupon_avalibleTime);
        tv_acquire_coupon_info = (TextView) findViewById(R.id.tv_acquire_coupon_info);
    }

    /**
     * Copies the stored model's four strings into their views. TextUtils.isEmpty is true for null
     * and for "", so such a value leaves that view's current text in place, and rebinding with a
     * sparser model keeps the older text.
     */
    public void bindDatas() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        if (null != couponInfoModel) {
            String avalibleTime = couponInfoModel.getAvalibleTime();
            String condition = couponInfoModel.getCondition();
            String couponName = couponInfoModel.getCouponName();
            String couponTypeName = couponInfoModel.getCouponTypeName();

            if (!TextUtils.isEmpty(avalibleTime)) {
                tv_coupon_avalibleTime.setText(avalibleTime);
            }

            if (!TextUtils.isEmpty(couponName)) {
                tv_coupon_name.setText(couponName);
            }

            if (!TextUtils.isEmpty(condition)) {
                tv_coupon_condition.setText(condition);
            }

            if (!TextUtils.isEmpty(couponTypeName)) {
                tv_coupon_type_name.setText(couponTypeName);
            }

        }
    }

    /**
     * A null argument is ignored and the previous model stays; nothing is redrawn here, so
     * bindDatas must follow.
     */
    public void setCouponInfoModel(CouponInfoModel couponInfoModel) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,couponInfoModel});
            return;
        }
        if (null != couponInfoModel) {
            this.couponInfoModel = couponInfoModel;
        }
    }

    /**
     * Null is ignored, so passing null never clears a listener set earlier. This relies on
     * initViews having found the acquire view, which both constructors ensure.
     */
    public void setOnAcauireCouponListener(View.OnClickListener listener) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,listener});
            return;
        }
        if (listener != null) {
            tv_acquire_coupon_info.setOnClickListener(listener);
        }
    }



}
