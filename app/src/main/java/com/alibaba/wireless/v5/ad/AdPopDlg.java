/*
 * Shows a URL's web content in a centered, fixed-size dialog with a close button. The constructor
 * first builds the view, loading the URL into a web view that it adds to the layout's content
 * frame. It then sizes the window in dp and converts that size to pixels. Each method first checks
 * the static surgeon for its own id; when that id is supported, the method passes its arguments
 * there and skips its own body.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.core.AliWvUCWebViewCtroller;

public class AdPopDlg extends Dialog implements View.OnClickListener {
	private static transient ISurgeon $surgeonFlag;
	private static int default_style = R.style.Theme_ADDialog;
	/**
	 * Width and height are in dp, and setWindowParams multiplies them by the screen density, so at
	 * density 2.0 the window is 640 by 960 pixels.
	 */
	private static int default_width = 320;
	private static int default_height = 480;
	
	private Context mContext;
	private ImageView mDelBtn;
	
	public AdPopDlg(Context context, String url) {
		super(context, default_style);
		mContext = context;
		this.initView(url);
		this.setWindowParams(context, default_width, default_height);
	}
	
	private float getDensity(Context context) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "3")) {
			// The result that comes back is unboxed as a Float, so a surgeon that handles id 3
			// must return one.
			return (Float) surgeon.surgeon$dispatch("3", new Object[]{this, context});
		}
		return context.getResources().getDisplayMetrics().density;
	}
	
	private void setWindowParams(Context context, int width, int height) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, context, width, height});
			return;
		}
		final Window window = getWindow();
		final WindowManager.LayoutParams lp = window.getAttributes();
		final float density = getDensity(context);
		// The cast truncates: 320 dp at density 1.5 gives exactly 480 px, while a product with a
		// fraction drops the fraction.
		lp.width = (int) (width * density);
		lp.height = (int) (height * density);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}
	
	public void initView(String url) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, url});
			return;
		}
		setContentView(R.layout.ad_pop_dlg);
		final FrameLayout webRoot = (FrameLayout) findViewById(R.id.ad_pop_content);
		final AliWvUCWebViewCtroller webView = new AliWvUCWebViewCtroller(mContext);
		webRoot.addView(webView);
		webView.loadUrl(url);
		mDelBtn = (ImageView) findViewById(R.id.del_btn);
		mDelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, v});
			return;
		}
		if(mDelBtn == v) {
			this.dismiss();
		}
	}
}
