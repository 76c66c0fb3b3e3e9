/*
 * Shows MroLiveHomeFragment in the flContainer slot, with a return view that finishes the screen.
 * After recreation the fragment saved under the tag "mro_video_fragment" is reused, and it is
 * added only when not yet attached, so recreation never adds a second copy. A newly built fragment
 * receives an empty argument bundle.
 */
package com.alibaba.wireless.live.business.mro;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.list.MroLiveHomeFragment;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class MroVideoMainActivity extends V5BaseLibActivity {

    private Fragment findFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_mro_video_main);

        //Set Fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only a restored instance can already hold the tagged fragment, so the lookup is skipped
        // on a fresh start.
        if (savedInstanceState != null){
            findFragment = fm.findFragmentByTag("mro_video_fragment");
        }

        if (null == findFragment){
            findFragment = new MroLiveHomeFragment();
            Bundle args = new Bundle();

            findFragment.setArguments(args);
        }
        if (!findFragment.isAdded()){
            transaction.add(R.id.flContainer,findFragment,"mro_video_fragment");
        }
        transaction.commit();

        View back_iv = findViewById(R.id.v5_common_return);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
