/*
 * Wraps an MTOP response whose payload is a message and a success flag, kept in a private field
 * that setData fills and getData returns.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddParticipateMemberResponse extends BaseOutDo {
    private AddParticipateMemberData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(AddParticipateMemberData data) {
        this.data = data;
    }

    public static class AddParticipateMemberData implements IMTOPDataObject {
        public String message;
        public boolean success;
    }
}
