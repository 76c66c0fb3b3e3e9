/*
 * Shows a share model's picture and text in a RelativeLayout that inflates its
 * recognize-background layout into itself when constructed. bindDatas relies on the two child
 * views that initViews looks up, and it stores the share URL as the view's tag, where a listener
 * set through setOnClickNavTo can read it from the clicked view.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.model.ShareModel;

public class RecInBkgView extends RelativeLayout {
	// Hotfix hook: when it supports a method key, the call is routed through it instead
	private static transient ISurgeon $surgeonFlag;
	private AlibabaImageView imageView;
	private TextView textView;

	public RecInBkgView(Context context) {
		super(context);
		initViews(context);
	}

	public RecInBkgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[] { this, context });
			return;
		}

		// Inflating with this as root attaches the layout's children to this view, so view is this
		// view and findViewById searches its new children.
		View view = View.inflate(context, R.layout.recognize_background, this);
		this.imageView = ((AlibabaImageView) view.findViewById(R.id.imageview2));
		this.textView = ((TextView) view.findViewById(R.id.textview2));
	}

	public void bindDatas(ShareModel model) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[] { this, model });
			return;
		}

		// A null model leaves everything as it was.
		if (model == null) {
			return;
		}

		// Each field is applied only when non-null, so a model with only content updates the text
		// but keeps the earlier image and tag.
		if (model.getShareUrl() != null) {
			setTag(model.getShareUrl());
		}

		if (model.getSharePicUrl() != null) {
			this.imageView.setImageUrl(model.getSharePicUrl());
		}

		if (model.getShareContent() != null) {
			this.textView.setText(model.getShareContent());
		}
	}

	public void setOnClickNavTo(View.OnClickListener listener) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			$surgeonFlag.surgeon$dispatch("3", new Object[] { this, listener });
			return;
		}

		// A null listener is ignored and does not clear one already set.
		if (listener == null)
			return;

		setOnClickListener(listener);
	}
}
