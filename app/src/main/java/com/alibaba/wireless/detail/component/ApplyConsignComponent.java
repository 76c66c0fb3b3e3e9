/*
 * Shows a header row with a title and content taken from the apply model, and opens the model's
 * link when the row is tapped. refreshUI runs the base refresh first, then copies both strings
 * into the views created by createView.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.ApplyConsignData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.nav.Nav;

public class ApplyConsignComponent extends BaseComponet<ApplyConsignData> implements View.OnClickListener {
	private TextView mTitle;
	private TextView mContent;

	public ApplyConsignComponent(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_header_apply_consign, null);
		mTitle = (TextView) v.findViewById(R.id.title);
		mContent = (TextView) v.findViewById(R.id.content);
		// The whole inflated row is the click target, not only the text views.
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		mTitle.setText(mData.getApplyModel().getTitle());
		mContent.setText(mData.getApplyModel().getContent());
	}

	@Override
	public void onClick(View v) {
		// A null or empty link makes the tap do nothing; otherwise Nav routes the parsed URI, with
		// null as its source.
		if (!TextUtils.isEmpty(mData.getApplyModel().getLink())) {
			Nav.from(null).to(Uri.parse(mData.getApplyModel().getLink()));
		}
	}
}
