/*
 * Shows a coupon list in a popup and lets the user claim coupons from it. onCreate reads a
 * CouponModel as JSON from the intent through handleIntent and finishes at once if none is parsed;
 * otherwise showPopupViewInternal puts a PopUpBoard with the model's title, a close button and a
 * PromotionAdapter inside a PopUpView. The close button calls unShow on the popup and the popup's
 * dismiss listener finishes the activity, with both the opening and the closing transition set to
 * no_anim. PromotionAdapter draws every row with one of two layouts chosen from the model's
 * disType, and in the claim layout a button sends the row's coupon through CouponRequester, with
 * CouponReceiveCallback reporting the outcome.
 */
package com.alibaba.wireless.divine_purchase.detail.activity;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.file.a_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import coupon.CouponRequester;

import java.util.List;

public class GetCouponActivity extends AlibabaBaseLibActivity {
    /**
     * Hook flag shared by the activity's own methods, each checking its own key from "1" to "5";
     * nested and anonymous classes keep separate flags, so their keys repeat without clashing.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Intent extra holding the coupon model as a JSON string; handleIntent parses it with fastjson
     * into CouponModel.
     */
    public static final String KEY_MODEL = "key_coupon_model";
    /**
     * Optional intent extra; when non-empty it becomes the name getSimpleActivityName returns.
     */
    public static final String KEY_TAG = "tag";

    /**
     * Filled from KEY_TAG in handleIntent and possibly rewritten in place by
     * getSimpleActivityName.
     */
    private String mTAG;
    /**
     * Both popup views are created on the first showPopupViewInternal call and reused on later
     * calls.
     */
    private PopUpBoard mPopupBoard;
    private PopUpView mPopupView;
    private CouponModel mCouponModel;

    private boolean handleIntent() {
        // Returns true only when parsing gave a non-null model; mTAG is read either way and may
        // stay null.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        String json = getIntent().getStringExtra(KEY_MODEL);
        mCouponModel = JSON.parseObject(json, CouponModel.class);
        mTAG = getIntent().getStringExtra(KEY_TAG);
        return mCouponModel != null;
    }

