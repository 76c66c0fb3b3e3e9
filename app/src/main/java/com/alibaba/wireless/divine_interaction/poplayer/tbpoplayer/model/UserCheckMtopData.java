/*
 * Holds the pop field of a user-check MTOP result as an Object, so that isPop can turn a string,
 * boolean or integer form into one boolean.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserCheckMtopData implements Serializable, IMTOPDataObject {
    private Object pop;

    public boolean isPop() {
        boolean result;
        if (pop instanceof String) {
            // Only "true", in any letter case, gives true, so "1" or "yes" give false.
            result = Boolean.parseBoolean((String)pop);
        } else if (pop instanceof Boolean) {
            result = (boolean)pop;
        } else if (pop instanceof Integer) {
            // A nonzero integer such as 2 gives true, and 0 gives false.
            result = 0 != (int)pop;
        } else {
            // Any other value, including null, counts as pop
            result = true;
        }
        return result;
    }

    public void setPop(Object pop) {
        this.pop = pop;
    }
}
