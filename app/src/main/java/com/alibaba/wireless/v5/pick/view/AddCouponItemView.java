/*
 * Lets the user attach at most one coupon to a pick item. Tapping the arrow opens
 * PickCouponActivity once the user is logged in. The chosen CouponModel comes back through
 * onActivityResult_2, is kept in mCoupon, and updateCouponInfo expands the row and fills the
 * coupon fields. The delete icon clears mCoupon and the cached result and collapses the row.
 * getResult reads mCoupon to report the selection as a CouponResult whose single id joins the
 * coupon id and type.
 */
package com.alibaba.wireless.v5.pick.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.v5.pick.card.PickCouponActivity;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;

public class AddCouponItemView extends BaseItemView {

    /**
     * Request code matched in onActivityResult_2; any other code is handed to the base class, so
     * it has to differ from the offer view's 0x1000.
     */
    private static final int REQ_COUPON = 0x2000;

    /**
     * The one selected coupon, or null for none; it decides canOpen and whether getResult marks a
     * result.
     */
    private CouponModel mCoupon;

    private ViewGroup mViewRoot;

    private TextView mCouponType;
    private TextView mValidTime;
    private TextView mCouponName;
    private TextView mPriceUnit;

    private View mDelete;

    private Result mResult;

    public AddCouponItemView(Context context) {
        super(context);
    }

    public AddCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setIcon(R.drawable.feed_header_add_offer);
        setTitle("添加优惠券");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);

        // View type 4 is copied into the Result from getResult as its type tag.
        setViewType(4);

        mViewRoot = (ViewGroup) addChild(R.layout.pick_add_coupon_item);

        mCouponType = (TextView) mViewRoot.findViewById(R.id.title);
        mValidTime = (TextView) mViewRoot.findViewById(R.id.valid_time);
        mCouponName = (TextView) mViewRoot.findViewById(R.id.price);
        mDelete = mViewRoot.findViewById(R.id.img_del);
        mPriceUnit = (TextView) mViewRoot.findViewById(R.id.price_unit);

        // The view itself handles delete clicks; onClick tells them apart by comparing against
        // mDelete.
        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
    }

    @Override
    protected boolean canOpen() {
        return mCoupon != null;
    }

    @Override
    protected void onArrowClick() {
        super.onArrowClick();
        AliMemberService service = AliMemberHelper.getService();
        // Without login the picker is not opened: login(true) is called, and nothing here resumes
        // the picker afterwards, so the user has to tap the arrow again.
        if (service.isLogin()) {
            startPickCouponActivity();
        } else {
            service.login(true);
        }
    }

    private void startPickCouponActivity() {
        Intent intent = new Intent(getContext(), PickCouponActivity.class);
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, REQ_COUPON);
    }

    /**
     * Derives the price text from the coupon name: "￥20" gives "20", a name starting with "包邮"
     * gives "包邮", and a null coupon, an empty name or any other name gives the placeholder "-/-".
     */
    private String getCouponPrice(CouponModel coupon) {
        String price = "-/-";
        if (coupon == null || TextUtils.isEmpty(coupon.getCouponName())) {
            return price;
        }

        if (coupon.getCouponName().startsWith("￥")) {
            price = coupon.getCouponName().substring(1);
        } else if (coupon.getCouponName().startsWith("包邮")) {
            price = "包邮";
        }

        return price;
    }

    /**
     * Strips a leading "有效期" label so only the period remains, e.g. "有效期7天" becomes "7天"; null or
     * empty input gives "", and text without the label passes through unchanged.
     */
    private String getValidTime(CouponModel coupon) {
        String valid = "";
        if (coupon == null || TextUtils.isEmpty(coupon.getValidTime())) {
            return valid;
        }
        String filter = "有效期";

        valid = coupon.getValidTime();

        if (valid.startsWith(filter)) {
            valid = valid.substring(filter.length());
        }

        return valid;
    }

    private void updateCouponInfo(CouponModel coupon) {
        if (coupon != null) {
            expand();
            mCouponType.setText(coupon.getCouponType());
            mValidTime.setText(getValidTime(coupon));
            mCouponName.setText(getCouponPrice(coupon));
            // Type 8 hides the price unit with INVISIBLE, so it keeps its space and the layout
            // does not shift; every other type shows it.
            if (coupon.getType() == 8) {
                mPriceUnit.setVisibility(View.INVISIBLE);
            } else {
                mPriceUnit.setVisibility(View.VISIBLE);
            }
            setDesc("已添加");
        } else {
            // Null resets the row: the price field shows "-/-" from getCouponPrice(null), and the
            // description goes back to the one-coupon hint.
            close();
            mCouponType.setText("");
            mValidTime.setText("");
            mCouponName.setText(getCouponPrice(coupon));
            setDesc("最多添加一个");
            setArrow(R.drawable.feed_arrow_right);
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        boolean ret = true;
        // Only REQ_COUPON is handled here, and it always returns true. The coupon is read from the
        // "couponModel" extra and resultCode is not checked, so a missing intent or extra leaves
        // the current coupon unchanged.
        if (requestCode == REQ_COUPON) {
            if (data != null) {
                CouponModel coupon = (CouponModel) data.getSerializableExtra("couponModel");
                if (coupon != null) {
                    mCoupon = coupon;
                    updateCouponInfo(mCoupon);
                }
            }
        } else {
            ret = super.onActivityResult_2(requestCode, resultCode, data);
        }
        return ret;
    }

    @Override
    public Result getResult() {
        // The result object is cached and reset on each call, so callers get the same instance
        // reflecting the current selection; with no coupon it holds only the type.
        if (mResult == null) {
            mResult = new CouponResult();
        }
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
        super.onClick(v);

        if (v == mDelete) {
            mCoupon = null;
            // Dropping the cached result makes the next getResult build a fresh CouponResult.
            mResult = null;
            updateCouponInfo(null);
        }
    }

    public static class CouponResult extends BaseItemView.Result {
        public void addCouponId(CouponModel model) {
            addId(makeId(model));
        }

        /**
         * The id is the coupon id, "|", then the type, e.g. id 123 with type 8 gives "123|8"; a
         * null model gives "".
         */
        private String makeId(CouponModel model) {
            if (model == null) {
                return "";
            }
            return model.getCouponId() + "|" + model.getType();
        }
    }
}
