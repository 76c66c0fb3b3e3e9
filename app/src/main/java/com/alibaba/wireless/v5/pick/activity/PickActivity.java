/*
 * Shows the pick screen by placing one V7PickFragment into the pick_fragmentid container, at most
 * once per activity instance.
 */
package com.alibaba.wireless.v5.pick.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.fragment.V7PickFragment;
import com.alibaba.wireless.v5.V5BaseActivity;

public class PickActivity extends V5BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_activity);
        initView();
    }

    /**
     * Uses add, not replace, and skips adding when a copy restored by the fragment manager
     * already exists.
     */
    public void initView(){
        FragmentManager fm = getSupportFragmentManager();
        // The same tag string is used for this lookup and for the add below; changing one without
        // the other would add a second copy after recreation.
        if (fm.findFragmentByTag("v7PickFragment") != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        V7PickFragment pickFragment = V7PickFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_back_icon", true);
        pickFragment.setArguments(bundle);
        transaction.add(R.id.pick_fragmentid, pickFragment,"v7PickFragment");
        // A plain commit is fine here because it runs from onCreate, before any instance state is
        // saved.
        transaction.commit();
    }
}
