/*
 * Hosts a search-result ad view inside a lazily inflated stub and starts its ad load for a
 * keyword. The ad view is found when the stub inflates, so initAd must run after inflation. A
 * diagnose path given earlier through setdPath is attached to the ad before it loads.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.search.v6search.util.SearchDiagnose;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchAdvView extends AlibabaViewStub{

	private AliPublicAd searchAd = null;

	private DPath dPath;

	static {
		ReportUtil.addClassCallTime(1666389686);
	}

	public V6SearchAdvView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v6_search_adv_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		searchAd = (AliPublicAd) findViewByID(R.id.v6_search_result_ad);
	}

	public void initAd(String keyword) {
		loadAdv(keyword);
	}

	private void loadAdv(String keyword) {
		searchAd.setKeyWord(keyword);

		// With no path set, initDPath is skipped and the ad loads without one.
		if(dPath != null){
			searchAd.initDPath(SearchDiagnose.PATH_AD, dPath);
		}
		searchAd.initAd();
	}

	/**
	 * Cancels the previously held path, which may be null, before storing the new one. The new
	 * path takes effect on the next initAd call.
	 */
	public void setdPath(DPath dPath) {
		DiagnoseMonitor.cancelPath(this.dPath);
		this.dPath = dPath;
	}
}
