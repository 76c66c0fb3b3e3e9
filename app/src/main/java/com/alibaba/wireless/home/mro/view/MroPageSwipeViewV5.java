/*
 * Custom FrameLayout native component that inflates a tab bar layout and fills it with categories
 * parsed from a JSON string. onUpdate turns the item's data back into a string and hands it to
 * setData. setData parses the "data" array into Category objects, puts a fixed leading tab in
 * front, and binds the list to the tab bar. Header and background setters are forwarded to the tab
 * bar found in init, which both constructors call first.
 */
package com.alibaba.wireless.home.mro.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.home.mro.MroTabBarLayout;
import com.alibaba.wireless.home.mro.dto.Category;
import com.alibaba.wireless.home.v10.view.HomeHeaderLayout;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

import service.ServiceLocator;

public class MroPageSwipeViewV5 extends FrameLayout implements INativeComponent {

    private List<Category> list;

    private Service imageService;

    private boolean isMroV3 = false;

    private Context mContext;

    private MroTabBarLayout tabLayout;

    public MroPageSwipeViewV5(@NonNull Context context) {
        super(context);

        init(context);
    }

    public MroPageSwipeViewV5(@NonNull Context context, boolean isMroV3) {
        super(context);
        this.isMroV3 = isMroV3;
        init(context);
    }

    /**
     * Inserts a made-up first tab of type "other" at index 0, so it comes before every parsed
     * category in the bound list.
     */
    private void addAllItem() {
        Category category = new Category();
        category.setCateShowName("推荐");
        category.setCateId("");
        category.setType("other");
        list.add(0, category);
    }

    /**
     * Resolves the image service, inflates the tab layout into this view and caches the tab bar.
     * Every later call that touches tabLayout depends on this lookup.
     */
    private void init(Context context) {
        imageService = ServiceLocator.get(ImageService.class);

        mContext = context;
        inflate(context, R.layout.home_swipe_tab_v5, this);

        tabLayout = findViewById(R.id.v5_tab_layout);
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {
        // The item data is turned back into a JSON string so one parsing path in setData serves
        // both this callback and the component's bindData.
        if (itemModel.getData() != null) {
            String mroContentTitle = itemModel.getData().toJSONString();
            setData(mroContentTitle);
        }
    }

    @Override
    public void onDestroy(@NonNull Context context) {

    }

    /**
     * Expects an object whose "data" field is an array; for example {"data":[{...},{...}]} gives
     * two categories, which become three tabs after the leading tab is added. Parse exceptions are
     * caught here.
     */
    public void setData(String data) {
        try {
            list = JSON.parseArray(JSON.parseObject(data).getJSONArray("data").toString(), Category.class);
        } catch (Exception e) {

        }
        addAllItem();

        tabLayout.bindData(list);
    }

    public void setHeaderLayout(HomeHeaderLayout homeHeaderLayout) {
        if (homeHeaderLayout == null) {
            return;
        }

        tabLayout.setHeaderLayout(homeHeaderLayout);
    }

    public void setMroPageVersion(boolean isMroV3) {
        this.isMroV3 = isMroV3;
    }

    /**
     * Does nothing when the tab bar has not been found.
     */
    public void setMroTabBackgroundResource(int resId) {
        if (tabLayout == null) {
            return;
        }

        tabLayout.setBackgroundResource(resId);
    }

}
