/*
 * Shows the brand-hall coupon strip: createView inflates the layout and keeps references to the
 * tag row and action text, and onDataChange fills them from the ChtCouponVM. Tapping anywhere on
 * the strip logs a click and opens GetCouponActivity with the serialized coupon info. createView
 * must run before onDataChange, since the latter uses the stored views.
 */
package com.alibaba.wireless.cht.component.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.cht.widget.AutoSizeTagView;
import com.alibaba.wireless.cht.widget.ChtTagBuilder;
import com.alibaba.wireless.detail.activity.GetCouponActivity;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;

/**
 *
 * 品牌馆优惠券
 */
public class ChtCouponComponent extends RocUIComponent<ChtCouponVM> {

    private View mContianer;
    private AutoSizeTagView mTagView;
    private TextView mCouponAction;

    public ChtCouponComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ChtCouponVM> getTransferClass() {
        return ChtCouponVM.class;
    }

    @Override
    protected View createView() {
        // Inflated without a parent; the returned root also serves as the click target.
        mContianer = LayoutInflater.from(mContext).inflate(R.layout.cbu_cht_detail_coupon_layout, null);
        mTagView = (AutoSizeTagView) mContianer.findViewById(R.id.auto_size_view);
        mCouponAction = (TextView) mContianer.findViewById(R.id.coupon_action);
        return mContianer;
    }


    @Override
    protected void onDataChange() {
        super.onDataChange();
        mTagView.setTags(1, DisplayUtil.dipToPixel(6), 0, mData.tags, new ChtTagBuilder());
        mCouponAction.setText(mData.action);
        // The listener is replaced on every data change and reads mData when tapped, so it sends
        // the newest couponParam.
        mContianer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataTrack.getInstance().viewClick("", "discount_cht", OfferConstants.args);
                Intent intent = new Intent(mContext, GetCouponActivity.class);
                intent.putExtra("coupon_data_key", mData.couponParam);
                // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
