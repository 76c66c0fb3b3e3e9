/*
 * Holds the cart type for an add-to-cart request as a serializable MTOP data object. Both
 * accessors use the one field unless the static ISurgeon hook accepts their key, in which case
 * they route through surgeon$dispatch.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.cart;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCartParam implements IMTOPDataObject, Serializable {
    /**
     * Being static, this hook is shared by every instance and is not part of any instance's
     * serialized state.
     */
    private static transient ISurgeon $surgeonFlag;

    public String getCartType() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this}) : this.cartType);
    }

    public void setCartType(String cartType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cartType});
        } else {
            this.cartType = cartType;
        }
    }

    private String cartType;
}
