/*
 * Shows an eight-entry promotion grid from a PromotionPOJO list. validate accepts data only when
 * the list holds at least ITEM_SIZE entries. correct ensures the list is non-null before passing
 * it and ITEM_SIZE to ItemModelFactory. composeComponentSpm splits the component's spmc value and
 * gives the pieces to every item's updateSpm.
 */
package com.alibaba.wireless.home.component.promotionentry;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.common.data.ItemModelFactory;
import com.alibaba.wireless.home.component.promotionentry.data.PromotionPOJO;
import com.alibaba.wireless.home.component.promotionentry.spec.PromotionLayout;
import com.alibaba.wireless.home.monitor.HomeAlarmMonitor;
import com.alibaba.wireless.home.ui.component.LithoComponent;
import com.facebook.litho.Component;

import java.util.ArrayList;
import java.util.List;

public class PromotionEntryComponent extends LithoComponent<PromotionPOJO> {

    /**
     * A mutable static shared by all instances, used by both validate and correct.
     */
    private static int ITEM_SIZE = 8;

    public PromotionEntryComponent(Context context) {
        super(context);
    }

    @Override
    protected Component createComponent() {
        super.createComponent();
        Component<PromotionLayout> promotionLayout = PromotionLayout.create(mComponentContext)
                .pojo(getSpecData())
                .build();
        return promotionLayout;
    }

    @Override
    public Class<PromotionPOJO> getTransferClass() {
        return PromotionPOJO.class;
    }

    @Override
    protected void composeComponentSpm(PromotionPOJO data) {
        if (mRocComponent != null && data != null && data.getList() != null) {
            validateListData(mRocComponent.getSpmc(), data.getList());
        }
    }

    @Override
    public boolean validate(PromotionPOJO data) {

        boolean isValidate = false;

        if (data != null && data.getList() != null
                && data.getList().size() >= ITEM_SIZE) {
            isValidate = true;
        } else {
            HomeAlarmMonitor.commitComponentMonitor(getCompoentId(), "-2002", "大促8门洞组件子元素的数量不全");
        }

        return isValidate;
    }

    @Override
    public void correct(PromotionPOJO data) {
        super.correct(data);
        if (data == null) {
            data = new PromotionPOJO();
        }
        // Only a non-null list can be handed to correctItemModelList below.
        if (data.getList() == null) {
            data.setList(new ArrayList<ItemModel>());
        }
        ItemModelFactory.correctItemModelList(data.getList(), ITEM_SIZE);
    }

    private void validateListData(String spmc, List<ItemModel> list) {

        // An empty or null spmc, or a null list, leaves every item's spm unchanged.
        if (TextUtils.isEmpty(spmc) || list == null) {
            return;
        }

        // The regex escape splits on literal dots, so "a.b.c" becomes three segments.
        String[] cnts = spmc.split("\\.");
        if (list != null && list.size() > 0) {
            for (ItemModel itemModel : list) {
                itemModel.updateSpm(cnts);
            }
        }

    }

}
