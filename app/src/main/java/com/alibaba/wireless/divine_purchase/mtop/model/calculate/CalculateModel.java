/*
 * Builds a cart calculation request for one seller. The constructor fixes the operation type and
 * the seller ID. Each addSkuCalculateModel call appends one cart entry, and for every type except
 * check it also records that cart ID in operate.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculateModel implements IMTOPDataObject {

    /**
     * Static and transient, so every instance shares it and Java serialization skips it. When
     * InstrumentAPI.support accepts key 1, addSkuCalculateModel hands its arguments to this
     * dispatcher and does not run its own body.
     */
    private transient static ISurgeon surgeonFlag;

    /**
     * 更新
     */
    public static final String TYPE_UPDATE = "update";

    /**
     * 删除
     */
    public static final String TYPE_DELETE = "delete";

    /**
     * 选中
     */
    public static final String TYPE_CHECK = "check";

    /**
     * 下次再买
     */
    public static final String TYPE_COLLECT = "collect";
    public String type;
    /**
     * Created eagerly, unlike cart, so it is never null on a new object; it stays empty for a
     * check model.
     */
    public List<String> operate = new ArrayList<String>();
    public List<SKUCalculateModel> cart;
    public String sellerId;

    public CalculateModel(String type, String sellerId) {
        this.type = type;
        this.sellerId = sellerId;
    }

    public void addSkuCalculateModel(String cartId, long quality) {
        if(InstrumentAPI.support(surgeonFlag,"1")){
            surgeonFlag.surgeon$dispatch("1",new Object[]{this,cartId,quality});
        }else {
            // cart starts null and is created only here, so it remains null until the first entry
            // is added. Duplicates are not filtered: adding cart ID a twice gives two cart
            // entries.
            if (cart == null) {
                cart = new ArrayList<SKUCalculateModel>();
            }
            cart.add(new SKUCalculateModel(cartId, quality));
            // type must be non-null, or equals throws NullPointerException. Example: a delete
            // model given IDs a and b ends with two cart entries and operate [a, b]; a check model
            // given the same IDs ends with two cart entries and an empty operate.
            if (!type.equals(TYPE_CHECK)) {
                operate.add(cartId);
            }
        }
    }
}