    private void showPopupViewInternal(String title, String btn, BaseAdapter adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, title, btn, adapter});
            return;
        }
        if (mPopupBoard == null) {
            mPopupBoard = new PopUpBoard(mActivity);
        }

        if (mPopupView == null) {
            mPopupView = new PopUpView(mActivity);

            // Registered once, when the popup is created; dismissing the popup finishes the
            // activity, so the activity ends together with its popup.
            mPopupView.setOnDismissListener(new PopUpView.OnDismissListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDismiss() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    mActivity.finish();
                }
            });
            // The board is added to the popup only here, on creation, so later calls do not add it
            // a second time.
            mPopupView.addContentView(mPopupBoard);
        }

        // Title, button text, click listener and adapter are set on every call, so a repeated call
        // replaces what the board showed before.
        mPopupBoard.setTitle(title);
        mPopupBoard.setButtonText(btn);
        mPopupBoard.setButtonOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // The button only calls unShow; finishing the activity is left to the dismiss
                // listener registered above.
                mPopupView.unShow();
            }
        });

        mPopupBoard.setAdapter(adapter);

        // Attaches the popup only while it has no parent, so showing it again does not add the
        // view to the activity twice.
        if (mPopupView.getParent() == null) {
            mPopupView.addToActivity(mActivity);
        }
        mPopupView.show();
    }


    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // overridePendingTransition has to follow super.finish directly to apply to this exit;
        // no_anim on both sides removes the closing animation.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public String getSimpleActivityName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // Worked case: a tag "OrderActivity" lowercases to "orderactivity", which ends with
        // "activity", so mTAG is replaced by a_2.b(mTAG, -8, 0) and that value is kept for later
        // calls; a tag "Coupon" is returned as is, and a null or empty tag falls back to the base
        // class name.
        if (!TextUtils.isEmpty(mTAG)) {
            if (mTAG.toLowerCase().endsWith("activity")) {
                mTAG = a_2.b(mTAG, -8, 0);
            }
            return mTAG;
        } else {
            return super.getSimpleActivityName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the opening transition also uses no_anim, matching
        // finish.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

        // Without a model the activity finishes at once; the return keeps the null mCouponModel
        // from reaching the next line.
        if (!handleIntent()) {
            finish();
            return;
        }

        // The model supplies the title and the rows; the button text is fixed.
        showPopupViewInternal(mCouponModel.getDisplayTitle(), "关闭", new PromotionAdapter(mActivity, mCouponModel));
    }


    /**
     * Lists the model's CouponDisplayInfo entries, all rows sharing one layout picked from the
     * model's disType; rows of the "proApply" layout carry a claim button that sends a
     * CouponRequester request.
     */
    public static class PromotionAdapter extends BaseAdapter {
        private static transient ISurgeon $surgeonFlag;

        private Context mCtx;

        private List<CouponDisplayInfo> mData;

        private CouponModel mModel;

        private CouponRequester mCouponBO;

        public PromotionAdapter(Context ctx, CouponModel model) {
            mCtx = ctx;
            mModel = model;
            // A null model leaves mData null, and getCount then reports 0 rows.
            if (model != null) {
                mData = model.getDisplayInfo();
            }
        }

        @Override
        public int getCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon.surgeon$dispatch("2", new Object[]{this, position});
            }
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, position});
            }
            // The id is the row position, not anything taken from the coupon.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (View) surgeon.surgeon$dispatch("5", new Object[]{this, position, convertView, parent});
            }
            CouponDisplayInfo item = mData.get(position);
            ViewHolder2 holder;

            // New rows are inflated and wired once; a recycled row reuses the holder stored in its
            // tag. Every row takes its disType from the same model, so a recycled view always has
            // the layout this row needs, and bindData runs in both cases so the row shows the
            // coupon at this position.
            if (convertView == null) {
                holder = generateView(getDisType());
                bindEvent(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            bindData(holder, item);
            return holder.rootView;
        }

        /**
         * An empty, missing or unknown disType falls back to "proText".
         */
        private String getDisType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            // Calling equals on the literal keeps a null disType from throwing.
            return "proApply".equals(mModel.getDisType()) ? "proApply" : "proText";
        }

        private ViewHolder2 generateView(String disType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (ViewHolder2) surgeon.surgeon$dispatch("10", new Object[]{this, disType});
            }
            // For a disType other than "proText" or "proApply" this returns null; getDisType passes
            // only those two.
            ViewHolder2 holder = null;
            if ("proText".equals(disType)) {
                // Inflated with no parent, so layout parameters on the root of the row layout are
                // not applied.
                View convertView = LayoutInflater.from(mCtx).inflate(R.layout.detail_item_promotion, null);
                holder = new ViewHolder2();
                holder.rootView = convertView;
                holder.titleText = (TextView) convertView.findViewById(R.id.promotion);
                holder.conditionText = (TextView) convertView.findViewById(R.id.time);

                holder.viewType = disType;
                // The tag lets getView recover the holder when the row is recycled. For this
                // layout only rootView, titleText, conditionText and viewType are set; the other
                // fields stay null.
                convertView.setTag(holder);
            } else if ("proApply".equals(disType)) {
                View convertView = LayoutInflater.from(mCtx).inflate(R.layout.layout_coupon_item, null);
                // create looks up every view of the coupon layout but leaves viewType unset, so it
                // is set here afterwards.
                holder = ViewHolder2.create((ViewGroup) convertView);
                convertView.setTag(holder);

                holder.viewType = disType;
            }
            return holder;
        }


        private void bindData(ViewHolder2 holder, CouponDisplayInfo info) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, holder, info});
                return;
            }
            // info is reset on every bind, so the listener attached once in bindEvent always acts
            // on the coupon the row currently shows.
            holder.info = info;
            if ("proText".equals(holder.viewType)) {
                holder.titleText.setText(info.getDesc());
                // The time range shows only when both ends are non-empty, e.g. start "a" and end
                // "b" give "(a - b)"; otherwise the line is hidden, so a recycled row does not
                // keep an old range.
                if (!TextUtils.isEmpty(info.getStartTime()) && !TextUtils.isEmpty(info.getEndTime())) {
                    holder.conditionText.setVisibility(View.VISIBLE);
                    holder.conditionText.setText("(" + info.getStartTime() + " - " + info.getEndTime() + ")");
                } else {
                    holder.conditionText.setVisibility(View.GONE);
                }

            } else if ("proApply".equals(holder.viewType)) {
                // These fields come from create and are null in "proText" holders, which is why
                // each branch checks viewType first.
                holder.container.setBackgroundResource(getBgResId(info.getType()));
                holder.money.setText(info.getCouponName());
                holder.desc.setText(info.getCouponDesc());
                holder.titleText.setText(info.getCouponType());
                holder.validTime.setText(info.getValidTime());
                holder.conditionText.setText(info.getCondition());
                // The label is set in both cases so a recycled row never keeps the previous
                // coupon's label.
                if (info.isApplyStatus()) {
                    holder.actionButton.setText("已领取");
                } else {
                    holder.actionButton.setText("立即领取");
                }
            }

        }

        private void bindEvent(ViewHolder2 holder) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, holder});
                return;
            }
            // "proText" rows have no claim button, so they get no listener.
            if (!"proApply".equals(holder.viewType)) {
                return;
            }

            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    // Reads holder.info at click time, not when the listener was attached, so it
                    // follows whatever bindData last set.
                    getCoupon(holder.info);
                }
            });
        }

        private int getBgResId(int type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this, type});
            }
            // type 8 → bg_coupon_8, type 1 → bg_coupon_1, any other value such as 0 or 3 →
            // bg_coupon_0.
            switch (type) {
                case 8:
                    return R.drawable.bg_coupon_8;
                case 1:
                    return R.drawable.bg_coupon_1;
            }
            return R.drawable.bg_coupon_0;

        }

        private void getCoupon(CouponDisplayInfo info) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, info});
                return;
            }
            // One CouponRequester per adapter, created on the first claim and reused for later
            // ones.
            if (mCouponBO == null) {
                mCouponBO = new CouponRequester();
            }
            // Each request gets its own callback holding that coupon, so the success log reports
            // the coupon that was clicked even if the row is rebound meanwhile.
            mCouponBO.requestCoupon(info, new CouponReceiveCallback(info));
        }

        /**
         * Holds the views of one row plus the coupon bound to it and its layout type; which view
         * fields are set depends on viewType.
         */
        public static final class ViewHolder2 {
            private static transient ISurgeon $surgeonFlag;

            public View rootView;

            public ViewGroup container;
            public TextView money;
            public TextView desc;

            public TextView titleText;
            public TextView conditionText;

            public TextView actionButton;

            public TextView validTime;

            public CouponDisplayInfo info;

            /**
             * Either "proText" or "proApply"; bindData and bindEvent branch on it.
             */
            public String viewType;

            public static ViewHolder2 create(ViewGroup view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (ViewHolder2) surgeon.surgeon$dispatch("1", new Object[]{view});
                }
                // Fills only the views of the "proApply" layout, found by id under the given root;
                // the caller sets viewType, and bindData sets info.
                ViewHolder2 holder = new ViewHolder2();
                holder.rootView = view;
                holder.container = (ViewGroup) view.findViewById(R.id.coupon_container);
                holder.money = (TextView) view.findViewById(R.id.coupon_money);
                holder.desc = (TextView) view.findViewById(R.id.coupon_desc);
                holder.titleText = (TextView) view.findViewById(R.id.coupon_title);
                holder.validTime = (TextView) view.findViewById(R.id.coupon_time);
                holder.conditionText = (TextView) view.findViewById(R.id.coupon_condition);
                holder.actionButton = (TextView) view.findViewById(R.id.coupon_action);
                return holder;
            }
        }


    }
}
