/*
 * Renders a coupon section: a title header plus one row per coupon, each row followed by a 1dp
 * divider. createView inflates the section once and keeps its views. refreshUI reads the coupon
 * list from mData and rebuilds every row from scratch. Each row gets a ViewHolder that fills its
 * texts and, based on the coupon's action type, wires a click that either opens a link through Nav
 * or launches GetCouponActivity with the coupon. Clicks reach that navigation code through the
 * private IEventHandle callback, so the holder itself does no navigation.
 */
package com.alibaba.wireless.detail.component;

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

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.activity.GetCouponActivity;
import com.alibaba.wireless.detail.component.componentdata.CouponComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;

public class CouponComponent extends BaseComponet<CouponComponentData>{
	/**
	 * Created once in the constructor and reused for every row inflation, bound to mContext.
	 */
	private LayoutInflater mInflater;
	private View mRoot;
	private TextView mTitle;
	private View mDivider;
	private LinearLayout mContainer;

	public CouponComponent(Context context) {
		super(context);
		mInflater = LayoutInflater.from(mContext);
		
	}

	@Override
	protected View createView() {
        mRoot = mInflater.inflate(R.layout.cbu_detail_header_activity_promotion, null);
        mTitle = (TextView) mRoot.findViewById(R.id.title);
        mDivider = mRoot.findViewById(R.id.divider);
        mContainer = (LinearLayout) mRoot.findViewById(R.id.content);
        // Sets a light grey divider drawable on the row container; refreshUI also inserts explicit
        // divider views from generateDivider.
        mContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#efefef")));
        return mRoot;
	}
	
	@Override
	public void refreshUI(){
		CouponListModel model = mData.getCouponInfo();
        // A null or empty title hides both the header and its divider, leaving only the rows.
        if(TextUtils.isEmpty(model.getTitle())){
            mTitle.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }else{
            mTitle.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mTitle.setText(model.getTitle());
            // Clears any compound drawables so the title shows text only.
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // refreshUI can run more than once, so the old rows are removed first; without this each
        // refresh would append another copy of the list.
        mContainer.removeAllViews();
        int count = model.getCouponList().size();
        for(int i=0;i<count;i++){
        	CouponModel coupon = model.getCouponList().get(i);
        	View view = generateItemView(mContainer,coupon);
        	mContainer.addView(view);
        	// A divider follows every row, including the last, so three coupons yield six
        	// children.
        	mContainer.addView(generateDivider(mContainer));
        }
	}
	
	private View generateDivider(ViewGroup parent){
        View view = new View(mContext);
        // Full width and one dip tall, converted to pixels by DisplayUtil.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(1));
        view.setBackgroundColor(Color.parseColor("#efefef"));
        view.setLayoutParams(lp);
        return view;
	}
	
	private View generateItemView(ViewGroup parent,CouponModel model){
        // Inflating against parent without attaching gives the row LinearLayout layout params,
        // while adding it stays with refreshUI.
        View view = mInflater.inflate(R.layout.cbu_detail_header_activity_promotion_item, parent, false);
        // The cast assumes the item layout's root is a ViewGroup.
        ViewHolder holder = ViewHolder.getViewHolder((ViewGroup) view);
        // bindData must come before bindEvent, because bindEvent reads the coupon that bindData
        // stores.
        holder.bindData(model);
        holder.bindEvent(new IEventHandle() {

			@Override
			public void showPopupView(String icon, String title,
					BaseAdapter adapter) {

			}

			@Override
			public void linkto(String urlStr) {
				// Parses the link and hands it to Nav for routing.
				Nav.from(null).to(Uri.parse(urlStr));
			}

			@Override
			public void showPopupView(CouponModel model) {
				// Intent.putExtra has no plain Object overload, so CouponModel must be
				// Serializable or Parcelable for this to compile; the coupon travels under
				// key_coupon_model.
				Intent intent = new Intent(mContext,GetCouponActivity.class);
				intent.putExtra("key_coupon_model",model);
				intent.putExtra("tag","OfferDetailActivity");
				mContext.startActivity(intent);
			}
		});
        // Stores the holder on the row view so it can be fetched from the view later.
        view.setTag(holder);
        return view;
	}
	
	/**
	 * Caches one row's views and its coupon, and maps the coupon's action type to a click target.
	 */
	private static class ViewHolder {
        public ViewGroup root;
        public TextView icon;
        public TextView title;
        public TextView action;
        public CouponModel data;

        public static ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.root = root;
            viewHolder.icon = (TextView) root.findViewById(R.id.icon);
            viewHolder.title = (TextView) root.findViewById(R.id.title);
            // The action label is the view with id desc.
            viewHolder.action = (TextView) root.findViewById(R.id.desc);
            return viewHolder;
        }

        public void bindData(CouponModel model) {
            this.data = model;
            // The icon badge gets the same orange style at 9sp for every coupon.
            icon.setBackgroundResource(R.drawable.bg_rect_solid_orange_light);
            icon.setTextColor(Color.parseColor("#ff9336"));
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            icon.setText(model.getCouponName());
            title.setText(model.getCouponDesc());
            action.setText(model.getActionName());
            
            // Visibility is reset first because only action type text hides the label; any other
            // type, including null, leaves it shown.
            action.setVisibility(View.VISIBLE);
            if ("text".equals(model.getActionType())){
                action.setVisibility(View.GONE);
            }
        }

        public void bindEvent(final IEventHandle handle) {

            // Type link with a non-empty URL makes only the action label clickable; type display
            // with a non-empty display list makes the whole row clickable and opens the coupon
            // screen; any other combination leaves the row with no listener.
            if ("link".equals(this.data.getActionType()) && !TextUtils.isEmpty(this.data.getLinkUrl())) {
                this.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle.linkto(ViewHolder.this.data.getLinkUrl());
                    }
                });
            } else if ("display".equals(this.data.getActionType()) && this.data.getDisplayInfo() != null && this.data.getDisplayInfo().size() > 0) {
            	this.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handle.showPopupView(ViewHolder.this.data);
                    }
                });
            }
        }
    }
	
	/**
	 * Callbacks a row uses to trigger navigation; generateItemView supplies the implementation.
	 */
	private interface IEventHandle {
        public void showPopupView(String icon, String title, BaseAdapter adapter);
        public void showPopupView(CouponModel model);
        public void linkto(String urlStr);
    }
}
