/*
 * Renders a sponsored shop card with a logo, company name, creative image, description and an
 * optional grid of the shop's items. Views are bound in onCreateInflateView, so setData needs the
 * stub inflated first. setData also stores the landing URL, eurl and session id. onClick reads
 * them later, and the action button and the whole container share that handler. A click first
 * requests the eurl and then opens the landing URL with tracking parameters appended.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.v5.v6search.adapter.V6SearchAdvQuickGridAdapter;
import com.alibaba.wireless.v5.v6search.model.V6SearchAdvShop;
import com.alibaba.wireless.v5.v6search.model.V6SearchAdvShopItemInfo;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.uikit.component.GridLayout;

public class V6SearchAdvShopView extends AlibabaViewStub implements View.OnClickListener {

	private AlibabaImageView searchAdvShopIconTV;
	private TextView searchAdvShopNameTV;
	private TextView searchAdvShopBtn;
	private AlibabaImageView searchAdvContentPic;
	private TextView searchAdvContentText;
	private GridLayout advQuickGridLayout;
	private V6SearchAdvQuickGridAdapter advQuickGridAdapter;

	/**
	 * These three fields are written by setData and read by onClick. They stay null until setData
	 * gets a shop, so earlier clicks do nothing.
	 */
	private String landingUrl;
	private String sessionId;
	private String eUrl;
	private View searchContainer;

	public V6SearchAdvShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v6_search_adv_shop_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		initViews();
	}

	private void initViews() {
		searchAdvShopIconTV = (AlibabaImageView) this.findViewByID(R.id.v6_search_adv_shop_icon);
		searchAdvShopNameTV = (TextView) this.findViewByID(R.id.v6_search_adv_shop_name);
		searchAdvShopBtn = (TextView) this.findViewByID(R.id.v6_search_adv_shop_btn);

		searchAdvContentPic = (AlibabaImageView) this.findViewByID(R.id.v6_search_adv_content_pic);
		searchAdvContentText = (TextView) this.findViewByID(R.id.v6_search_adv_content_text);

		advQuickGridLayout = (GridLayout) this.findViewByID(R.id.v6_search_adv_quick);
		advQuickGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(5));
		advQuickGridLayout.setRowNum(4);
		advQuickGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5));

		// The button and the container register the same listener, so both lead to the same
		// navigation in onClick.
		searchAdvShopBtn.setOnClickListener(this);

		searchContainer = findViewByID(R.id.v6_search_adv_container);
		searchContainer.setOnClickListener(this);
	}

	/**
	 * A null shop leaves the views and the stored click targets from the previous call unchanged.
	 */
	public void setData(V6SearchAdvShop shop) {
		if (shop != null) {
			ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
			imageService.bindImage(searchAdvShopIconTV, shop.logo);
			searchAdvShopNameTV.setText(shop.company);

			this.landingUrl = shop.landingUrl;
			this.eUrl = shop.eurl;
			this.sessionId = shop.sessionId;

			imageService.bindImage(searchAdvContentPic, shop.creativeMainImage);
			searchAdvContentText.setText(shop.description);

			// Each item gets the shop's session and eurl so item taps can be tracked the same way
			// as shop taps. With no items the grid is hidden.
			if (!CollectionUtil.isEmpty(shop.itemInfo)) {
				advQuickGridLayout.setVisibility(View.VISIBLE);
				for (V6SearchAdvShopItemInfo item : shop.itemInfo) {
					item.sessionId = shop.sessionId;
					item.eurl = shop.eurl;
				}
				advQuickGridAdapter = new V6SearchAdvQuickGridAdapter(shop.itemInfo);
				advQuickGridLayout.setAdapter(advQuickGridAdapter);
				advQuickGridAdapter.notifyDataSetChanged();
			} else {
				advQuickGridLayout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Without a landing URL the click is ignored entirely, and the eurl is not requested
		// either.
		if (!TextUtils.isEmpty(landingUrl)) {
			if(!TextUtils.isEmpty(eUrl)){
				// The eurl is requested before navigation, so the hit is sent even though the page
				// changes right after.
				P4PHttpUtil.connectP4PUrl(eUrl);
			}
			String targetUrl = landingUrl;
			// With an empty session id the landing URL is opened unchanged. Otherwise
			// "shop.htm?id=1" with session "42" becomes "shop.htm?id=1&tracelog=p4p&sessionid=42".
			if(!TextUtils.isEmpty(sessionId)){
				// The parameters are appended with "&" when landingUrl already has a query string,
				// else with "?".
				targetUrl = landingUrl + (landingUrl.contains("?") ? "&" : "?") + "tracelog=p4p&sessionid=" + sessionId;
			}
			Nav.from(null).to(Uri.parse(targetUrl));
		}
	}
}
