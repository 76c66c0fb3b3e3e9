/*
 * Hosts the moments screen. onCreate reads the launching intent's "URL" query parameters and
 * "selectedType" extra, inflates the layout, and adds a HostFragment tagged "privateDomain" or
 * reuses one already there. The parameter map stays in the activity and is read back by child
 * fragments through getMomentsParams. Tab requests from outside go through changeTab and
 * selectTab, which forward to the host fragment once it exists.
 */
package com.alibaba.wireless.privatedomain.home;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.privatedomain.PrivateDomain;
import com.alibaba.wireless.privatedomain.moments.HostFragment;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MomentsActivity extends AlibabaBaseLibActivity {

    /**
     * Holds the URL query parameters plus "selectedType". HostFragment and MomentsFragment read it
     * back from the activity through getMomentsParams.
     */
    private Map<String, String> params = new HashMap<>();

    private HostFragment hostFragment;
    /**
     * Holds only the URL query parameters, without "selectedType", and becomes the arguments of a
     * newly created HostFragment.
     */
    private Bundle bundle = new Bundle();

    /**
     * Parameters with empty values are skipped: "…?a=1&b=" stores only a=1. For a repeated key,
     * getQueryParameter yields its first value. Any parse failure is caught, and whatever was
     * collected up to that point is kept.
     */
    private void initParams() {
        try {
            String url = getIntent().getStringExtra("URL");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    if(!TextUtils.isEmpty(uri.getQueryParameter(key))){
                        params.put(key, uri.getQueryParameter(key));
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
            }

            // This extra overrides a URL parameter of the same name. It goes only into params,
            // where HostFragment reads it to choose its starting tab.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("selectedType"))) {
                params.put("selectedType", getIntent().getStringExtra("selectedType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderHome() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tagged fragment. It is
        // reused so that a second copy is not added on top, and it keeps the arguments it was
        // restored with.
        if (fragmentManager.findFragmentByTag("privateDomain") instanceof HostFragment) {
            hostFragment = (HostFragment) fragmentManager.findFragmentByTag("privateDomain");
            return;
        }
        hostFragment = new HostFragment();
        hostFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.moments_home_content, hostFragment, "privateDomain");
        // Allows the add to go through even if the activity's state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only "supplier" is handled, and it maps to tab 0. Other values, and calls made before
     * renderHome, do nothing.
     */
    public void changeTab(String type) {
        if("supplier".equals(type)){
            if(hostFragment != null) {
                hostFragment.selectTab(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, which is why this line
        // comes first.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        PrivateDomain.init();
        // Must run before renderHome, because the bundle has to be filled before it is handed to
        // the fragment as arguments.
        initParams();
        setContentView(R.layout.activity_moments);
        DataTrack.getInstance().pageSkip(this);
        renderHome();
        // Lets content draw under a transparent status bar with dark icons. HostFragment sizes its
        // status_bar_fl spacer to the status bar height to make up for this.
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void selectTab(int index) {
        // Accepts only 0 and 1, the two tabs that HostFragment builds.
        if (hostFragment != null && index >= 0 && index < 2) {
            hostFragment.selectTab(index);
        }
    }

    public Map<String, String> getMomentsParams() {
        return params;
    }

    @Override
    public void onDestroy() {
        // Any Throwable from the base class's destroy is swallowed.
        try {
            super.onDestroy();
        } catch (Throwable throwable) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
