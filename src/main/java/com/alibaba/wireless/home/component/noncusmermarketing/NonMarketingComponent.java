/*
 * Builds the marketing block and decides which of its item models may be shown. createComponent
 * passes the spec data into NonMarketingLayout. validateItemModel checks each item before calling
 * the parent's own check. Any item that fails logs a "-2002" alarm under this component's id.
 */
package com.alibaba.wireless.home.component.noncusmermarketing;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.common.data.SubItem;
import com.alibaba.wireless.home.component.common.CommonItemModelComponent;
import com.alibaba.wireless.home.component.noncusmermarketing.spec.NonMarketingLayout;
import com.alibaba.wireless.home.monitor.HomeAlarmMonitor;
import com.facebook.litho.Component;

import java.util.List;

public class NonMarketingComponent extends CommonItemModelComponent {

    public NonMarketingComponent(Context context) {
        super(context);
    }

    @Override
    protected Component createComponent() {
        // The parent's returned component is discarded; only the NonMarketingLayout built below is
        // returned.
        super.createComponent();

        Component<NonMarketingLayout> marketComponent = NonMarketingLayout.create(mComponentContext)
                .marketPOJO(getSpecData())
                .build();
        return marketComponent;
    }

    @Override
    protected int validateItemSize() {
        // Matches the three slots NonMarketingLayoutSpec fills: item 0 on the left, items 1 and 2
        // on the right.
        return 3;
    }

    @Override
    protected boolean validateItemModel(ItemModel data, int position) {
        boolean isValidate = false;

        // A null item returns false without raising any alarm.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getMainTitle()) && !TextUtils.isEmpty(data.getSubTitle())
                    && !TextUtils.isEmpty(data.getTagText())) {
                // Item 0 drives MarketingLeft and must carry at least two sub-items. For example,
                // an item 0 with one SubItem fails here even though its texts are present.
                if (position == 0) {
                    List<SubItem> subItems = data.getItems();
                    if (subItems == null || subItems.size() < 2) {
                        HomeAlarmMonitor.commitComponentMonitor(getCompoentId(), "-2002", "非消营销组件 图片数量不匹配:");
                        return isValidate;
                    }
                } else {
                    // Items at positions 1 and 2 need their own image URL instead of sub-items.
                    if (TextUtils.isEmpty(data.getItemImageUrl())) {
                        HomeAlarmMonitor.commitComponentMonitor(getCompoentId(), "-2002", "非消营销组件图片缺失 index:" + position);
                        return isValidate;
                    }
                }
                // The parent's check runs only after every local text and image rule has passed.
                isValidate = super.validateItemModel(data, position);
            } else {
                HomeAlarmMonitor.commitComponentMonitor(getCompoentId(), "-2002", "非消营销组件文案缺失 index:" + position);
                return isValidate;
            }
        }

        return isValidate;
    }
}
