/*
 * Holds a seller header's data and exposes the company name as an observable display string with a
 * trailing arrow marker.
 */
package com.alibaba.wireless.favorite.coupon.component.header;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;

public class HeaderPOJO implements ComponentData {

    public OBField<String> name = new OBField<>("");
    public String sellerMemberId;

    private String company;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
        String text = company+" >";
        // An empty or null company leaves name unchanged, so it keeps its initial empty string.
        if (!TextUtils.isEmpty(company)) {
            name.set(text);
        }
    }
}
