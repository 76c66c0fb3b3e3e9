/*
 * Wraps the list of HotRestockedCompanyData for the hot-restocked companies response; the list
 * field is declared after its accessors and is null until setResult is called.
 */
package com.alibaba.wireless.v5.replenishment.mtop.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class HotRestockedCompanyResponseData implements IMTOPDataObject {
    public List<HotRestockedCompanyData> getResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return result;
    }

    public void setResult(List<HotRestockedCompanyData> result) {
        Exist.b(Exist.a() ? 1 : 0);
        this.result = result;
    }

    private List<HotRestockedCompanyData> result;
}
