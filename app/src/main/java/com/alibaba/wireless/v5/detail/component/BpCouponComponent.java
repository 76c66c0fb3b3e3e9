/*
 * Renders a coupon block for the offer detail header: an optional title with a divider, then one
 * row for each coupon, each followed by a 1dp gray line. createView inflates and caches the views
 * once, so it must run before refreshUI. refreshUI rebuilds the rows from mData's coupon info on
 * every call. Each row gets a ViewHolder that fills in its texts and attaches a click action based
 * on the coupon's action type. A "link" coupon opens its URL when the action label is tapped. A
 * "display" coupon opens GetCouponActivity when the whole row is tapped.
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
import com.alibaba.wireless.v5.detail.component.componentdata.BpCouponComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;

public class BpCouponComponent extends BaseComponet<BpCouponComponentData> {
	private LayoutInflater mInflater;
	private TextView mTitle;
	private LinearLayout mContainer;
	private View mDivider;
	private View mRoot;

	public BpCouponComponent(Context mContext) {
		super(mContext);

		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	protected View createView() {
		// Inflated with a null parent, so the caller that receives mRoot decides where it is
		// attached.
		mRoot = mInflater.inflate(R.layout.detail_header_activity_promotion,
				null);
		mTitle = (TextView) mRoot.findViewById(R.id.title);
		mDivider = mRoot.findViewById(R.id.divider);
		mContainer = (LinearLayout) mRoot.findViewById(R.id.content);
		mContainer.setDividerDrawable(new ColorDrawable(Color
				.parseColor("#efefef")));
		return mRoot;
	}

	@Override
	public void refreshUI() {
		// Assumes setData has run and that the coupon info and its list are non-null; an empty
		// list leaves only the title area.
		CouponListModel model = mData.getCouponInfo();
		if (TextUtils.isEmpty(model.getTitle())) {
			mTitle.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);

		} else {
			mTitle.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mTitle.setText(model.getTitle());
			mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Clearing first lets refreshUI be called repeatedly without duplicating rows; for
		// example, 3 coupons give 6 children: item, divider, item, divider, item, divider.
		mContainer.removeAllViews();

		int N = model.getCouponList().size();
		for (int i = 0; i < N; i++) {
			CouponModel cm = model.getCouponList().get(i);
			// 添加分割线
			View view = generateItemView(mContainer, cm);
			mContainer.addView(view);
			mContainer.addView(generateDivider(mContainer));
		}
	}

	private View generateDivider(ViewGroup parent) {
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPixel(1));
		v.setBackgroundColor(Color.parseColor("#efefef"));
		v.setLayoutParams(lp);
		return v;
	}

	private View generateItemView(final ViewGroup parent,
			final CouponModel model) {
		// Inflated against the container for its layout params but not attached, because refreshUI
		// adds it itself.
		View v = mInflater.inflate(
				R.layout.detail_header_activity_promotion_item, parent, false);
		ViewHolder holder = ViewHolder.getViewHolder((ViewGroup) v);
		// bindData must come before bindEvent, since bindEvent reads the coupon stored by
		// bindData.
		holder.bindData(model);
		holder.bindEvent(new IEventHandle() {

			@Override
			public void showPopupView(CouponModel model) {
				Intent intent = new Intent(mContext, GetCouponActivity.class);
				// Passes the whole coupon model to the popup activity, plus this detail activity's
				// simple name under "tag".
				intent.putExtra("key_coupon_model", model);
				intent.putExtra("tag", OfferDetailActivity.class.getSimpleName());
				mContext.startActivity(intent);
			}

			@Override
			public void showPopupView(String title, String close,
					BaseAdapter adapter) {
			}

			@Override
			public void linkto(String url) {
				Nav.from(null).to(Uri.parse(url));
			}
		});

		// Keeps the holder on the row view so the row can be mapped back to its coupon.
		v.setTag(holder);
		return v;

	}

	/**
	 * Callbacks through which a row hands clicks back to the component, which holds the Context
	 * needed to start activities or navigate.
	 */
	private interface IEventHandle {
		void showPopupView(String title, String close, BaseAdapter adapter);

		void showPopupView(CouponModel model);

		void linkto(String url);
	}

	private static class ViewHolder {
		public ViewGroup root;
		public TextView icon;
		public TextView title;
		public TextView action;
		public CouponModel data;

		public static ViewHolder getViewHolder(ViewGroup root) {
			ViewHolder holder = new ViewHolder();
			holder.root = root;
			holder.icon = (TextView) root.findViewById(R.id.icon);
			holder.title = (TextView) root.findViewById(R.id.title);
			// The action label is looked up under the id desc, not a separate action id.
			holder.action = (TextView) root.findViewById(R.id.desc);
			return holder;
		}

		public void bindData(CouponModel model) {
			data = model;

			// Styles the icon as a badge: white text on the coupon background drawable.
			icon.setBackgroundResource(R.drawable.detail_coupon_icon_bg);
			icon.setTextColor(Color.parseColor("#ffffff"));
			// 设置文本为9sp
			icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			icon.setText(model.getCouponName());

			title.setText(model.getCouponDesc());

			action.setText(model.getActionName());
			// Visibility is set explicitly each time; only the "text" action type hides the label.
			action.setVisibility(View.VISIBLE);
			if ("text".equals(model.getActionType())) {
				action.setVisibility(View.GONE);
			}
		}

		public void bindEvent(final IEventHandle handle) {
			// A "link" type with a non-empty URL makes only the action label clickable; a
			// "display" type with non-empty display info makes the whole row clickable; any other
			// case attaches no listener.
			if ("link".equals(data.getActionType())
					&& !TextUtils.isEmpty(data.getLinkUrl())) {
				action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handle.linkto(data.getLinkUrl());
					}
				});
			} else if ("display"
					.equals(data.getActionType())
					&& data.getDisplayInfo() != null
					&& data.getDisplayInfo().size() > 0) {
				root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						handle.showPopupView(data);
					}
				});
			}
		}
	}
}
