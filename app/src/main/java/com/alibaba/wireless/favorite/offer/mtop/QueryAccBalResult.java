/*
 * Carries a single account balance value in a public, mutable double field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

public class QueryAccBalResult {

    /**
     * Defaults to 0.0 when never assigned; nothing here validates it.
     */
    public double accBalance;

}
