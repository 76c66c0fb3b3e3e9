/*
 * Sets up the sticker panel: tabs linked to a pager of category pages, a retry control for the
 * root catalog load and a control that clears the current sticker. It registers itself as a
 * property callback on the root category directory, and every property change recomputes the error
 * and progress views. A toast is shown whenever that recomputation finds an error.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.google.android.material.tabs.TabLayout;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.dlc.CategoryDirectory;

public class PasterWindow extends Observable.OnPropertyChangedCallback implements View.OnClickListener {

    private final CatalogNavigation navigation;

    private TabLayout tab;

    private ViewPager pager;

    private PasterPagerAdapter pagerAdapter;

    private View retry;

    private ImageView resetPaster;

    private View errorFlow;

    private ProgressBar progressBar;

    public PasterWindow(View pasterPannel, TaopaiParams params, CatalogNavigation navigation) {
        this.navigation = navigation;
        // Registered before the views are looked up, and it runs onCategoryDirectoryStateChanged
        // only when a property changes. The constructor makes the first call itself, after those
        // views exist.
        navigation.getRootNode().addOnPropertyChangedCallback(this);

        tab = pasterPannel.findViewById(R.id.tp_tab);
        pager = pasterPannel.findViewById(R.id.tp_vp_paster);
        resetPaster = pasterPannel.findViewById(R.id.tp_paster_none);
        resetPaster.setOnClickListener(this);
        pagerAdapter = new PasterPagerAdapter(params, navigation);
        pager.setAdapter(pagerAdapter);
        // The tabs take their titles from PasterPagerAdapter.getPageTitle.
        tab.setupWithViewPager(pager);

        errorFlow = pasterPannel.findViewById(R.id.tp_fl_error_flow);
        progressBar = pasterPannel.findViewById(R.id.tp_vp_pb);

        retry = pasterPannel.findViewById(R.id.tp_record_retry);
        retry.setOnClickListener(this);
        onCategoryDirectoryStateChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tp_record_retry) {
            navigation.getRootNode().loadContent();
        } else if (id == R.id.tp_paster_none) {
            // Clears both the selected and the pending sticker in the shared navigation.
            navigation.clearCurrent();
        }
    }

    private void onCategoryDirectoryStateChanged() {
        CategoryDirectory node = navigation.getRootNode();
        boolean error = node.hasError();
        errorFlow.setVisibility(error ? View.VISIBLE : View.GONE);
        // As on each page, the spinner shows only while the root has neither failed nor loaded.
        boolean complete = error || node.hasContent();
        progressBar.setVisibility(complete ? View.GONE : View.VISIBLE);
        // The toast repeats on each property change while the error persists, and also at
        // construction if the root has already failed.
        if (error) {
            ToastUtil
                    .toastShow(errorFlow.getContext(), R.string.taopai_download_failure);
        }
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        onCategoryDirectoryStateChanged();
    }

}
