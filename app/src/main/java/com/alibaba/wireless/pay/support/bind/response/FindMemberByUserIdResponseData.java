/*
 * Holds the payload of the member lookup: a status code and a UserModel of account fields.
 * hasBindAlipayAccount tests whether the model carries a non-empty alipayLoginId. getAlipayAccount
 * relies on that test to return either the login id or an empty string.
 */
package com.alibaba.wireless.pay.support.bind.response;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FindMemberByUserIdResponseData implements IMTOPDataObject{
    private static transient ISurgeon $surgeonFlag;
    public int httpStatusCode;
    public UserModel model;

    public String getAlipayAccount(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Checking hasBindAlipayAccount first guarantees model is non-null before
        // model.alipayLoginId is read, so a missing model yields "" rather than null. The status
        // code is not consulted.
        return !hasBindAlipayAccount() ? "" : model.alipayLoginId;
    }

    public boolean hasBindAlipayAccount(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return model != null && !TextUtils.isEmpty(model.alipayLoginId);
    }

    public static class UserModel implements IMTOPDataObject{
        public String companyName;
        public String nick;
        public String email;
        public String loginId;
        public String memberId;
        public String name;
        public String alipayLoginId;
        public String userId;
    }
}
