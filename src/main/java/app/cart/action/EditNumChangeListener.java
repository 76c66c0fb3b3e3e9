/*
 * Carries a quantity-edit dialog's callback back to ModifyQuantityAction. The constructor captures
 * the action, request params, group and item indices, shop id and ability data, and change()
 * passes all of them, together with the entered text, to the static onQuantityEdited.
 */
package app.cart.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.orderlist.view.EditNumDialog;
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData;

public final class EditNumChangeListener implements EditNumDialog.EditChangedListener {
    public final ModifyQuantityAction owner;
    public final JSONObject params;
    public final int groupIndex;
    public final int itemIndex;
    public final String shopId;
    public final ShopCartAbilityData abilityData;

    public EditNumChangeListener(
        ModifyQuantityAction owner,
        JSONObject params,
        int groupIndex,
        int itemIndex,
        String shopId,
        ShopCartAbilityData abilityData
    ) {
        this.owner = owner;
        this.params = params;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
        this.shopId = shopId;
        this.abilityData = abilityData;
    }

    @Override
    public final void change(String value) {
        // The entered value is forwarded as the raw string, unparsed.
        ModifyQuantityAction.onQuantityEdited(
            owner,
            params,
            groupIndex,
            itemIndex,
            shopId,
            abilityData,
            value
        );
    }
}
