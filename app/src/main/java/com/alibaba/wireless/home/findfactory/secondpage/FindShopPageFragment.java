/*
 * Shows a shop list page built on CyberDataTrackFragment, adding only styling to its recycler
 * view. newInstance copies the given bundle into fresh arguments. initRecyclerView lets the base
 * setup run before it sets a background and a spacing decoration on mRecyclerView. The render and
 * view callbacks pass straight to the base class unless the surgeon hook supports their id.
 */
package com.alibaba.wireless.home.findfactory.secondpage;

import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.home.findfactory.secondpage.common.FactoryShopSpaceItemDecoration;

public class FindShopPageFragment extends CyberDataTrackFragment {
    private static transient ISurgeon $surgeonFlag;

    public static FindShopPageFragment newInstance(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FindShopPageFragment) surgeon.surgeon$dispatch("1", new Object[]{bundle});
        }
        // A null bundle gives empty arguments. putAll copies the entries into a new Bundle, so
        // later additions to the caller's bundle do not reach the fragment, though the values
        // themselves are shared.
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        FindShopPageFragment findShopPageFragment = new FindShopPageFragment();
        findShopPageFragment.setArguments(args);
        return findShopPageFragment;
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The base setup runs first, and mRecyclerView is still null-checked before styling.
        super.initRecyclerView();
        View view = this.mRecyclerView;
        if (view != null) {
            view.setBackground(getResources().getDrawable(R.drawable.bg_factory_second_page_scroll));
            // addItemDecoration stacks decorations, so each call here adds one more spacing
            // decoration.
            this.mRecyclerView.addItemDecoration(new FactoryShopSpaceItemDecoration(getContext()));
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, instance, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        super.onRenderSuccess(instance, i, i2);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, instance, view});
            return;
        }
        super.onViewCreated(instance, view);
    }
}
