/*
 * One spec id with its requested amount, held as a long.
 */
package com.alibaba.wireless.v5.repid.mtop.model.Requests;

public class RepidSpec {
    public String specId;
    public long amount;
}
