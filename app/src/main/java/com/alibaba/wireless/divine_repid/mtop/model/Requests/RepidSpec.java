/*
 * Leaf of the request tree: one spec id paired with a long amount.
 */
package com.alibaba.wireless.divine_repid.mtop.model.Requests;

public class RepidSpec {
    public String specId;
    public long amount;
}
