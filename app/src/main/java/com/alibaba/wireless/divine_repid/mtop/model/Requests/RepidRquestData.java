/*
 * Root of a nested request tree: companies hold offers and offers hold specs; the company list
 * starts empty rather than null.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

import java.util.ArrayList;
import java.util.List;

public class RepidRquestData {
    public List<RepidCompany> dataJson;

    public RepidRquestData() {
        this.dataJson = new ArrayList<RepidCompany>();
    }
}
