/*
 * Builds the seller card on an offer detail page: logo, company name, badge row, buyer figures,
 * one row per store rating and an optional tag image, and opens the seller page on tap. createView
 * inflates the layout and caches its child views, which refreshUI then fills, so createView must
 * run first. The refreshed flag makes refreshUI fill the card only once, because it appends child
 * views to the grade and rating containers and a second pass would add them again. The tag image
 * is downloaded asynchronously, and its view update is posted through Handler_.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.StringUtil;
import com.alibaba.wireless.v5.detail.component.componentdata.CompanyInfoData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.AdditionMap;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;
import com.pnf.dex2jar4;

import java.text.DecimalFormat;
import java.util.List;

public class CompanyInfoComponent extends BaseComponet<CompanyInfoData>
		implements View.OnClickListener {

	private final LayoutInflater inflater;
	/**
	 * Set after the first full refreshUI; later calls skip all work, so data supplied after that
	 * is not shown.
	 */
	private boolean refreshed;
	private final ImageService service;

	private AlibabaImageView ivLogo;
	private TextView tvName;
	private TextView tvGrade;
	private LinearLayout llGrades;
	private LinearLayout llCompanyLevel;
	private LinearLayout llCompanyTag;
	private TextView tvBuyer;
	private TextView tvAgain;
	private RelativeLayout rlBoard;
	private ImageView ivSlsj;
	private TextView tvBuyerTag;
	private TextView tvAgainTag;
	private ImageView mComponyTag;// 商家标签图标

	public CompanyInfoComponent(Context mContext) {
		super(mContext);
		refreshed = false;
		inflater = LayoutInflater.from(mContext);
		service = (ImageService) ServiceManager.get(ImageService.class);
	}

	@Override
	protected View createView() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Inflated without a parent, so whoever adds this view supplies its layout params.
		View v = inflater.inflate(R.layout.detail_company_info, null, false);
		ivLogo = (AlibabaImageView) v.findViewById(R.id.iv_logo);
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvGrade = (TextView) v.findViewById(R.id.tv_tp_years);
		llGrades = (LinearLayout) v.findViewById(R.id.ll_grades);
		llCompanyLevel = (LinearLayout) v.findViewById(R.id.ll_company_level);
		llCompanyTag = (LinearLayout) v.findViewById(R.id.ll_company_tag);
		tvBuyer = (TextView) v.findViewById(R.id.tv_buyer);
		tvAgain = (TextView) v.findViewById(R.id.tv_again);
		rlBoard = (RelativeLayout) v.findViewById(R.id.rl_company_board);
		ivSlsj = (ImageView) v.findViewById(R.id.iv_slsj);
		tvBuyerTag = (TextView) v.findViewById(R.id.tv_buyer_tag);
		tvAgainTag = (TextView) v.findViewById(R.id.tv_again_tag);
		mComponyTag = (ImageView) v.findViewById(R.id.company_tag);
		// The whole card is the click target; see onClick.
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void refreshUI() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (!refreshed) {
			OfferStoreModel model = mData.getModel();
			DecimalFormat df = new DecimalFormat("0.00");
			service.bindImage(ivLogo, model.getMellerelLogoUrl());
			tvName.setText(model.getCompanyName());
			// The tag row is hidden only when all three badges are absent. Otherwise each badge is
			// shown on its own, and ivSlsj and tvGrade keep their layout visibility when their
			// flag is off.
			if (!model.isSlsj() && !model.isTp() && model.getGradeSort() <= 0) {// 是否三个都没有
				llCompanyTag.setVisibility(View.GONE);
			} else {
				if (model.isSlsj()) {
					ivSlsj.setVisibility(View.VISIBLE);
				}
				if (model.isTp()) {
					tvGrade.setVisibility(View.VISIBLE);
					tvGrade.setText(model.getTpYear() + "年");
					tvGrade.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.detail_tp_icon, 0, 0, 0);
				}
				// Adds one icon per grade step: gradeSort 3 adds three icons, the second and third
				// with a 2 dp left margin. A value of zero or less adds none.
				for (int i = 0; i < model.getGradeSort(); i++) {
					llGrades.addView(genTpIcon(i != 0));
				}
			}
			tvAgain.setText("" + model.getBuyerTotal());// 回头客
			// A null rebuy rate shows fixed placeholder text instead of a percentage.
			tvBuyer.setText(model.getReBuyRate() == null ? "暂无数据"
					: model.getReBuyRate() + "%");

			// An empty text leaves the layout's own text in place.
			if (!TextUtils.isEmpty(model.getBuyerTotalContent())) {// 回头客文案
				tvAgainTag.setText(model.getBuyerTotalContent());
			}

			List<OfferStoreRate> items = model.getRateDsrItems();
			// A null list adds no rows; each row after the first gets a 5 dp top margin.
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {

					llCompanyLevel.addView(genLevelTag(model.getRateDsrItems()
							.get(i), i != 0));
				}
			}
			
			final AdditionMap additionMap = mData.getModel().getAdditionMap();
			if (additionMap != null) {
				if (!TextUtils.isEmpty(additionMap.getImMemTag())) {
					service.asynDownloadImageData(
							additionMap.getImMemTag(),
							new ImageDataListener() {
								@Override
								public void onResponse(byte[] response,
											boolean isImmediate) {
									dex2jar4.b(dex2jar4.a() ? 1 : 0);
									// Empty data and bitmaps with a zero side are dropped, which
									// also keeps the width calculation below from dividing by
									// zero.
									if (response != null && response.length > 0) {
										final Bitmap bitmap = ImageUtil
												.convertBytesToBitmap(response);
										if (bitmap != null && bitmap.getWidth() != 0
												&& bitmap.getHeight() != 0) {
											// The view changes run in a posted Runnable instead of
											// inside the download callback.
											Handler_.getInstance().post(
													  new Runnable() {
														@Override
														public void run() {
															dex2jar4.b(dex2jar4.a() ? 1 : 0);
															ViewGroup.LayoutParams lp = mComponyTag
																	.getLayoutParams();
															lp.height = DisplayUtil
																	.dipToPixel(12f);
															// The width keeps the bitmap's aspect ratio at the
															// fixed height: if 12 dp is 24 px, a 60x20 bitmap
															// gets a width of 24*60/20 = 72 px.
															lp.width = (int) (lp.height
																	* bitmap.getWidth()
																	/ (float) bitmap.getHeight());
															mComponyTag
																	.setVisibility(View.VISIBLE);
															mComponyTag
																	.setLayoutParams(lp);
															mComponyTag
																	.setImageBitmap(bitmap);
														}
													});
										}
									}
								}
								
							});
				}
			}
			refreshed = true;
		}
	}

	@Override
	public void onClick(View v) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// Logs the click with the offer id before navigating.
		UTLog.pageButtonClickExt("mellerel",
				"offerId=" + mData.getOfferModel().getOfferId());
		String url = StringUtil.toString(mData.getModel().getMellerelUrl());
		// Any exception from parsing or navigation is printed and caught here, so it does not
		// propagate out of the click handler.
		try {
			Nav.from(null).to(Uri.parse(url));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one rating row. A null diffRate shows placeholder text and hides the level badge with
	 * GONE. A positive value shows "above the industry average" with the percent and the up icon.
	 * A negative value shows "below" with the absolute value, so -7 becomes "7%", and the down
	 * icon. Zero shows "equal" and makes the badge INVISIBLE, so it keeps its space.
	 */
	private View genLevelTag(OfferStoreRate rate, boolean beTop) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		View v = inflater.inflate(R.layout.detail_company_info_item, null,
				false);
		TextView tvTag = (TextView) v.findViewById(R.id.tv_level_tag);
		TextView tvDesc = (TextView) v.findViewById(R.id.tv_level_desc);
		TextView tvLevel = (TextView) v.findViewById(R.id.tv_level);
		tvTag.setText(rate.getShortName());
		boolean show = false;
		String level = null;
		String desc = "暂无数据";
		int color = 0;
		int icon = 0;
		Integer diffRate = rate.getDiffRate();
		if (diffRate == null) {
			tvDesc.setText(desc);
			tvLevel.setVisibility(View.GONE);
		} else {
			if (diffRate > 0) {
				show = true;
				desc = "高于行业均值";
				color = Color.parseColor("#f43314");
				level = diffRate + "%";
				icon = R.drawable.detail_company_up_tag;
			} else if (diffRate < 0) {
				show = true;
				desc = "低于行业均值";
				color = Color.parseColor("#1cb12d");
				level = Math.abs(diffRate) + "%";
				icon = R.drawable.detail_company_down_tag;
			} else {
				desc = "等于行业均值";
			}

			tvDesc.setText(desc);
			tvLevel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			if (show) {
				tvLevel.setText(level);
				tvLevel.setBackgroundColor(color);
				tvLevel.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// beTop is true for every row but the first, so only rows below it get the 5 dp gap.
		if (beTop) {
			params.topMargin = dpToPx(5);
		}
		v.setLayoutParams(params);
		return v;
	}

	/**
	 * Inflates one grade icon; beLeft adds a 2 dp left margin so icons after the first are spaced
	 * apart.
	 */
	private View genTpIcon(boolean beLeft) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		View v = inflater.inflate(R.layout.detail_company_info_tp_icon, null,
				false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		if (beLeft) {
			params.leftMargin = dpToPx(2);
		}
		v.setLayoutParams(params);
		return v;
	}

	/**
	 * Scales by display density and rounds: at density 1.5, 5 dp gives 7.5, which rounds to 8 px.
	 */
	private int dpToPx(int dps) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return Math.round(mContext.getResources().getDisplayMetrics().density
				* dps);
	}
}
