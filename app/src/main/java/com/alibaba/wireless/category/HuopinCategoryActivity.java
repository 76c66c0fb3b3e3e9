/*
 * Shows a CategoryFragment in this activity's container and passes it two values: a tab type taken
 * from the launching intent's URL extra, and a scene name from its own extra. onCreate sets the
 * layout, fills the tabType and sceneName fields from the intent, then builds the fragment from
 * those fields. Each method first asks the surgeon flag whether it supports that method's key, and
 * if so hands the call to its dispatch and skips its own body.
 */
package com.alibaba.wireless.category;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class HuopinCategoryActivity extends V5BaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    private String tabType;
    private String sceneName;

    @Override
    public void settingActivityClickable() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        setUseParentClick(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must precede initView, because the transaction adds the fragment into
        // category_fragmentid, which comes from this layout.
        setContentView(R.layout.category_activity);
        getDataFromIntent();
        initView();
    }

    private void getDataFromIntent() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        String url = getIntent().getStringExtra("URL");
        // Gives "" rather than null when the URL is absent or cannot be parsed.
        tabType = getTabTypeFromUrl(url);
        // Unlike CategoryActivity, sceneName comes from its own extra, not from the URL.
        sceneName = getIntent().getStringExtra("sceneName");
    }

    /**
     * Returns null if the URL parses but lacks selectedType.
     */
    private String getTabTypeFromUrl(String tabUrl) {
        // The dispatched result is returned as is, so it may be any string or null.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tabUrl});
        }
        if (!TextUtils.isEmpty(tabUrl)) {
            try {
                Uri uri = Uri.parse(tabUrl);
                // For example, a URL ending in ?selectedType=abc gives abc.
                return uri.getQueryParameter("selectedType");
            } catch (Exception e) {
            }
        }
        // Reached when the URL is null or empty, or when parsing throws.
        return "";
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        Fragment fragment = CategoryFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString("selectedType", tabType);
        // Put even when null or empty, so the fragment always finds the key.
        bundle.putString("sceneName", sceneName);
        fragment.setArguments(bundle);

        fragmentTransaction.add(R.id.category_fragmentid, fragment, "CategoryFragment");
        // Commit schedules the transaction rather than running it at once, so the fragment
        // attaches after this method returns.
        fragmentTransaction.commit();
    }
}
