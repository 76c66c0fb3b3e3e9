/*
 * Shows an error screen for a product offer that cannot be displayed. onCreate binds the three
 * views, reads an optional serialized OfferFilterTypeModel from the launching intent, and then
 * fills the views from it. The order matters because updateView uses both the view fields and the
 * model set by the earlier steps. With no model, a fixed icon, message and home-page button are
 * shown. With a model, its image URL, filter text and first button drive the screen instead.
 */
package com.alibaba.wireless.v5.detail.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferResultButtonModel;
import com.pnf.dex2jar4;

public class OfferErrorActivity extends V6BaseTitleActivity {

	public static final String EXTRA_FILTER_TYPE = "EXTRA_FILTER_TYPE";

	private AlibabaImageView mIcon;
	private TextView mMessage;
	private TextView mButton;

	private OfferFilterTypeModel mModel;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_error_offer);

		initView();
		handleIntent();
		updateView();
	}

	@Override
	protected String getCommonTitle() {
		return " ";
	}
	
	private void updateView() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if(mModel == null) {
			mIcon.setImageResource(R.drawable.detail_offer_not_exists);
			mMessage.setText("该商品不存在或不可展示");
			mButton.setText("返回首页");
			mButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dex2jar4.b(dex2jar4.a() ? 1 : 0);
					Nav.from(null).to(Uri.parse("http://home.m.market.example/index.htm"));
				}
			});
		} else {
			// The service lookup can return null, and then no image is bound, so the icon keeps
			// whatever the layout gives it.
			ImageService is = ServiceManager.get(ImageService.class);
			if(is != null) {
				// The drawable is passed as the placeholder, and the measured sizes are read
				// during onCreate, before any layout pass.
				is.bindImage(mIcon, mModel.getImgUrl(), R.drawable.detail_offer_not_exists, mIcon.getMeasuredWidth(), mIcon.getMeasuredHeight());
			}
			mMessage.setText(mModel.getFilterContent());
			
			// Only the first button model is used. A null or empty list leaves the button with its
			// layout text and no click listener.
			final OfferResultButtonModel orbm = mModel.getBtnModelList() != null && mModel.getBtnModelList().size() > 0 ? mModel.getBtnModelList().get(0) : null;
			if(orbm != null) {
				mButton.setText(orbm.getBtnContent());
				mButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dex2jar4.b(dex2jar4.a() ? 1 : 0);
						// Only the "href" button type navigates, to the link in the model, and any
						// other type makes the click do nothing.
						if("href".equals(orbm.getBtnType())) {
							Nav.from(null).to(Uri.parse(orbm.getBtnLink()));
						}
					}
				});
			}
		}
	}
	
	private void initView() {
		mIcon = (AlibabaImageView) findViewById(R.id.logo);
		mMessage = (TextView) findViewById(R.id.message);
		mButton = (TextView) findViewById(R.id.button);
	}
	
	private void handleIntent() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// getSerializableExtra returns null when the extra is absent, which selects the fallback
		// branch in updateView.
		mModel = (OfferFilterTypeModel) getIntent().getSerializableExtra(EXTRA_FILTER_TYPE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
