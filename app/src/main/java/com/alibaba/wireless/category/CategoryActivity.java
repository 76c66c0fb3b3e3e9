/*
 * Shows a category screen by hosting one category fragment, chosen from the query parameters of
 * the "URL" intent extra. onCreate sets the layout, parses the URL into tabType, sceneName,
 * tabMode and navTitle, and then builds the fragment from those fields, so parsing has to happen
 * before initView. When StatusBarUtil reports the status bar as enabled, the window is switched
 * last to a transparent, edge-to-edge status bar.
 */
package com.alibaba.wireless.category;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class CategoryActivity extends V5BaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    private String tabType;
    private String sceneName;

    private String tabMode;

    private String navTitle;

    @Override
    public void settingActivityClickable() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        setUseParentClick(false);
    }

    /**
     * Lays content out behind the status bar with dark status-bar icons.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because setStatusBarColor has no effect without
     * it.
     */
    private void fullScreen(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        getDataFromIntent();
        initView();
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            fullScreen(this);
        }
    }

    private void getDataFromIntent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // A missing extra gives null, which getTabTypeFromUrl skips, leaving all four fields null.
        String url = getIntent().getStringExtra("URL");
        getTabTypeFromUrl(url);
    }

    private void getTabTypeFromUrl(String tabUrl) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, tabUrl});
            return;
        }
        if (!TextUtils.isEmpty(tabUrl)) {
            try {
                // Any parameter absent from the query comes back as null. An opaque URI makes
                // getQueryParameter throw; the catch logs it and the fields stay null.
                Uri uri = Uri.parse(tabUrl);
                tabType = uri.getQueryParameter("selectedType");
                sceneName = uri.getQueryParameter("sceneName");
                tabMode = uri.getQueryParameter("tabMode");
                navTitle = uri.getQueryParameter("navTitle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        // Example: a URL ending "?tabMode=multiTab&selectedType=5" takes this branch with
        // selectedType "5" and no sceneName argument. A URL without tabMode, including no URL at
        // all, takes the else branch.
        if ("multiTab".equals(tabMode)) {
            fragment = CategoryFragment.newInstance();
            Bundle bundle = new Bundle();
            // selectedType is put even when it is null; sceneName is put only when it is
            // non-empty.
            bundle.putString("selectedType", tabType);
            if (!TextUtils.isEmpty(sceneName)) {
                bundle.putString("sceneName", sceneName);
            }
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.category_fragmentid, fragment, "CategoryFragment");
        } else {
            // newInstance(0) is used only when sceneName equals DEFAULT_SCENE_NAME; any other
            // value gets newInstance(1).
            if (CategoryFragment.DEFAULT_SCENE_NAME.equals(sceneName)) {
                fragment = (CategoryFragment) CategoryFragment.newInstance(0);
            } else {
                fragment = (CategoryFragment) CategoryFragment.newInstance(1);
            }
            Bundle bundle = new Bundle();
            bundle.putString("selectedType", tabType);
            if (!TextUtils.isEmpty(sceneName)) {
                bundle.putString("sceneName", sceneName);
            }
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.category_fragmentid, fragment, "CategoryFragment");
            // The title settings are applied to the same fragment instance after add but before
            // commit, so they are in place before the transaction runs. The multiTab branch sets
            // no title.
            CategoryFragment categoryFragment = (CategoryFragment) fragment;
            categoryFragment.setIsShowTitle(true);
            if (!TextUtils.isEmpty(navTitle)) {
                categoryFragment.setNavText(navTitle);
            }
        }
        fragmentTransaction.commit();
    }
}
