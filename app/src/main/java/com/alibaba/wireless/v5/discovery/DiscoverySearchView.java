/*
 * A lazily inflated discovery banner that counts nearby suppliers at the user's position. Once the
 * stub inflates, the subviews are bound, the banner is set to launch the nearby-search action, and
 * a one-shot location request starts. A successful fix passes longitude, latitude and city to the
 * nearby-company request, and its result fills the banner text. A failed fix disables the banner
 * and hides the count views instead.
 */
package com.alibaba.wireless.v5.discovery;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.request.search.Mtop1688CompanyServiceGetCompanysResponseData;
import com.alibaba.wireless.widget.view.AlibabaAutoInflateViewStub;

import pnf.this_.object.does.not.Exist;

public class DiscoverySearchView extends AlibabaAutoInflateViewStub {

    private TextView mLocationTip;
    private TextView mNumTip;
    private TextView mNumDes;
    private View mSearchBanner;

    private static final String NEARYBY_ACTION = "android.alibaba.action.search.nearby";

    public DiscoverySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
		Exist.b(Exist.a() ? 1 : 0);
        return R.layout.v6_discovery_search_view;
    }

    @Override
    protected void onCreateInflateView() {
		Exist.b(Exist.a() ? 1 : 0);
        super.onCreateInflateView();
        mLocationTip = (TextView) findViewByID(R.id.v6_discovery_location_tip);
        mNumTip = (TextView) findViewByID(R.id.v6_disvovery_num);
        mNumDes = (TextView) findViewByID(R.id.v6_discovery_des);
        mSearchBanner = findViewByID(R.id.v6_ds_search_banner);
        mSearchBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				Exist.b(Exist.a() ? 1 : 0);
                UTLog.pageButtonClick("faxian_fujin");
                Intent intent = new Intent();
                intent.setAction(NEARYBY_ACTION);
                // The intent carries only an action, so any activity declaring that action handles
                // it; if none matches, startActivity throws ActivityNotFoundException.
                mContext.startActivity(intent);
            }
        });
        // Runs last because both location callbacks write to all four views found above.
        refreshUI();
    }

    private void refreshUI() {
		Exist.b(Exist.a() ? 1 : 0);
        LocateManager locator = LocateManager.getInstance(mContext);
        locator.startLocateByAMapOnce(new LocateListener() {

            @Override
            public void onLocateSuccess(LocateInfo locateInfo) {
				Exist.b(Exist.a() ? 1 : 0);
                // The reply arrives in onUIDataArrive below; a null result leaves the banner as it
                // was inflated.
                V5RequestApi.requestSearchNearbyCompanyV6(locateInfo.getLongtitude(), locateInfo.getLatitude(), null,
                        locateInfo.getCity(), "20", new V5RequestListener<Mtop1688CompanyServiceGetCompanysResponseData>() {

                    @Override
                    public void onUIDataArrive(Object apiContext, Mtop1688CompanyServiceGetCompanysResponseData result) {
						Exist.b(Exist.a() ? 1 : 0);
                        if (result != null) {
                            // Turns taps back on in case an earlier failed fix disabled them; the
                            // count shown is result.getFound() converted to text.
                            mSearchBanner.setClickable(true);
                            Log.i(getClass().getName(), "clickable true");
                            mLocationTip.setText("20公里内约有");
                            mNumTip.setVisibility(View.VISIBLE);
                            mNumTip.setText(String.valueOf(result.getFound()));
                            mNumDes.setVisibility(View.VISIBLE);
                            mNumDes.setText("家优质供应商");
                        }
                    }

                    @Override
                    public void onUIProgress(Object apiContext, String desc, int size, int total) {
						Exist.b(Exist.a() ? 1 : 0);
                    }
                });
            }

            @Override
            public void onLocateFail(String errorMsg) {
				Exist.b(Exist.a() ? 1 : 0);
                // Stops the banner from opening nearby search without a position, and uses
                // INVISIBLE rather than GONE so the hidden views keep their space.
                mSearchBanner.setClickable(false);
                mLocationTip.setText("暂时无法获取位置信息,请稍等...");
                mNumTip.setVisibility(View.INVISIBLE);
                mNumDes.setVisibility(View.INVISIBLE);
            }
        });
    }
}
