/*
 * Hosts one fragment at a time in the R.id.fragment container: onCreate sets the layout and caches
 * the support fragment manager, and subclasses then call startFragment to swap in a fragment
 * together with its arguments.
 */
package com.alibaba.wireless.v5.pick.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.pnf.dex2jar4;

public class BaseFragmentActivity extends AlibabaBaseLibActivity {

    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_feed_home);
        mFragmentManager = getSupportFragmentManager();
    }


    /**
     * Must run after onCreate, which caches the manager; replace removes whatever fragment held
     * the container, and any exception, including one from a null manager, is printed and
     * swallowed.
     */
    protected void startFragment(Fragment f, Bundle bundle) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        try {
            f.setArguments(bundle);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment, f);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
