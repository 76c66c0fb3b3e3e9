/*
 * Shows an offer's coupons as a titled block of rows. createView inflates the container once.
 * refreshUI reads the CouponListModel from mData, hides the title and divider when the title is
 * empty, and rebuilds one row plus a 1dp divider per coupon. Each row's ViewHolder binds the
 * coupon text and, depending on the action type, either makes the action label open a link through
 * Nav or makes the whole row start GetCouponActivity with the coupon.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.detail.activity.GetCouponActivity;
import com.alibaba.wireless.v5.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.CouponComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;

public class CouponComponent extends BaseComponet<CouponComponentData> {

    private View mRoot;
    private TextView mTitle;
    private View mDivider;
    private LinearLayout mContainer;
    /**
     * Field initializers run after super(context) returns, so this depends on BaseComponet having
     * set mContext by then.
     */
    private LayoutInflater mInflater = LayoutInflater.from(mContext);

    public CouponComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated with no parent, so the layout's root layout params are applied only once a
        // parent adds the view.
        mRoot = mInflater.inflate(R.layout.detail_header_activity_promotion, null);
        mTitle = (TextView) mRoot.findViewById(R.id.title);
        mDivider = mRoot.findViewById(R.id.divider);
        mContainer = (LinearLayout) mRoot.findViewById(R.id.content);
        mContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#efefef")));
        return mRoot;
    }

    @Override
    public void refreshUI() {
        // Must run after mData has been set; the title and the coupon list both come from this one
        // model.
        CouponListModel model = mData.getCouponInfo();
        if (TextUtils.isEmpty(model.getTitle())) {
            mTitle.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mTitle.setText(model.getTitle());
            // Clears any drawables on all four sides of the title.
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Rows are rebuilt from scratch on every refresh, so repeated calls never duplicate them.
        mContainer.removeAllViews();
        int N = model.getCouponList().size();

        for (int i = 0; i < N; i++) {
            CouponModel cm = model.getCouponList().get(i);
            View view = generateItemView(mContainer, cm);
            mContainer.addView(view);
            // A divider follows every row, including the last: two coupons give four children
            // (row, divider, row, divider).
            mContainer.addView(generateDivider(mContainer));
        }
    }

    private View generateDivider(ViewGroup parent) {
        View v = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPixel(1));
        v.setBackgroundColor(Color.parseColor("#efefef"));
        v.setLayoutParams(lp);
        return v;
    }

    private View generateItemView(ViewGroup parent, CouponModel model) {
        // The parent is passed only to resolve layout params (attach is false); addView in
        // refreshUI does the attaching.
        View v = mInflater.inflate(R.layout.detail_header_activity_promotion_item, parent, false);
        ViewHolder holder = ViewHolder.getViewHolder((ViewGroup) v);
        holder.bindData(model);
        // The String-based showPopupView does nothing here; only linkto and the CouponModel
        // overload act.
        holder.bindEvent(new IEventHandle() {

            @Override
            public void showPopupView(String string, String string2, BaseAdapter adapter) {
            }

            @Override
            public void linkto(String linkUrl) {
                Nav.from(null).to(Uri.parse(linkUrl));
            }

            @Override
            public void showPopupView(CouponModel couponModel) {
                // The whole CouponModel goes into the extras, and "tag" carries the simple name of
                // OfferDetailActivity.
                Intent intent = new Intent(mContext, GetCouponActivity.class);
                intent.putExtra("key_coupon_model", couponModel);
                intent.putExtra("tag", OfferDetailActivity.class.getSimpleName());
                mContext.startActivity(intent);
            }
        });
        v.setTag(holder);
        return v;
    }

    private static class ViewHolder {

        public TextView icon;
        public TextView title;
        public TextView action;
        public ViewGroup root;
        public CouponModel data;

        public static ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.icon = (TextView) root.findViewById(R.id.icon);
            holder.title = (TextView) root.findViewById(R.id.title);
            // The action label is the view with id desc.
            holder.action = (TextView) root.findViewById(R.id.desc);
            return holder;
        }

        public void bindData(CouponModel model) {
            data = model;
            // Badge styling is applied on every bind: the orange-light background and #ff9336 text
            // at 9sp.
            icon.setBackgroundResource(R.drawable.bg_rect_solid_orange_light);
            icon.setTextColor(Color.parseColor("#ff9336"));
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            icon.setText(model.getCouponName());
            title.setText(model.getCouponDesc());
            action.setText(model.getActionName());
            // Only actionType "text" hides the action label; any other value, including null,
            // leaves it visible.
            action.setVisibility(View.VISIBLE);
            if ("text".equals(model.getActionType())) {
                action.setVisibility(View.GONE);
            }
        }

        /**
         * Must be called after bindData, which sets data. "link" with a non-empty URL makes only
         * the action label clickable. "display" with a non-empty displayInfo makes the whole row
         * clickable. Any other case attaches no listener.
         */
        public void bindEvent(final IEventHandle handle) {
            if ("link".equals(data.getActionType()) && (!TextUtils.isEmpty(data.getLinkUrl()))) {
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle.linkto(data.getLinkUrl());
                    }
                });
            } else if ("display".equals(data.getActionType()) && (data.getDisplayInfo() != null) && (data.getDisplayInfo().size() > 0)) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle.showPopupView(data);
                    }
                });
            }
        }
    }

    /**
     * Callbacks a row uses to pass its clicks back to the component.
     */
    private interface IEventHandle {

        public void showPopupView(String title, String close, BaseAdapter adapter);

        public void linkto(String linkUrl);

        public void showPopupView(CouponModel model);
    }

}
