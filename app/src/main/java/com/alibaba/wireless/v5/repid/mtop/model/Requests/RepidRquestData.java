/*
 * Top of the request tree: companies, each holding offers, each holding specs.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

import java.util.ArrayList;
import java.util.List;

public class RepidRquestData{
    public List<RepidCompany> dataJson = new ArrayList<RepidCompany>();
}
