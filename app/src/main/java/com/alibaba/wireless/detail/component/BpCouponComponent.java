/*
 * Shows the offer's coupon list in a promotion header. Each refreshUI rebuilds the container,
 * hiding the title and its divider when the title is empty, and adds one inflated row per coupon
 * followed by a 1dp divider view. A ViewHolder binds each row's text and, depending on the
 * coupon's action type, attaches a link tap to the action text or a row tap that opens
 * GetCouponActivity. Navigation is done by an anonymous IEventHandle passed to the holder.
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
import com.alibaba.wireless.detail.component.componentdata.BpCouponComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;

public class BpCouponComponent extends BaseComponet<BpCouponComponentData> {
	private View mRoot;
	private TextView mTitle;
	private View mDivider;
	private LinearLayout mContainer;
	/**
	 * Field initializers run after super(context) returns, so mContext, set by the base
	 * constructor, is available here.
	 */
	private LayoutInflater mInflater = LayoutInflater.from(mContext);
	public BpCouponComponent(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		mRoot = mInflater.inflate(R.layout.cbu_detail_header_activity_promotion, null);
		mTitle = (TextView) mRoot.findViewById(R.id.title);
		mDivider = mRoot.findViewById(R.id.divider);
		mContainer = (LinearLayout) mRoot.findViewById(R.id.content);
		// This drawable serves as the container's divider, while refreshUI also inserts explicit
		// divider views between rows.
		mContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#efefef")));
		return mRoot;
	}

	@Override
	public void refreshUI() {
		CouponListModel model = mData.getCouponInfo();
		if (TextUtils.isEmpty(model.getTitle())) {
			mTitle.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mTitle.setText(model.getTitle());
			// Clears any compound drawables the layout set on the title.
			mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Removing old children first keeps repeated refreshes from stacking duplicate rows.
		mContainer.removeAllViews();
		// N coupons produce 2N children, since every row is followed by a divider, including the
		// last one.
		int N = model.getCouponList().size();
		for (int i = 0; i < N; i++) {
			CouponModel cm = model.getCouponList().get(i);
			View view = generateItemView(mContainer, cm);
			mContainer.addView(view);
			mContainer.addView(generateDivider(mContainer));
		}
	}

	private View generateDivider(ViewGroup parent) {
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(1));
		v.setBackgroundColor(Color.parseColor("#efefef"));
		v.setLayoutParams(lp);
		return v;
	}

	private View generateItemView(ViewGroup parent, CouponModel model) {
		// Inflating against the parent with attachToRoot false gives the row LinearLayout params,
		// while refreshUI adds it to the container itself.
		View v = mInflater.inflate(R.layout.cbu_detail_header_activity_promotion_item, parent, false);
		ViewHolder holder = ViewHolder.getViewHolder((ViewGroup)v);
		holder.bindData(model);
		holder.bindEvent(new IEventHandle() {
			@Override
			public void linkto(String link) {
				Nav.from(null).to(Uri.parse(link));
			}
			
			@Override
			public void showPopupView(CouponModel model) {
				Intent intent=new Intent(mContext,GetCouponActivity.class);
				// The coupon model is passed as an intent extra, so CouponModel must be
				// Serializable or Parcelable.
				intent.putExtra("key_coupon_model",model);
				intent.putExtra("tag", "OfferDetailActivity");
				mContext.startActivity(intent);
			}

			@Override
			public void showPopupView(String mainText, String desc, BaseAdapter adapter) {
			}
		});
		// The holder is stored as the row's tag so it can be retrieved from the view later.
		v.setTag(holder);
		return v;
	}

	/**
	 * Caches a row's views and coupon model; getViewHolder must be called before bindData, and
	 * bindData before bindEvent, because bindEvent reads data.
	 */
	private static class ViewHolder {
		public CouponModel data;
		public TextView icon;
		public TextView title;
		public TextView action;
		public ViewGroup root;
		public static ViewHolder getViewHolder(ViewGroup root) {
			ViewHolder holder = new ViewHolder();
			holder.root = root;
			holder.icon = (TextView)root.findViewById(R.id.icon);
			holder.title = (TextView) root.findViewById(R.id.title);
			holder.action = (TextView)root.findViewById(R.id.desc);
			return holder;
		}

		public void bindData(final CouponModel model) {
			data = model;
			icon.setBackgroundResource(R.drawable.detail_coupon_icon_bg);
			icon.setTextColor(Color.parseColor("#ffffff"));
			icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			icon.setText(model.getCouponName());
			title.setText(model.getCouponDesc());
			action.setText(model.getActionName());
			action.setVisibility(View.VISIBLE);
			// The "text" action type shows only the icon and title; every other type shows the
			// action label.
			if ("text".equals(model.getActionType())) {
				action.setVisibility(View.GONE);
			}
		}

		public void bindEvent(final IEventHandle handle) {
			// A "link" coupon needs a non-empty URL and listens on the action text only. A
			// "display" coupon needs a non-empty display info list and listens on the whole row.
			// Any other case gets no listener.
			if ("link".equals(data.getActionType()) && !TextUtils.isEmpty(data.getLinkUrl())) {
				action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handle.linkto(data.getLinkUrl());
					}
				});
			} else if (("display".equals(data.getActionType())) && data.getDisplayInfo() != null
					&& data.getDisplayInfo().size() > 0) {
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
	 * Callbacks through which a row hands navigation back to the component, keeping ViewHolder
	 * free of the Context.
	 */
	private interface IEventHandle {
		public void linkto(String link);
		public void showPopupView(String mainText, String desc, BaseAdapter adapter);
		public void showPopupView(CouponModel model);
	}
}
