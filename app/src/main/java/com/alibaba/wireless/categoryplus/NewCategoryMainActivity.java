/*
 * Hosts one CategoryMainFragment in the flContainer layout and closes when the common return
 * button is tapped. On restore it reuses the fragment the FragmentManager kept under the
 * "category_main_fragment" tag, so a rotation does not stack a second copy.
 */
package com.alibaba.wireless.categoryplus;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class NewCategoryMainActivity extends V5BaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    private Fragment findFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category_main);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        // The lookup runs only on restore; on a fresh start findFragment is null, so a new
        // fragment with an empty arguments Bundle is created.
        if (savedInstanceState != null) {
            findFragment = supportFragmentManager.findFragmentByTag("category_main_fragment");
        }
        if (findFragment == null) {
            findFragment = CategoryMainFragment.newInstance();
            Bundle bundle = new Bundle();
            findFragment.setArguments(bundle);
        }
        // Adding only when not yet added keeps a restored fragment from being added twice; the
        // transaction is committed even when it adds nothing.
        if (!findFragment.isAdded()) {
            fragmentTransaction.add(R.id.flContainer, findFragment, "category_main_fragment");
        }
        fragmentTransaction.commit();
        findViewById(R.id.v5_common_return).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // The return button just finishes this activity.
                finish();
            }
        });
    }
}
