/*
 * Root of the request tree: a list of sellers that starts empty.
 */
package com.alibaba.wireless.divine_purchase.repid.request;

import java.util.ArrayList;
import java.util.List;

public class RepidRquestData {
    public List<RepidCompany> dataJson = new ArrayList<>();
}
