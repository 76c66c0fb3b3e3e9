/*
 * Activity with no enter or exit animation that shows a coupon or promotion list in a popup board
 * and closes itself when the popup is dismissed. onCreate reads a CouponModel and an optional tag
 * from the intent and finishes at once if the model is missing. The board's rows come from
 * PromotionAdapter, which picks one of two row layouts from the model's display type. For
 * claimable coupons, the adapter sends a claim through CouponBO and toasts the result. A tag, if
 * given, replaces the page name reported by getSimpleActivityName.
 */
package com.alibaba.wireless.v5.detail.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.netdata.CouponBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;

import java.util.List;

public class GetCouponActivity extends AlibabaBaseLibActivity {

    /**
     * Intent extra holding an optional page name that getSimpleActivityName reports instead of the
     * default.
     */
    public static final String KEY_TAG = "tag";
    /**
     * Intent extra holding the Serializable CouponModel; it is required, or the activity finishes
     * in onCreate.
     */
    public static final String KEY_MODEL = "key_coupon_model";
    private CouponModel mCouponModel;

    private String mTAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the enter animation; finish does the same for the exit, so only the popup's
        // own appearance is seen.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        if (!handleIntent()) {
            // Without a model there is nothing to list, so the activity closes before any popup is
            // built.
            finish();
        } else {
            // The second argument is the board's button label, a Chinese word meaning close.
            showPopupViewInternal(mCouponModel.getDisplayTitle(), "关闭", new PromotionAdapter(mActivity,mCouponModel));
        }
    }

    /**
     * Returns true only when the intent carries a CouponModel; the tag is read either way and may
     * be null.
     */
    private boolean handleIntent() {
        mCouponModel = (CouponModel) getIntent().getSerializableExtra(KEY_MODEL);

        mTAG = getIntent().getStringExtra(KEY_TAG);
        return mCouponModel != null;
    }

    @Override
    public String getSimpleActivityName() {
        String ret = null;
        if (!TextUtils.isEmpty(mTAG)) {
            if (mTAG.toLowerCase().endsWith("activity")) {
                // 8 is the length of "activity".
                mTAG = mTAG.substring(0, mTAG.length() - 8);
            }
            ret = mTAG;
        } else {
            ret = super.getSimpleActivityName();
        }
        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation is replaced by the empty one.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    private PopUpView mPopupView;
    private PopUpBoard mPopupBoard;
    /**
     * The board and popup are created only on the first call and reused after that. Title, button
     * and adapter are set again on every call. The button only asks the popup to hide through
     * unShow; the dismiss listener is what finishes the activity.
     */
    private void showPopupViewInternal(String title, String close, BaseAdapter adapter) {

        if (mPopupBoard == null) {
            mPopupBoard = new PopUpBoard(mActivity);
        }

        if (mPopupView == null) {
            mPopupView = new PopUpView(mActivity);
            // Finishing on dismiss ends the activity once the popup goes away, rather than leaving
            // an activity with nothing on screen.
            mPopupView.setOnDismissListener(new PopUpView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mActivity.finish();
                }
            });
            // The board is added to the popup only when the popup is created, so it is never added
            // twice.
            mPopupView.addContentView(mPopupBoard);
        }

        mPopupBoard.setTitle(title);

        mPopupBoard.setButtonText(close);
        mPopupBoard.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupView.unShow();
            }
        });
        mPopupBoard.setAdapter(adapter);

        // Attach only once; Android throws if a view that already has a parent is added again.
        if (mPopupView.getParent() == null) {
            mPopupView.addToActivity(mActivity);
        }
        mPopupView.show();
    }

    /**
     * Rows come from the model's display info list, and a null model or list gives zero rows.
     * Every row in one adapter uses the same layout, chosen by getDisType, so a recycled view
     * always has the holder type that bindData expects.
     */
    private static class PromotionAdapter extends BaseAdapter {
        private List<CouponDisplayInfo> mData;
        private Context mCtx;
        private CouponModel mModel;
        private CouponBO mCouponBO;
        PromotionAdapter(Context ctx, CouponModel model) {
            this.mCtx = ctx;
            this.mModel = model;
            if (mModel != null) {
                this.mData = model.getDisplayInfo();
            }
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private String getDisType() {
            // Defaults to the plain text layout when the model gives no type or an unknown one.
            return "proApply".equals(mModel.getDisType()) ? "proApply" : "proText";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getView is only called for positions below getCount, which is zero when mData is
            // null, so mData is non-null here.
            CouponDisplayInfo model = mData.get(position);
            ViewHolder holder;
            // A new row is inflated and its click handler bound once; a recycled row reuses the
            // holder stored in its tag and only has its data rebound.
            if (convertView == null) {
                holder = generateView(getDisType());
                bindEvent(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindData(holder, model);
            return holder.root;
        }

        private void bindData(ViewHolder holder, CouponDisplayInfo info) {
            // Keeping the current item on the holder lets the claim listener, bound only once, act
            // on whichever item the row shows now.
            holder.data = info;
            if ("proText".equals(holder.disType)) {
                holder.title.setText(info.getDesc());
                // The date range shows only when both start and end are non-empty; start "A" and
                // end "B" are shown as "(A - B)".
                if (!TextUtils.isEmpty(info.getStartTime()) && !TextUtils.isEmpty(info.getEndTime())) {
                    holder.couponCondition.setVisibility(View.VISIBLE);
                    holder.couponCondition.setText("(" + info.getStartTime() + " - " + info.getEndTime() + ")");
                } else {
                    holder.couponCondition.setVisibility(View.GONE);
                }
            } else if ("proApply".equals(holder.disType)) {
                holder.couponBg.setBackgroundResource(getBgResId(info.getType()));
                holder.couponMoney.setText(info.getCouponName());
                holder.couponDesc.setText(info.getCouponDesc());
                holder.title.setText(info.getCouponType());
                holder.couponTime.setText(info.getValidTime());
                holder.couponCondition.setText(info.getCondition());
                // The two labels are Chinese for already claimed and claim now.
                if (info.isApplyStatus()) {
                    holder.couponAction.setText("已领取");
                } else {
                    holder.couponAction.setText("立即领取");
                }
            }
        }

        /**
         * Types 1 and 8 get their own backgrounds; any other type, including 0, uses bg_coupon_0.
         */
        private int getBgResId(int type) {
            switch (type) {
                case 1:
                    return R.drawable.bg_coupon_1;
                case 8:
                    return R.drawable.bg_coupon_8;
                default:
                    return R.drawable.bg_coupon_0;
            }
        }

        private void bindEvent(final ViewHolder holder) {
            // Only the coupon layout has an action button, so text rows get no listener.
            if ("proApply".equals(holder.disType)) {
                holder.couponAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCoupon((CouponDisplayInfo) holder.data);
                    }
                });
            }
        }

        private void getCoupon(CouponDisplayInfo info) {
            // Logged before the request, so the click is counted whether or not the claim
            // succeeds.
            UTLog.pageButtonClick("cartGetCoupon");
            // One CouponBO is created on the first claim and reused by later claims from this
            // adapter.
            if (mCouponBO == null) {
                mCouponBO = new CouponBO();
            }
            mCouponBO.getCoupon(info.getUserId(), info.getCouponId(), info.getType(), new CouponBO.GetCouponListener() {
                @Override
                public void onSuccess(long couponId) {
                    // The success toast is Chinese for claimed successfully.
                    Toast.makeText(mCtx, "领取成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(long couponId, String message, String code) {
                    // The failure text is Chinese for claim failed, with the server message
                    // appended when present: message "X" gives "领取失败, X".
                    String msg = "领取失败";
                    if (!TextUtils.isEmpty(message)) {
                        msg += ", ";
                        msg += message;
                    }
                    Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Returns null for any other type. getDisType returns only these two, so getView always
         * gets a holder.
         */
        private ViewHolder generateView(String type) {
            ViewHolder holder = null;
            if ("proText".equals(type)) {
                // Inflated with a null parent, so the row's root layout attributes are not
                // resolved against the list.
                View v = LayoutInflater.from(mCtx).inflate(R.layout.detail_item_promotion, null);
                holder = new ViewHolder();
                holder.root = v;
                holder.title = (TextView) v.findViewById(R.id.promotion);
                holder.couponCondition = (TextView) v.findViewById(R.id.time);
                holder.disType = type;
                v.setTag(holder);
            } else if ("proApply".equals(type)) {
                View v = LayoutInflater.from(mCtx).inflate(R.layout.layout_coupon_item, null);
                // The coupon holder fills every view field, while the text holder fills only root,
                // title and couponCondition, which are the only fields bindData uses for text
                // rows.
                holder = ViewHolder.getViewHolder((ViewGroup) v);
                v.setTag(holder);
                holder.disType = type;
            }
            return holder;
        }

        /**
         * Cached view references for one row, plus the row's layout type and the item it currently
         * shows.
         */
        private static class ViewHolder {
            public View root;

            public ViewGroup couponBg;
            public TextView couponCondition;
            public TextView couponAction;
            public TextView couponTime;
            public TextView couponDesc;
            public TextView couponMoney;
            public TextView title;

            public static ViewHolder getViewHolder(ViewGroup root) {
                ViewHolder holder = new ViewHolder();
                holder.root = root;
                holder.couponBg = (ViewGroup) root.findViewById(R.id.coupon_container);
                holder.couponMoney = (TextView) root.findViewById(R.id.coupon_money);
                holder.couponDesc = (TextView) root.findViewById(R.id.coupon_desc);
                holder.title = (TextView) root.findViewById(R.id.coupon_title);
                holder.couponTime = (TextView) root.findViewById(R.id.coupon_time);
                holder.couponCondition = (TextView) root.findViewById(R.id.coupon_condition);
                holder.couponAction = (TextView) root.findViewById(R.id.coupon_action);
                return holder;
            }

            public String disType;
            public Object data;
        }
    }
}
