/*
 * Seller details from the server plus bound fields. The UIField getters expose the last-buy date
 * and the company name, with the name shortened to fit a width budget by getName.
 * RepidListOrder.addDiscount fills nestlist with the discount tag rows.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidMemberMode implements IMTOPDataObject {
    public String userId;
    public String loginId;
    public String memberId;
    public String companyName;
    public String memberLevel;

    public boolean isPicAuth;
    public boolean isPriceAuth;
    public String lastBuyTimeStrForSeller;

    public List<String> promotionTemplates;
    public List<MemberTxtTag> memberTxtTagList;//用于customer info
    public List<String> tagList;

    public OBListField nestlist = new OBListField();
    public OBField<Object> wwimagevisibility = new OBField<>();

    @UIField(bindKey = "companyDate")
    public String getLastBuyTime() {
        // A null or empty date gives an empty string.
        return !TextUtils.isEmpty(lastBuyTimeStrForSeller) ? lastBuyTimeStrForSeller : "";
    }

    @UIField(bindKey = "companyName")
    public String getCompanyName() {
        return getName(64);
    }

    @UIField(bindKey = "companySupName")
    public String getSupCompanyName() {
        return getName(48);
    }

    /**
     * Digits and ASCII letters count 2, a space counts 1, and any other character counts 4. At the
     * first character where the running total reaches length, the name is cut before that
     * character and "..." is added. For example, twelve CJK characters with length 48 reach 48 at
     * the twelfth, giving eleven characters plus "...". A null or empty name gives "".
     */
    public String getName(int length) {
        if (!TextUtils.isEmpty(companyName)) {
            int currentLength = 0;
            String name = companyName;
            for (int i = 0; i < companyName.length(); i++) {
                char c = companyName.charAt(i);
                if (c >= '0' && c <= '9') {
                    currentLength += 2;
                } else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                    currentLength += 2;
                } else if (c == ' ') {
                    currentLength += 1;
                } else {
                    currentLength += 4;
                }

                if (currentLength >= length) {
                    // The shortened name goes to a local copy, so companyName itself stays whole
                    // for later calls.
                    name = companyName.substring(0, i) + "...";
                    break;
                }

            }

            return name;
        }

        return "";
    }

}
