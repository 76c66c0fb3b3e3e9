/*
 * Filter tab bar bound from TabPOJO through BaseMVVMComponent using the fav_component_tab layout.
 * initView wires a click listener on the filter button, while the two tag views in the bound
 * layout raise ClickEvents that onEvent dispatches by view id. Conversion failures in setData are
 * printed and swallowed.
 */
package com.alibaba.wireless.favorite.component.tab;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavoriteTabComponent extends BaseMVVMComponent<TabPOJO> {

    private View btnFilter;

    private View layFilter;
    private View layFilterGap;

    public FavoriteTabComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(Object data) {
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<TabPOJO> getTransferClass() {
        return TabPOJO.class;
    }

    @Override
    protected void initView() {
        // The parent's initView runs first so that mHost holds the inflated layout before views
        // are looked up.
        super.initView();

        // The layout must contain btn_filte, otherwise findViewById returns null and setting the
        // listener throws.
        btnFilter = mHost.findViewById(R.id.btn_filte);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteToastUtil.showToast("点击筛选");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fav_component_tab;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent clickEvent) {
        // Only the two tag ids show a toast; clicks from any other view are ignored.
        int id = clickEvent.getSource().getId();
        if (id == R.id.fav_home_tag1) {
            FavoriteToastUtil.showToast("点击第一个筛选");
        } else if (id == R.id.fav_home_tag2) {
            FavoriteToastUtil.showToast("点击第二个筛选");
        }
    }
}
