/*
 * Hosts a floating category panel whose content comes from a URL passed in the launching intent.
 * On create it sizes the panel and title relative to a 375 dp design width, titles the panel from
 * the URL's categoryName parameter, and adds a CyberDataTrackFragment whose arguments are the
 * URL's query parameters plus the raw URL and fixed flags. Only the cancel area closes the
 * activity.
 */
package com.alibaba.wireless.categoryplus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class MoreCategoryActivity  extends V5BaseLibActivity implements View.OnClickListener {
    static {
        ReportUtil.addClassCallTime(-2097128567);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs only on API 26, and must come before super.onCreate, where that platform release
        // checks the requested orientation; on other versions the declared orientation is left as
        // is.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                // Any reflection failure is printed and ignored, so onCreate still continues
                // normally.
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(this);
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_category_activity);
        init();
    }

    private void init() {
        LinearLayout mCategoryLinearLayout = (LinearLayout) findViewById(R.id.more_category_ll);
        TextView mTitleTextView = (TextView) findViewById(R.id.more_category_title_tv);

        // Design values in dp are scaled by dxChangeScale; for example 332 dp on a 1080 px wide
        // screen at density 3 is 996 px times 0.96, giving 956 px.
        int width = (int) (DisplayUtil.dipToPixel(332) * dxChangeScale());
        ViewGroup.LayoutParams params = mCategoryLinearLayout.getLayoutParams();
        params.width = width;
        mCategoryLinearLayout.setLayoutParams(params);

        int top = (int) (DisplayUtil.dipToPixel(63) * dxChangeScale());
        int left = (int) (DisplayUtil.dipToPixel(21) * dxChangeScale());
        int bottom = (int) (DisplayUtil.dipToPixel(16) * dxChangeScale());
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) mTitleTextView.getLayoutParams();
        // The status bar height is subtracted from the scaled top margin.
        layoutparams.topMargin = top - DisplayUtil.getStatusBarHeight();
        layoutparams.leftMargin = left;
        layoutparams.bottomMargin = bottom;
        mTitleTextView.setLayoutParams(layoutparams);

        String url = getIntent().getStringExtra("URL");
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String title = uri.getQueryParameter("categoryName");
            if(!TextUtils.isEmpty(title)) {
                mTitleTextView.setText(title);
            } else {
                // Fallback title when the URL has no non-empty categoryName parameter.
                mTitleTextView.setText("推荐");
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        CyberDataTrackFragment fragment = new CyberDataTrackFragment();

        Intent intent = new Intent();
        // 解析url 保存到intent中
        NTool.parseUrlParam(uri.getQuery(), intent);
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        bundle.putString("URL", url);
        bundle.putString("disable_refresh", "true");
        bundle.putBoolean("__isSkipTrack__", true);

        fragment.setArguments(bundle);

        transaction.add(R.id.more_category_fragment, fragment, "MoreCategoryFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.setCustomAnimations(R.anim.from_right, R.anim.out_right);
        transaction.commit();

        findViewById(R.id.more_category_cancel_ll).setOnClickListener(this);
        // Registering the panel itself makes it consume taps, but onClick ignores its id, so only
        // the cancel area finishes the activity.
        findViewById(R.id.more_category_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_category_cancel_ll) {
            finish();
        }
    }

    /**
     * Ratio of the real screen width to 375 dp in pixels: 1.0 on a 375 dp wide screen, smaller on
     * narrower ones.
     */
    public float dxChangeScale() {
        return (float) DisplayUtil.getScreenWidth() / DisplayUtil.dipToPixel(375);
    }

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }
}
