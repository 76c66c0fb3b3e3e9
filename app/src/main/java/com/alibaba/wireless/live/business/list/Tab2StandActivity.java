/*
 * Hosts one live-home fragment in this screen's container and reuses an instance the fragment
 * manager already holds under TAG instead of creating a second one. A new instance gets the
 * launching intent's URL extra and a show-back flag as its arguments.
 */
package com.alibaba.wireless.live.business.list;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;

public class Tab2StandActivity extends AlibabaBaseLibActivity {

    private static final String TAG = "tab2Home";
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab2_stand);
        replaceFragment();
    }

    /**
     * 处理fragment特化逻辑
     */
    private void replaceFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the manager may still hold the fragment under TAG, so reusing it keeps
        // its restored state.
        Fragment understandFragment = fragmentManager.findFragmentByTag(TAG);

        if (understandFragment != null) {
            mCurrentFragment = understandFragment;
        } else {
            mCurrentFragment = LiveHomeFragment.newInstance();
            // Arguments are set only on a fresh instance, and a reused fragment keeps the ones it
            // was created with.
            mCurrentFragment.setArguments(getArgs(getIntent()));
        }
        // Committing with state loss allowed keeps this from throwing when state is already saved.
        fragmentManager.beginTransaction().replace(R.id.frag_container, mCurrentFragment, TAG).commitAllowingStateLoss();
    }

    private Bundle getArgs(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent != null) {
            // The extra is read as "URL" but stored as "linkUrl", and it is null when the intent
            // lacks it.
            bundle.putString("linkUrl", intent.getStringExtra("URL"));
            bundle.putBoolean("showBack", true);
        }
        return bundle;
    }

}
