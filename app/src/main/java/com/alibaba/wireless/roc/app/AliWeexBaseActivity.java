/*
 * Base activity that sets a container layout and places the fragment from createFragment into
 * R.id.fragment_container under the tag "weex". Subclasses supply the fragment by overriding
 * createFragment; this default returns null. On destroy, it clears the Weex activity nav bar
 * setter.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.taobao.weex.WXSDKEngine;

public class AliWeexBaseActivity extends AlibabaBaseLibActivity {
    protected Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roc_activity_layout);
        // This runs after setContentView, so the fragment container already exists when the
        // transaction is built.
        initFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WXSDKEngine.setActivityNavBarSetter(null);
    }

    protected void initFragment() {
        if (getIntent() != null) {
            mFragment = createFragment(getIntent().getExtras());

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction transaction = fm.beginTransaction();

            transaction.replace(R.id.fragment_container, mFragment, "weex");
            // Committing with state loss allowed lets the replace go through even if the activity
            // state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    protected Fragment createFragment(Bundle extras) {
        return null;
    }


}
